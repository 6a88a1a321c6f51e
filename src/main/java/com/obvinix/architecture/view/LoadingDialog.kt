/*
 * Loading dialog whose tip text can be set before or after its view exists: message caches the
 * text and onCreate copies it into the TextView.
 */
package com.obvinix.architecture.view

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.obvinix.videoeditor.R

class LoadingDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.MyDialogStyle) {
    private var message = "加载中..."
    private var loading = false
    private var cancelable = true
    private var tipView: TextView? = null

    /**
     * Applies one flag to both back-key and outside-touch cancel, and stores it for onCreate.
     */
    fun setDismissible(cancelable: Boolean) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        this.cancelable = cancelable
    }

    /**
     * Non-empty text marks the dialog as loading; setLoading(false) clears the text through
     * setMessage(""), which does not call back since the text is empty.
     */
    open fun setMessage(value: String) {
        if(value.isNotEmpty()){
            setLoading(true)
        }
        tipView?.text = value
        message = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(cancelable)
        tipView = findViewById<TextView>(R.id.tv_tip)!!
        tipView?.text = message

    }

    open fun setLoading(loading: Boolean) {
        if (!loading){
            setMessage("")
        }
        this.loading = loading

    }
}
