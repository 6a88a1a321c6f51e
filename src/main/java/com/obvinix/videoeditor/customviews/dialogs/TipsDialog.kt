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
 * The constructor arguments are copied into fields by the init block at the end of the class.
 * Title and content are read only in onCreateDialog, so changing them after the dialog is built
 * does not update the shown text.
 */
class TipsDialog(
    stringTitle: String = "",
    stringConent: String = "",
    btnClickListener: OnTipsClickListener? = null
) : AppCompatDialogFragment() {
    var title: String? = null
    var content: String? = null
    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var clickListener: OnTipsClickListener? = null


    private fun onOkClick(view: View) {
        // clickListener is set from the caller's constructor argument in init and never cleared;
        // a copy rebuilt without it closes in onCreate, so the !! holds. The listener gets no
        // dialog reference and no click here dismisses the dialog.
        clickListener!!.onConfirm()
    }

    private fun onCancelClick(view: View) {
        clickListener!!.onCancel()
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
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself.
        val myView = if (activity != null && activity!!.layoutInflater != null) {
            activity!!.layoutInflater.inflate(R.layout.tips_dailog, null)
        } else null

        //控件
        okButton = myView?.findViewById(R.id.dialog_ok_btn)
        cancelButton = myView?.findViewById(R.id.dialog_cancel_btn)
        titleView = myView?.findViewById(R.id.tips_dialog_title)
        contentView = myView?.findViewById(R.id.tips_dialog_conent)
        builder.setView(myView)
        // Back press and outside taps do not close the dialog, so the two buttons are the only way
        // out.
        isCancelable = false
        //点击事件
        okButton?.setOnClickListener { onOkClick(it) }
        cancelButton?.setOnClickListener { onCancelClick(it) }
        // The text comes from the fields at build time, so this happens once per dialog creation.
        titleView?.text = title
        contentView?.text = content
        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        if (dialog != null) {
            // Clears the window's default background so only the inflated layout's own background
            // shows. The null check skips this when no dialog has been built.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    interface OnTipsClickListener {
        /**
         * 确定点击事件
         */
        fun onConfirm()

        /**
         * 取消点击事件
         */
        fun onCancel()
    }

    init {
        clickListener = btnClickListener
        title = stringTitle
        content = stringConent
    }
}
