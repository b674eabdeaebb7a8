package com.pelvinex.mobileEnablement.dms.model

/** A named list of key/value parameters in an authenticated-message claim set (query string, auth). */
class Params private constructor(
    val type: Type,
    val includeType: IncludeType,
    val values: Map<String, String>,
) {
    enum class Type { AUTH, QUERY_STRING }

    enum class IncludeType { NAME_VALUE }

    class Builder(private val type: Type, private val includeType: IncludeType) {
        private val values = LinkedHashMap<String, String>()

        fun putKeyAndValue(key: String, value: String): Builder {
            values[key] = value
            return this
        }

        fun build(): Params = Params(type, includeType, LinkedHashMap(values))
    }
}
