/*
 * Builds a non-cancelable confirm dialog from the sure_close_layout view and forwards its two
 * buttons to a SureToCloseListener. onCreateDialog inflates the layout and wires the buttons.
 * onCreateView then makes the window background transparent.
 */
package com.obvinix.videoeditor.customviews.dialogs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.obvinix.videoeditor.R

class SureToCloseDialog : AppCompatDialogFragment() {
    private var cancelButton: TextView? = null
    private var okButton: TextView? = null
    private var listener: SureToCloseListener? = null

    @SuppressLint("CutPasteId")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = activity?.layoutInflater
        val view = inflater?.inflate(R.layout.sure_close_layout, null)
        okButton = view?.findViewById(R.id.suer_close_dialog_ok_btn)
        cancelButton = view?.findViewById(R.id.suer_close_dialog_cancel_btn)
        builder.setView(view)
        // Back presses and outside touches no longer close it, and neither button dismisses it, so
        // only the listener or the caller can close the dialog.
        this.isCancelable = false

        okButton?.setOnClickListener {
            listener?.onConfirm()
        }

        cancelButton?.setOnClickListener {
            listener?.onCancel()
        }

        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog from onCreateDialog already exists at this point, so its window background
        // can be cleared before it is shown.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Set this before the buttons are pressed; with a null listener the clicks do nothing.
     */
    fun setMyBtnClickListener(listener: SureToCloseListener?) {
        this.listener = listener
    }

    interface SureToCloseListener {
        fun onConfirm()
        fun onCancel()
    }

}
