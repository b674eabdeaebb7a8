package com.ixrevan.sns.internal.features.presentation.country

import java.util.Locale

/** A country offered for a phone number: its ISO code and its name in the user's language. */
data class Country(val code: String, val name: String) {
    companion object {
        /** The countries of a code-to-mask map, by name. */
        fun from(countries: Map<String, String>?): List<Country> =
            countries.orEmpty().keys.map { Country(it, Locale("", it).displayCountry.ifEmpty { it }) }.sortedBy { it.name }
    }
}
