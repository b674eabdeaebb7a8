package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixrevan.sns.core.widget.SNSTextInputLayout

/**
 * A row of the applicant-data form: a label (with an optional icon and links), the row's own
 * content that subclasses add, an example text and an error text.
 */
abstract class SNSApplicantDataBaseFieldView(context: Context) : LinearLayout(context) {

    private val labelView = TextView(context).apply { isVisible = false }
    private val exampleView = TextView(context).apply { isVisible = false }
    private val errorView = TextView(context).apply { isVisible = false }

    /** Where subclasses put their content, between the label and the example. */
    protected val content = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(labelView)
        addView(content)
        addView(exampleView)
        addView(errorView)
        labelView.setOnClickListener { onTitleClickCallback?.invoke() }
    }

    /** The input a text-like row edits, if it has one. */
    open val editText: EditText? get() = inputLayout?.editText

    open val inputLayout: SNSTextInputLayout? get() = null

    /** Called with the text after every change of [editText]. */
    var textChangedCallback: ((CharSequence?) -> Unit)? = null

    @JvmName("putTextChangedCallback")
    fun setTextChangedCallback(callback: ((CharSequence?) -> Unit)?) { textChangedCallback = callback }

    /** Called with the URL of a link in the label that the user clicks. */
    var onLinkClicked: ((String) -> Unit)? = null

    var onTitleClickCallback: (() -> Unit)? = null

    open var label: CharSequence?
        get() = labelView.text
        set(value) {
            labelView.text = value?.let { withLinkCallbacks(it) }
            labelView.isVisible = !value.isNullOrEmpty()
            labelView.movementMethod = if (value is Spanned) LinkMovementMethod.getInstance() else null
        }

    var example: CharSequence?
        get() = exampleView.text
        set(value) {
            exampleView.text = value
            exampleView.isVisible = !value.isNullOrEmpty()
        }

    open var hint: CharSequence?
        get() = editText?.hint
        set(value) {
            editText?.hint = value
        }

    var error: CharSequence?
        get() = errorView.text.takeIf { errorView.isVisible }
        set(value) {
            errorView.text = value
            errorView.isVisible = !value.isNullOrEmpty()
        }

    var titleIcon: Drawable? = null
        set(value) {
            field = value
            labelView.setCompoundDrawablesWithIntrinsicBounds(value, null, null, null)
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setEnabled(content, enabled)
    }

    private fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) setEnabled(view.getChildAt(i), enabled)
    }

    /** Links in the label report their URL to [onLinkClicked] instead of opening it. */
    private fun withLinkCallbacks(text: CharSequence): CharSequence {
        if (text !is Spanned) return text
        val spans = text.getSpans(0, text.length, URLSpan::class.java)
        if (spans.isEmpty()) return text
        val result = SpannableStringBuilder(text)
        spans.forEach { span ->
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            result.removeSpan(span)
            result.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLinkClicked?.invoke(span.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
