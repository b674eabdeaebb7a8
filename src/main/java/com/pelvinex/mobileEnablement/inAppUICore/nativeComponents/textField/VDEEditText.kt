package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText

/**
 * Labelled code field of the step-up screens: a [CoreEditText] with an error line under it. The
 * screens set and read its text as a String, give it a hint, report errors through [onError] and
 * hear of each edit through [onTextChanged].
 */
class VDEEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val editText: CoreEditText = CoreEditText(context)
    private val errorView: TextView = TextView(context)

    var text: String
        get() = editText.text?.toString() ?: ""
        set(value) = editText.setText(value)

    var hint: CharSequence?
        get() = editText.hint
        set(value) { editText.hint = value }

    /** Shows the message under the field; null or empty hides it. */
    var onError: (String?) -> Unit = { message ->
        errorView.text = message ?: ""
        errorView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    var onTextChanged: () -> Unit = {}

    init {
        orientation = VERTICAL
        errorView.visibility = View.GONE
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onTextChanged()
        })
    }

    fun setText(value: CharSequence) = editText.setText(value)

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) =
        editText.setOnEditorActionListener(listener)

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) =
        editText.setOnFocusChangeListener(listener)

    override fun getOnFocusChangeListener(): OnFocusChangeListener? = editText.onFocusChangeListener
}
