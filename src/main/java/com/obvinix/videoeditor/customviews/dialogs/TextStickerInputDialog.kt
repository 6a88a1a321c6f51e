/*
 * Shows a full-screen bottom sheet for typing sticker text and reports confirm, cancel and every
 * edit to a TextStickerInputListener. onCreateView only inflates the layout. onStart sizes the
 * sheet to the screen height, looks up the buttons and EditText, attaches a fresh TextWatcher,
 * focuses the input and hides the status bar. Because the views are found in onStart, setText and
 * focusInput have no effect until the dialog has started. Neither button dismisses the sheet and
 * it is not cancelable, so closing is left to the listener or the caller.
 */
package com.obvinix.videoeditor.customviews.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvinix.videoeditor.R
import unnamed.KeyboardUtils

class TextStickerInputDialog : BottomSheetDialogFragment() {

    interface TextStickerInputListener {
        fun onConfirm(text: String)
        fun onTextChanged(text: String)
        fun onCancel(text: String)
    }

    /**
     * Captured in onCreateView and used for the color and the keyboard calls. It stays null until
     * then.
     */
    private var context: Context? = null
    private var rootView: View? = null
    private var okButton: FrameLayout? = null
    private var cancelButton: FrameLayout? = null
    var inputText: EditText? = null
        private set
    // onStart runs again when the app returns from the background; its earlier watcher is removed
    // so each edit is reported once.
    private var textWatcher: TextWatcher? = null

    /**
     * Read from resources on each access, so it needs the fragment to be attached and always
     * follows the current display height.
     */
    val screenHeight: Int
        get() {
            return resources.displayMetrics.heightPixels
        }

    /**
     * Only setMyBtnClickListener changes it. With a null listener, the buttons and edits report
     * nothing.
     */
    var listener: TextStickerInputListener? = null
        private set
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        context = this.getContext()
        rootView = inflater.inflate(R.layout.dialog_textsticker_layout, container, false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheet =
            bottomSheetDialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.background = context?.getColor(R.color.question_start)?.let { ColorDrawable(it) }
        // Everything below runs only when the Material sheet frame is found. Without it, no
        // buttons, watcher or focus are set up.
        bottomSheet?.let { sheet ->
            val layoutParams = sheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = screenHeight
            sheet.layoutParams = layoutParams
            val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
            // A peek height equal to the sheet height makes the collapsed state show the whole
            // screen.
            bottomSheetBehavior.peekHeight = screenHeight

            okButton = rootView?.findViewById(R.id.text_input_ok_dia_btn)
            cancelButton = rootView?.findViewById(R.id.text_input_dia_cancel_btn)
            inputText = rootView?.findViewById(R.id.dia_text_input)

            okButton?.setOnClickListener {
                context?.let { ctx ->
                    inputText?.let {
                        KeyboardUtils.hideKeyboard(ctx, it)
                    }
                }
                // The keyboard is hidden before the listener runs, and the sheet stays open.
                listener?.onConfirm(inputText?.text.toString())
            }

            cancelButton?.setOnClickListener {
                context?.let { ctx ->
                    inputText?.let {
                        KeyboardUtils.hideKeyboard(ctx, it)
                    }
                }
                listener?.onCancel(inputText?.text.toString())
            }

            inputText?.removeTextChangedListener(textWatcher)
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Reports the whole current text after each edit, not just the change. This
                // includes edits made through setText.
                override fun afterTextChanged(editable: Editable?) {
                    if (listener != null) {
                        listener?.onTextChanged(inputText?.getEditableText().toString())
                    }
                }
            }
            inputText?.addTextChangedListener(textWatcher)

            inputText?.requestFocus()

            val windowInsetsController = ViewCompat.getWindowInsetsController(sheet)
            windowInsetsController?.hide(WindowInsetsCompat.Type.statusBars())
        }

        // Set on every start, so back presses and outside touches do not close the sheet.
        this.isCancelable = false
    }

    fun setText(text: String) {
        inputText?.setText(text)
        // Example: for "Hi" the cursor goes to index 2, after the last character.
        inputText?.setSelection(text.length)
    }

    fun setMyBtnClickListener(listener: TextStickerInputListener?) {
        this.listener = listener
    }

    /**
     * Makes the input focusable, opens the keyboard and then takes focus. It needs onStart to have
     * run; otherwise inputText is null and nothing happens.
     */
    fun focusInput() {
        inputText?.isFocusable = true // make sure EditText is focusable
        inputText?.isFocusableInTouchMode = true // make sure EditText is focusable in touch mode

        context?.let { ctx ->
            inputText?.let {
                KeyboardUtils.showKeyboard(ctx, it)
            }
        }

        inputText?.requestFocus() // request focus on EditText
    }
}
