/*
 * Opens and closes the soft keyboard for an EditText through InputMethodManager.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {

    fun hideKeyboard(context: Context, editText: EditText) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 sets no restriction on hiding.
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /** Focuses [editText] and opens the keyboard on it. */
    fun showKeyboard(context: Context, editText: EditText) {
        // Focus comes first, since the input method only opens for the focused view.
        editText.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
