package com.ixrevan.sns.core.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.ixrevan.sns.core.widget.autocompletePhone.Mask

/**
 * The text input of the form. With masks set, what the user types is laid out in the first mask
 * with room for it ("###-###" turns "123456" into "123-456").
 */
open class SNSTextInputEditText(context: Context) : EditText(context) {

    private var masks: List<Mask> = emptyList()
    private var formatting = false

    private val maskWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (formatting || masks.isEmpty()) return
            val formatted = Mask.pick(masks, s.toString())?.apply(s.toString()) ?: return
            if (formatted != s.toString()) {
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
            }
        }
    }

    init {
        addTextChangedListener(maskWatcher)
    }

    fun setMasksString(masks: List<String>?) {
        this.masks = masks.orEmpty().filter { it.isNotEmpty() }.map { Mask(it) }
        text?.let { maskWatcher.afterTextChanged(it) }
    }
}
