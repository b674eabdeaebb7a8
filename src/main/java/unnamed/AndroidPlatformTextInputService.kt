/*
 * Sets up the state of a Compose platform text input service bound to an Android view. It starts
 * from an empty text field value, the initial input state and the default edit-command and
 * IME-action handlers. Requests are held in a list and in a 16-slot queue. The input connection is
 * built lazily by a factory that receives this service.
 */
package unnamed

import android.view.Choreographer
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.InputMethodManager
import androidx.compose.ui.text.input.PlatformTextInput
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextFieldValue
import java.util.concurrent.Executor

class AndroidPlatformTextInputService(
    val view: View,
    private val inputMethodManager: InputMethodManager,
    private val platformTextInput: PlatformTextInput?,
    private val executor: Executor = ChoreographerExecutor(Choreographer.getInstance(), 1),
) : PlatformTextInputService {
    val textFieldValue = TextFieldValue("", TextRange.c)
    val state: InputState = InputState.Initial
    val pendingRequests = ArrayList<TextInputRequest>()
    val onEditCommand: DefaultEditCommandHandler = DefaultEditCommandHandler
    val onImeAction: DefaultImeActionHandler = DefaultImeActionHandler

    /**
     * The factory gets this service so that the connection it builds can reach the service's
     * state.
     */
    private val inputConnectionLazy =
        LazyValues.create(LazyMode.NONE, InputConnectionFactory(this))

    // Created on first access.
    val inputConnection: BaseInputConnection
        get() = inputConnectionLazy.value as BaseInputConnection

    /**
     * The backing array starts with 16 empty slots.
     */
    private val requestQueue = NodeVector(
        arrayOfNulls<TextInputRequest>(16),
    )

}
