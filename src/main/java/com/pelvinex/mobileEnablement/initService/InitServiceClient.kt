/*
 * Serialises an InitServiceRequest to JSON with Gson and posts it asynchronously to the
 * environment's base URL through one OkHttp client built with the configured timeouts.
 */
package com.pelvinex.mobileEnablement.initService

import com.google.gson.Gson
import com.pelvinex.mobileEnablement.initService.model.InitServiceRequest
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Posts init requests as JSON to the environment's base URL and hands a successful answer's body
 * to [callback].
 */
class InitServiceClient(
    private val environment: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
    private val callback: InitServiceCallback,
) {
    /**
     * Built once per instance, so every send shares this client's connection pool and its
     * second-based timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(httpConfiguration.connectTimeoutInSec, TimeUnit.SECONDS)
        .readTimeout(httpConfiguration.readTimeoutInSec, TimeUnit.SECONDS)
        .writeTimeout(httpConfiguration.writeTimeoutInSec, TimeUnit.SECONDS)
        .build()

    fun send(request: InitServiceRequest) {
        val body = Gson().toJson(request).toRequestBody("application/json".toMediaType())
        // enqueue returns at once and runs the call on OkHttp's dispatcher thread, so the callback
        // fires on that thread, not the caller's.
        client.newCall(Request.Builder().url(environment.baseUrl).post(body).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body after reading, which frees the
                    // connection for reuse.
                    response.use {
                        // Only 2xx answers reach the callback; other statuses are dropped, and a
                        // missing body is passed as an empty string.
                        if (it.isSuccessful) callback.onResponse(it.body?.string() ?: "")
                    }
                }
            })
    }
}
