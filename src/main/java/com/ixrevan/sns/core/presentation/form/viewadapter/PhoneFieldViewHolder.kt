/*
 * Binds a phone item that pairs a country picker with a number input. bind derives separate
 * country and phone sub-items and stops early when no country is usable. Otherwise it builds a
 * phone kit from the allowed countries and the default country, attaches it to the input, and
 * registers a text listener. That listener pushes the country code, the mask pattern and the
 * combined phone value to the callback. Clearing the view detaches the kit.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.model.toCountryItem
import com.ixrevan.sns.core.presentation.form.model.toPhoneItem
import com.ixrevan.sns.core.presentation.form.phoneValue
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataPhoneFieldView
import com.ixrevan.sns.core.widget.autocompletePhone.ValidationListener
import com.ixrevan.sns.core.widget.autocompletePhone.getPhoneKit
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.presentation.country.Country
import com.ixrevan.sns.internal.log.LogTarget

internal class PhoneFieldViewHolder(
    itemView: SNSApplicantDataPhoneFieldView,
    private val callback: FormCallback?,
    valueProvider: FormValueProvider
) : BaseFormViewHolder<FormItem.Phone, SNSApplicantDataPhoneFieldView>(itemView, callback, valueProvider) {

    /**
     * These sub-items are rebuilt on every bind, and the text-changed callback reports the country
     * code and mask pattern against them.
     */
    private var countryItem: FormItem? = null
    private var phoneItem: FormItem? = null

    override fun bindItem(view: SNSApplicantDataPhoneFieldView, item: FormItem.Phone, position: Int) {
        countryItem = item.toCountryItem()
        phoneItem = item.toPhoneItem()

        val countries = Country.from(item.countries)
        // With no countries the view is left untouched, although countryItem and phoneItem have
        // already been replaced above.
        if (countries.isEmpty()) {
            // nothing to do without countries
            return
        }

        view.clear()
        val phoneKit = view.phoneInputLayout.getPhoneKit(
            item.countries,
            item.defaultCountry,
            object : ValidationListener {
                override fun onValidate(isValid: Boolean, isBlank: Boolean) {
                    // Validation results go straight to the callback even when skipPhoneValidation
                    // is set. That flag only controls the validator installed on the view.
                    callback?.onPhoneValidated(item, isValid, isBlank)
                }
            }
        ).apply {
            // The purifier runs the number through the kit's current mask. With no mask it yields
            // an empty string.
            view.setPhoneNumberPurifier { phoneNumber ->
                mask?.purify(phoneNumber) ?: ""
            }

            // When skipPhoneValidation is true, no validator is installed, so the view never
            // consults the kit's isValid.
            if (!item.skipPhoneValidation)
                view.setPhoneNumberValidator { this.isValid }

            attachToInput(view.phoneInputLayout, countries, null)
        }

        view.setTextChangedCallback {
            LogTarget.v(
                tag = "SNSApplicantDataPhoneFieldView",
                message = "textChangedCallback: $it"
            )
            // The country code and the mask pattern are each sent against their own sub-item, and
            // only when the kit currently has them. Both are sent before the combined value.
            phoneKit.country?.let { country ->
                this.callback?.onValueChanged(countryItem, country.code)
            }
            phoneKit.mask?.let { mask ->
                this.callback?.onValueChanged(phoneItem, mask.pattern)
            }

            this.callback?.onValueChanged(item, view.phoneValue(item))
        }

        view.setOnClear {
            // This pairs with attachToInput above: clearing the view detaches the kit that this
            // bind created.
            phoneKit.detach(context)
        }
    }
}
