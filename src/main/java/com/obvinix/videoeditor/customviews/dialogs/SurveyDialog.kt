/*
 * Runs a feedback survey dialog with four independent toggle choices, an optional text field and
 * submit and close buttons. Each choice click flips its flag and redraws all four images through
 * updateChoices. The fourth choice also shows or hides the text input. Submit passes wantsContact
 * and the input text to the listener without dismissing, while close dismisses and then notifies.
 * The selected choices are read afterward through the isChoiceNSelected getters.
 */
package com.obvinix.videoeditor.customviews.dialogs

import android.annotation.SuppressLint
import android.view.View
import com.obvinix.architecture.page.BaseVMDialog
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.DialogSurveyLayoutBinding

class SurveyDialog : BaseVMDialog<DialogSurveyLayoutBinding>() {

    interface MyBtnClickListener {
        fun onBtnSurveyOk(wantsContact: Boolean, contactDetails: String)
        fun onBtnSurveyCancel()
    }

    /**
     * Several choices may be on at once. Callers read them through the isChoiceNSelected getters,
     * because onBtnSurveyOk does not pass them.
     */
    private var choice1Selected = false
    private var choice2Selected = false
    private var choice3Selected = false
    private var choice4Selected = false

    /**
     * Nothing in this class changes this value, so whatever the caller sets is what onBtnSurveyOk
     * reports.
     */
    var wantsContact: Boolean = false

    var listener: MyBtnClickListener? = null

    override fun initView() {
        // Draws the images from the current flags before any click.
        updateChoices()
        binding.surveyChoice1.setOnClickListener {
            choice1Selected = !choice1Selected
            updateChoices()
        }
        binding.surveyChoice2.setOnClickListener {
            choice2Selected = !choice2Selected
            updateChoices()
        }
        binding.surveyChoice3.setOnClickListener {
            choice3Selected = !choice3Selected
            updateChoices()
        }
        // Choice 4 controls the text field. Turning it on shows the field; turning it off hides it
        // with GONE so it takes no space, and its text is kept while hidden.
        binding.surveyChoice4.setOnClickListener {
            choice4Selected = !choice4Selected
            if (choice4Selected) {
                binding.surveyInput.visibility = View.VISIBLE
            } else {
                binding.surveyInput.visibility = View.GONE
            }
            updateChoices()
        }

        binding.surveyDilogSubmit.setOnClickListener {
            // The input text is sent whatever the state of choice 4, so it may be empty or may
            // hold text typed before choice 4 was turned off.
            listener?.onBtnSurveyOk(wantsContact, binding.surveyInput.text.toString())
        }

        binding.surveyCloseBtn.setOnClickListener {
            dismiss()
            listener?.onBtnSurveyCancel()
        }
        binding.suveyDialogTitle.text = getString(R.string.feedback_dialog)

    }

    fun setMyBtnClickListener(listener: MyBtnClickListener?) {
        this.listener = listener
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateChoices() {

        // Each image is set from its own flag on every call, so repeated calls never leave a stale
        // image. If the activity is gone, the backgrounds are set to null.
        if (choice1Selected) {
            binding.surveyChoiceImg1.background = getActivity()?.getDrawable(R.mipmap.score_select)
        } else {
            binding.surveyChoiceImg1.background = getActivity()?.getDrawable(R.mipmap.score_unselect)
        }
        if (choice2Selected) {
            binding.surveyChoiceImg2.background = getActivity()?.getDrawable(R.mipmap.score_select)
        } else {
            binding.surveyChoiceImg2.background = getActivity()?.getDrawable(R.mipmap.score_unselect)
        }
        if (choice3Selected) {
            binding.surveyChoiceImg3.background = getActivity()?.getDrawable(R.mipmap.score_select)
        } else {
            binding.surveyChoiceImg3.background = getActivity()?.getDrawable(R.mipmap.score_unselect)
        }
        if (choice4Selected) {
            binding.surveyChoiceImg4.background = getActivity()?.getDrawable(R.mipmap.score_select)
        } else {
            binding.surveyChoiceImg4.background = getActivity()?.getDrawable(R.mipmap.score_unselect)
        }
    }

    /**
     * The flags start false and change only through the choice clicks, so these getters report
     * what the user toggled.
     */
    fun isChoice1Selected(): Boolean {
        return choice1Selected
    }

    fun isChoice2Selected(): Boolean {
        return choice2Selected
    }

    fun isChoice3Selected(): Boolean {
        return choice3Selected
    }

    fun isChoice4Selected(): Boolean {
        return choice4Selected
    }

}
