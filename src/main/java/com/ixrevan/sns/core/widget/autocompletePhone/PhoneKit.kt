package com.ixrevan.sns.core.widget.autocompletePhone

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.ixrevan.sns.core.widget.SNSTextInputLayout
import com.ixrevan.sns.internal.features.presentation.country.Country

/** Told after every change of the phone input whether the number is complete, and whether it is blank. */
fun interface ValidationListener {
    fun onValidate(isValid: Boolean, isBlank: Boolean)
}

/**
 * Lays out a phone number in its country's mask while it is typed. The country is the one whose
 * dialling code the number starts with, else the default country, else the first one offered.
 */
class PhoneKit(
    private val masks: Map<String, String>,
    private val defaultCountry: String?,
    private val listener: ValidationListener,
) {
    private var input: SNSTextInputLayout? = null
    private var countries: List<Country> = emptyList()
    private var formatting = false

    var country: Country? = null
        private set

    val mask: Mask? get() = country?.let { masks[it.code] }?.let { Mask(it) }

    val isValid: Boolean get() = mask?.isComplete(text()) == true

    private fun text() = input?.editText?.text?.toString().orEmpty()

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            val typed = s.toString()
            countryFor(typed)?.let { country = it }
            val formatted = mask?.apply(typed) ?: typed
            if (formatted != typed) {
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
            }
            listener.onValidate(isValid, s.isBlank())
        }
    }

    /** The offered country whose dialling code the typed number starts with. */
    private fun countryFor(typed: String): Country? {
        if (!typed.startsWith("+")) return null
        val digits = typed.filter { it.isDigit() }
        return countries
            .mapNotNull { c -> masks[c.code]?.let { it.removePrefix("+").takeWhile { ch -> ch.isDigit() } }?.takeIf { it.isNotEmpty() && digits.startsWith(it) }?.let { c to it } }
            .maxByOrNull { it.second.length }?.first
    }

    fun attachToInput(layout: SNSTextInputLayout, countries: List<Country>, initial: Country?) {
        this.input = layout
        this.countries = countries
        country = initial ?: countries.firstOrNull { it.code == defaultCountry } ?: countries.firstOrNull()
        layout.editText?.addTextChangedListener(watcher)
    }

    fun detach(context: Context) {
        input?.editText?.removeTextChangedListener(watcher)
        input = null
    }
}

/** A phone kit for this input with the countries offered (country code to phone mask). */
fun SNSTextInputLayout.getPhoneKit(countries: Map<String, String>?, defaultCountry: String?, listener: ValidationListener): PhoneKit =
    PhoneKit(countries.orEmpty(), defaultCountry, listener)
