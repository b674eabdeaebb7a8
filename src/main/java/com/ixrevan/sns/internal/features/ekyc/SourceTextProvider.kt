/*
 * Looks up the display texts, name or instructions, of an ekyc source by its id. Both public
 * methods first load the dynamic strings and the app config, and return null if either has no
 * data. They then share one resolver, which tries a localized string key and falls back to texts
 * stored on the source in the app config.
 */
package com.ixrevan.sns.internal.features.ekyc

import com.ixrevan.sns.internal.core.common.sourceKeyOf
import com.ixrevan.sns.internal.features.data.model.common.AppConfig
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

internal class SourceTextProvider(
    private val dataRepository: DynamicRepository,
) {

    suspend fun getName(sourceId: String): String? {
        val strings = dataRepository.getStrings().data ?: return null
        val appConfig = dataRepository.getConfig().data ?: return null
        return resolveText(
            strings = strings, textKey = "name", sourceId = sourceId, appConfig = appConfig
        )
    }

    suspend fun getInstructions(sourceId: String): String? {
        val strings = dataRepository.getStrings().data ?: return null
        val appConfig = dataRepository.getConfig().data ?: return null
        return resolveText(
            strings = strings,
            textKey = "instructions",
            sourceId = sourceId,
            appConfig = appConfig,
        )
    }

    /**
     * Получаем переведенный текст
     * 1. Сначала из strings ищем ключ = sns_ekyc_source_[textKey]::[ключ источника, полученный из сегментов $sourceId]
     * 2. Fallback на тексты источника из appConfig
     */
    private fun resolveText(
        strings: DynamicRepository.Strings,
        textKey: String?,
        sourceId: String?,
        appConfig: AppConfig?,
    ): String? {
        if (textKey == null || sourceId == null) {
            return null
        }
        //Получаем текст из массива strings
        val sourceKey = sourceKeyOf(sourceId.split('.'))
        val key = String.format("sns_ekyc_source_%s::%s", textKey, sourceKey)
        val result1 = strings.getString(key)
        // An empty string counts as missing, so in that case the appConfig text is used instead.
        if (result1.isNullOrEmpty().not()) {
            return result1
        }
        //Получаем переведенный текст из appConfig
        return appConfig?.sources?.get(sourceKey)?.texts?.get(textKey)

    }

    companion object
}
