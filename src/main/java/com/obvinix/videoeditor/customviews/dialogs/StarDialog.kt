/*
 * Shows a five-star rating dialog whose star images follow a single count, and reports its submit
 * and close buttons to a listener. initView wires each star to set starCount and redraw through
 * updateStars. It also picks one of two title pairs from isPositive. The caller sets isPositive,
 * starCount and the listener before the view is built, since initView reads them then. Closing
 * dismisses the dialog itself, while submitting only notifies and leaves dismissal to the
 * listener.
 */
package com.obvinix.videoeditor.customviews.dialogs

import android.annotation.SuppressLint
import com.obvinix.architecture.page.BaseVMDialog
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.StarLayoutBinding

class StarDialog : BaseVMDialog<StarLayoutBinding>() {

    /**
     * Callbacks for the two buttons. onBtnStarOk receives isPositive, not the rating, so a caller
     * that wants the rating reads starCount.
     */
    interface MyBtnClickListener {
        fun onBtnStarOk(isPositive: Boolean)
        fun onBtnStarCancel()
    }

    /**
     * Read once in initView to pick the title text, so changing it later does not retitle the
     * dialog. It is also the value passed to onBtnStarOk.
     */
    var isPositive: Boolean = false
    /**
     * Number of selected stars, 1 to 5 when set by the star clicks. The default of 5 shows every
     * star selected when the dialog opens.
     */
    var starCount: Int = 5

    var listener: MyBtnClickListener? = null

    override fun initView() {
        // Dismisses before notifying, so onBtnStarCancel runs after the dialog has been asked to close.
        binding.startCloseBtn.setOnClickListener {
            dismiss()
            listener?.onBtnStarCancel()
        }

        // Submitting does not dismiss, so the listener must close the dialog if that is wanted.
        binding.starDilogSubmit.setOnClickListener {
            listener?.onBtnStarOk(isPositive)
        }

        // Drawn once before any click, so a starCount set by the caller shows when the dialog
        // opens.
        updateStars()
        binding.star1.setOnClickListener {
            starCount = 1
            updateStars()
        }
        binding.star2.setOnClickListener {
            starCount = 2
            updateStars()
        }
        binding.star3.setOnClickListener {
            starCount = 3
            updateStars()
        }
        binding.star4.setOnClickListener {
            starCount = 4
            updateStars()
        }
        binding.star5.setOnClickListener {
            starCount = 5
            updateStars()
        }

        if (isPositive) {
            binding.starDialogTitle.text = getText(R.string.doyoulike)
            binding.starDialogTitleLittler.text = getText(R.string.rate)
        } else {
            binding.starDialogTitle.text = getText(R.string.get_a_reward_to_remove_watermark)
            binding.starDialogTitleLittler.text = getText(R.string.use_it_after)
        }
    }

    fun setMyBtnClickListener(listener: MyBtnClickListener?) {
        this.listener = listener
    }

    // Marks every star as selected, then unselects the ones above starCount.
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateStars() {
        // If the fragment has no activity, getActivity() is null and the background is set to
        // null.
        binding.star1.background = getActivity()?.getDrawable(R.mipmap.start_select)
        binding.star2.background = getActivity()?.getDrawable(R.mipmap.start_select)
        binding.star3.background = getActivity()?.getDrawable(R.mipmap.start_select)
        binding.star4.background = getActivity()?.getDrawable(R.mipmap.start_select)
        binding.star5.background = getActivity()?.getDrawable(R.mipmap.start_select)

        // Example: starCount 3 leaves stars 1 to 3 selected and switches 4 and 5 to unselected. A
        // value of 5, or any value outside 1 to 4, matches no branch and keeps all five selected.
        when (starCount) {
            1 -> {
                binding.star2.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star3.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star4.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star5.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
            }
            2 -> {
                binding.star3.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star4.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star5.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
            }
            3 -> {
                binding.star4.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
                binding.star5.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
            }
            4 -> {
                binding.star5.background = getActivity()?.getDrawable(R.mipmap.start_unselect)
            }
        }
    }

}
