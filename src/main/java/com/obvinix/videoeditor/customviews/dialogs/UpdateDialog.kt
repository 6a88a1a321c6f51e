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

/**
 * The listener callbacks receive this fragment so the caller can dismiss it. Nothing in this class
 * dismisses it, save a copy the system rebuilt without a listener.
 */
class UpdateDialog(btnClickListener: OnUpdateClickListener? = null) : AppCompatDialogFragment() {
    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private var clickListener: OnUpdateClickListener? = null


    private fun onOkClick(view: View) {
        // clickListener is assigned from the caller's constructor argument in init and never
        // reset; a copy rebuilt without it closes in onCreate, so the !! holds.
        clickListener!!.onConfirm(this)
    }

    private fun onCancelClick(view: View) {
        clickListener!!.onCancel(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system rebuilds a shown dialog (rotation, a restarted process) through the
        // no-argument constructor, without the caller's listener, so that copy closes.
        if (clickListener == null) dismiss()
    }

    @SuppressLint("CutPasteId")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //创建view
        val builder = AlertDialog.Builder(requireActivity())
        val myView = if (activity != null && activity!!.layoutInflater != null) {
            // Inflated without a parent because setView attaches the view to the dialog.
            activity!!.layoutInflater.inflate(R.layout.update_dailog, null)
        } else null

        //控件
        okButton = myView?.findViewById(R.id.update_dialog_ok_btn)
        cancelButton = myView?.findViewById(R.id.update_dialog_cancel_btn)
        builder.setView(myView)
        // Back press and outside taps do nothing, so the caller must close the dialog from a
        // callback.
        isCancelable = false
        //点击事件
        okButton?.setOnClickListener { onOkClick(it) }
        cancelButton?.setOnClickListener { onCancelClick(it) }
        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        if (dialog != null) {
            // Removes the default window background so the layout's own background and corners
            // show through.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    interface OnUpdateClickListener {
        /**
         * 确定点击事件
         */
        fun onConfirm(dialog: UpdateDialog)

        /**
         * 取消点击事件
         */
        fun onCancel(dialog: UpdateDialog)
    }

    init {
        clickListener = btnClickListener
    }
}
