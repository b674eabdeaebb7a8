package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * A file row: a button to pick a file and one line per attached file with a delete button. While
 * loading, the pick button is hidden behind a progress bar; a loading file can't be deleted.
 */
class SNSApplicantDataFileFieldView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    enum class State { DEFAULT, LOADING }

    private val files = LinearLayout(context).apply { orientation = VERTICAL }
    private val pickButton = Button(context)
    private val progress = ProgressBar(context).apply { isVisible = false }
    private var fileNames: List<String> = emptyList()

    var pickFileClickListener: (() -> Unit)? = null
    var deleteFileClickListener: ((String) -> Unit)? = null

    var pickFileLabel: CharSequence
        get() = pickButton.text
        set(value) {
            pickButton.text = value
        }

    var state: State = State.DEFAULT
        set(value) {
            field = value
            pickButton.isVisible = value == State.DEFAULT
            progress.isVisible = value == State.LOADING
        }

    var itemStates: List<State> = emptyList()
        set(value) {
            field = value
            render()
        }

    init {
        content.addView(files)
        content.addView(pickButton)
        content.addView(progress)
        pickButton.setOnClickListener { pickFileClickListener?.invoke() }
    }

    // The call forms of the setters above, as the file-attachments holder sets them.
    @JvmName("putPickFileClickListener")
    fun setPickFileClickListener(listener: (() -> Unit)?) { pickFileClickListener = listener }

    @JvmName("putDeleteFileClickListener")
    fun setDeleteFileClickListener(listener: ((String) -> Unit)?) { deleteFileClickListener = listener }

    @JvmName("putPickFileLabel")
    fun setPickFileLabel(label: CharSequence) { pickFileLabel = label }

    @JvmName("putState")
    fun setState(value: State) { state = value }

    @JvmName("putItemStates")
    fun setItemStates(values: List<State>) { itemStates = values }

    /** The files attached, by name. */
    fun setFiles(names: List<String>?) {
        fileNames = names.orEmpty()
        render()
    }

    private fun render() {
        files.removeAllViews()
        fileNames.forEachIndexed { index, name ->
            val loading = itemStates.getOrNull(index) == State.LOADING
            files.addView(LinearLayout(context).apply {
                addView(TextView(context).apply { text = name })
                addView(Button(context).apply {
                    text = "×"
                    isEnabled = !loading
                    setOnClickListener { deleteFileClickListener?.invoke(name) }
                })
            })
        }
    }

    /** Lets go of the listeners before the row is reused. */
    fun cleanup() {
        pickFileClickListener = null
        deleteFileClickListener = null
    }
}
