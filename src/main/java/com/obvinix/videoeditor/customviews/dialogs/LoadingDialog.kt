/*
 * Shows a dialog that cannot be cancelled, with a progress bar and percentage text that callers
 * update through updateProgress. onCreateDialog inflates the layout and caches its three views;
 * until then they are null and updates are dropped.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.obvinix.videoeditor.R

open class LoadingDialog : AppCompatDialogFragment() {

    var progressText: TextView? = null
    var titleText: TextView? = null
    var progressBar: ProgressBar? = null

    @SuppressLint("SetTextI18n")
    open fun updateProgress(progress: Int) {
        progressText?.text = "$progress%"
        progressBar?.progress = progress
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = activity?.layoutInflater
        val content = inflater?.inflate(R.layout.chs_about_dialog, null)

        progressText = content?.findViewById(R.id.protext)
        titleText = content?.findViewById(R.id.titletext)
        progressBar = content?.findViewById(R.id.circular_determinate)

        builder.setView(content)
        // Back presses and outside taps cannot dismiss it, so the caller must close it.
        isCancelable = false
        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fully transparent window background, so only the inflated layout's own background
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs after onCreateDialog, so the dialog already exists when its window is styled.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
