/*
 * Wraps one shared Gson instance for converting between JSON text and objects. The sorted and map
 * conversions first serialize the object, then parse the result again, so an object must serialize
 * to a JSON object for them to work.
 */
package com.pelvinex.mobileEnablement.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.TreeMap

object JsonUtil {

    val gson: Gson = Gson()

    fun <TargetType> convertJsonToObject(json: String, type: Type): TargetType {
        return gson.fromJson(json, type)
    }

    fun <TargetType> convertJsonToObject(
        json: String,
        toClass: Class<TargetType>
    ): TargetType {
        return gson.fromJson(json, toClass)
    }

    fun convertObjectToJson(obj: Any): String {
        return gson.toJson(obj)
    }

    fun convertObjectToMap(obj: Any): Map<String, String> {
        val fromJson = convertObjectToSortedJson(obj)
        // Values are read as strings, so numbers and booleans come back as their text.
        val type = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson(fromJson, type)
    }

    fun convertObjectToSortedJson(obj: Any): String {
        val jsonInString = gson.toJson(obj)
        // Parsing into a TreeMap orders the top-level keys, so {"b":1,"a":2} becomes
        // {"a":2,"b":1}; nested objects keep their original order.
        val type = object : TypeToken<TreeMap<String, JsonElement>>() {}.type
        val map: TreeMap<String, JsonElement> = gson.fromJson(jsonInString, type)
        return gson.toJson(map)
    }
}
