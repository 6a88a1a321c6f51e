/*
 * Shows one of four gift prompts chosen by an integer type and reports button taps to a listener
 * the caller supplies. The caller sets the type and listener before the view is built. initView
 * reads the type once, sets the icon, text, colour and margins for that case, and wires the Go
 * button to a handler that passes the matching option number. The close button is wired in every
 * case and reports the type on closing.
 */
package com.obvinix.videoeditor.customviews.dialogs

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obvinix.architecture.page.BaseVMDialog
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.DialogGetgiftBinding
import com.blankj.utilcode.util.SizeUtils

class GetGifTipsDialog : BaseVMDialog<DialogGetgiftBinding>() {

    /**
     * Selects the branch in initView; values outside 0 to 3 match no branch, so the layout
     * defaults stay and the Go button gets no listener.
     */
    private var giftType: Int = 0
    /**
     * Used through safe calls, so with no listener set the taps report nothing, though the
     * dismissing handlers still close the dialog.
     */
    private var listener: GiftActionListener? = null

    companion object

    interface GiftActionListener {
        fun onGiftOptionSelected(option: Int)

        fun onDialogClosed(giftType: Int)
    }

    /**
     * Read only in initView, so set it before the content is built.
     */
    fun setGiftType(giftType: Int) {
        this.giftType = giftType
    }

    fun setMyBtnClickListener(listener: GiftActionListener?) {
        this.listener = listener
    }

    private fun onFirstGoClick(view: View) {
        listener?.onGiftOptionSelected(0)
    }

    /**
     * Only this Go handler dismisses the dialog itself; the other three Go handlers keep it open.
     */
    private fun onOnceGoClick(view: View) {
        listener?.onGiftOptionSelected(1)
        dismiss()
    }

    private fun onVipGoClick(view: View) {
        listener?.onGiftOptionSelected(2)
    }

    private fun onLastGoClick(view: View) {
        listener?.onGiftOptionSelected(3)
    }

    /**
     * Dismisses before notifying, so the listener is called with the dialog already closing;
     * giftType tells it which prompt was shown.
     */
    private fun onWinCloseClick(view: View) {
        dismiss()
        listener?.onDialogClosed(giftType)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        when (giftType) {
            0 -> {
                // The drawable must be an animation list, since the next line casts the background
                // to AnimationDrawable and starts it.
                binding.giftDialogIcon.setBackgroundResource(R.drawable.gift_close_drawable)
                (binding.giftDialogIcon.background as AnimationDrawable).start()
                binding.giftDialogTitleText.visibility = View.GONE
                val giftDialogConnetText =
                    getString(R.string.text_remove) + "\n" + getString(R.string.text_remove3)
                binding.giftDialogConnetText.text = giftDialogConnetText
                // Skipped when the dialog is not attached to an activity, leaving the layout's own
                // text colour.
                activity?.getColor(R.color.white)?.let {
                    binding.giftDialogConnetText.setTextColor(it)
                }
                // Replaces the plain text just set with a spanned copy, so the marked phrase gets
                // its own colour over the white base.
                highlightWatermark(giftDialogConnetText, binding.giftDialogConnetText)
                val lp = binding.giftDialogConnetText.layoutParams as FrameLayout.LayoutParams
                // Subtracts from the margin the layout already holds rather than setting it,
                // lifting the text 20dp above its layout position.
                lp.topMargin -= SizeUtils.dp2px(20f)
                binding.giftDialogConnetText.layoutParams = lp
                binding.giftDilogGo.setOnClickListener {
                    onFirstGoClick(it)
                }
            }

            1 -> {
                binding.giftDialogIcon.setBackgroundResource(R.drawable.gift_start_drawable)
                (binding.giftDialogIcon.background as AnimationDrawable).start()
                binding.giftDialogTitleText.visibility = View.VISIBLE
                binding.giftDialogConnetText.text =
                    getString(R.string.oncechange) + " (" + getString(R.string.once) + ")"
                activity?.getColor(R.color.text_white2)?.let {
                    binding.giftDialogConnetText.setTextColor(it)
                }
                binding.giftDilogGo.setOnClickListener {
                    onOnceGoClick(it)
                }
            }

            2 -> {
                binding.giftDialogIcon.setBackgroundResource(R.mipmap.gift_icon3)
                binding.giftDialogTitleText.visibility = View.GONE
                binding.giftDialogConnetText.text = getString(R.string.vip_open_notify_text)
                activity?.getColor(R.color.white)?.let {
                    binding.giftDialogConnetText.setTextColor(it)
                }

                // Here size and top margin are set outright, not adjusted, giving a 113 by 110dp
                // icon placed 140dp from the top.
                var lp = binding.giftDialogIcon.layoutParams as FrameLayout.LayoutParams
                lp.width = SizeUtils.dp2px(113f)
                lp.height = SizeUtils.dp2px(110f)
                lp.topMargin = SizeUtils.dp2px(140f)
                binding.giftDialogIcon.layoutParams = lp

                lp = binding.giftDialogConnetText.layoutParams as FrameLayout.LayoutParams
                lp.topMargin -= SizeUtils.dp2px(20f)
                binding.giftDialogConnetText.layoutParams = lp
                binding.giftDilogGo.setOnClickListener {
                    onVipGoClick(it)
                }
            }

            3 -> {
                binding.giftDialogIcon.setBackgroundResource(R.drawable.gift_close_drawable)
                (binding.giftDialogIcon.background as AnimationDrawable).start()
                binding.giftDialogTitleText.visibility = View.GONE
                val giftDialogConnetText =
                    getString(R.string.text_remove) + "\n" + getString(R.string.text_remove2)
                binding.giftDialogConnetText.text = giftDialogConnetText
                activity?.getColor(R.color.white)?.let {
                    binding.giftDialogConnetText.setTextColor(it)
                }
                highlightWatermark(giftDialogConnetText, binding.giftDialogConnetText)
                val lp = binding.giftDialogConnetText.layoutParams as FrameLayout.LayoutParams
                lp.topMargin -= SizeUtils.dp2px(20f)
                binding.giftDialogConnetText.layoutParams = lp
                binding.giftDilogGo.setOnClickListener {
                    onLastGoClick(it)
                }
            }
        }

        // Wired outside the when, so closing works for every giftType, including values that match
        // no branch.
        binding.winCloseBtn.setOnClickListener {
            onWinCloseClick(it)
        }
    }

    /**
     * Colours only the first occurrence of the remove_watermark string inside str; for example, if
     * it starts at index 4 and is 6 characters long, the span covers 4 to 10. str is expected to
     * contain that string.
     */
    private fun highlightWatermark(str: String, tv: TextView) {
        val spanStr = SpannableString(str)
        val whiteSpan = ForegroundColorSpan(resources.getColor(R.color.removecolor, null))
        val startStr = getString(R.string.remove_watermark)
        val startIndex = str.indexOf(startStr)
        val endIndex = startIndex + startStr.length
        // EXCLUSIVE_INCLUSIVE lets text later inserted right at the end of the phrase take the
        // same colour, but not text inserted before it.
        spanStr.setSpan(whiteSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = spanStr
    }
}
