package com.ixrevan.sns.internal.core.presentation.theme

import org.json.JSONArray

/** The array's entries as text, in order. */
fun toStringList(array: JSONArray): List<String> = List(array.length()) { array.getString(it) }
