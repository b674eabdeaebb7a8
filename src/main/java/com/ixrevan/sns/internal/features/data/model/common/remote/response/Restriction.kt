package com.ixrevan.sns.internal.features.data.model.common.remote.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Why the applicant may not go on: the restriction's [code], the icon by name, the texts shown,
 * and the action the user may take (a button with [actionText] opening [link], if given).
 */
@Parcelize
@Serializable
data class Restriction(
    val code: String,
    val imageName: String,
    val title: String? = null,
    val text: String? = null,
    val actionText: String? = null,
    val link: String? = null,
) : Parcelable
