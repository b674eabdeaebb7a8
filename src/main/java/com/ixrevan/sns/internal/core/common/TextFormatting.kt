package com.ixrevan.sns.internal.core.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Server texts carry simple HTML (links, bold); this gives the styled text. */
fun String.toSpanned(context: Context): Spanned =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

/** A description text with its HTML applied and surrounding blank lines dropped. */
fun String.toFormattedText(context: Context): CharSequence {
    val spanned = toSpanned(context)
    var end = spanned.length
    while (end > 0 && spanned[end - 1].isWhitespace()) end--
    return spanned.subSequence(0, end)
}

/** A field label; a required field's label ends with " *". */
fun CharSequence.formatLabel(context: Context, isRequired: Boolean): CharSequence =
    if (isRequired) SpannableStringBuilder(this).append(" *") else this
