package com.ixrevan.sns.internal.features.data.repository.dynamic

/** The texts and settings the server gives the SDK's screens. */
interface DynamicRepository {

    suspend fun fetch(): Fetched?

    /** The result of a fetch; [data] is the strings when they loaded. */
    interface Fetched {
        fun data(): Any?
    }

    /** The screens' texts by key. */
    class DynamicStrings(private val strings: Map<String, String>) {
        fun getString(key: String): String? = strings[key]
    }
}
