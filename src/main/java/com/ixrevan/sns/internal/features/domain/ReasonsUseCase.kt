/*
 * Decides whether to ask the user for reasons and turns reason options into a form. The option
 * list is read from feature flags as the "options" array of a JSON object. shouldAskReasons
 * combines that list with the config and applicant from the data repository, while
 * buildReasonsForm maps label pairs to form options.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.core.data.model.FlowType
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.core.presentation.form.FormModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.theme.toStringList
import com.ixrevan.sns.internal.features.data.model.common.ReviewStatusType
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField
import com.ixrevan.sns.internal.ff.FeatureFlags
import org.json.JSONObject

internal class ReasonsUseCase(serviceLocator: ServiceLocator) {

    /**
     * Computed on first access only and then cached. NONE mode uses no locking, so a first access
     * from several threads may parse more than once. A disabled flag, unparseable JSON or an
     * absent "options" array all give null.
     */
    private val reasonsLazy = lazy(LazyThreadSafetyMode.NONE) {
        if (FeatureFlags.reasons.isEnabled) {
            runCatching {
                val jsonStr = FeatureFlags.reasonsOptions.value.orEmpty()
                val json = JSONObject(jsonStr)
                json.optJSONArray("options")?.let { toStringList(it) }
            }.getOrNull()
        } else {
            null
        }
    }
    private val repository = serviceLocator.dataRepository

    suspend fun shouldAskReasons(): Boolean {
        val reasons = getReasons()
        if (reasons.isNullOrEmpty()) {
            return false
        }
        return try {
            val applicantData = repository.getConfig()
            val applicant = repository.getApplicant()

            val isModulesCustomFlow = applicantData.flowType == FlowType.Module
            val isMultiFlow = applicant.isMultiFlow
            if (isModulesCustomFlow || isMultiFlow) {
                return false
            }

            // Reached only for a non-module, single flow. Reasons are asked only while the review
            // status is Init, and any repository failure above yields false.
            applicant.reviewStatus == ReviewStatusType.Init
        } catch (e: Exception) {
            false
        }
    }

    fun getReasonsOrEmpty(): List<String> = getReasons() ?: emptyList()

    fun buildReasonsForm(title: String?, reasons: List<Pair<String, String>>): FormModel.Form {
        // Each pair's first value becomes the field id and its second the shown title, all under
        // the "reasons" key.
        val fields = reasons.map { (key, value) -> FormItem.Option(FormField(key, title = value), "reasons", null) }
        return FormModel.Form(0, title, null, fields)
    }

    private fun getReasons(): List<String>? = reasonsLazy.value

    companion object
}
