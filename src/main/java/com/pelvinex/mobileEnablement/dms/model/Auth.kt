/*
 * Immutable auth description holding a scheme and a parameter set, both copied from a Builder at
 * construction. toString gives the JSON form, where the parameters appear under the key "params".
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.service.JsonUtil

class Auth(builder: Builder) {
    private val scheme: String?
    @SerializedName("params")
    private val authParams: Params?


    init {
        scheme = builder.scheme
        authParams = builder.authParams
    }

    /**
     * Only authParams has a chaining setter; scheme is set through its public property before
     * build().
     */
    class Builder {
        var scheme: String? = null
        var authParams: Params? = null

        fun setParams(p: Params): Builder {
            this.authParams = p
            return this
        }

        fun build(): Auth {
            return Auth(this)
        }

    }

    override fun toString(): String {
        return JsonUtil.convertObjectToJson(this)
    }
}
