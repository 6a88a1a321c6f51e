/*
 * Shows the consent screen that comes before the app proper. Two text links open the privacy
 * policy and the terms in an external viewer through ACTION_VIEW. Accepting initializes the SDK,
 * records policy state 1 and then routes to the questionnaire or to MainActivity, depending on the
 * stored questionnaire flag. Declining sends the user to the home screen. Either button finishes
 * this activity.
 */
package com.obvinix.videoeditor.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.databinding.ActivityPolicyBinding
import unnamed.AppConfig
import unnamed.PolicyHelper
import unnamed.PrefStore
import unnamed.SdkInitializer

class PolicyActivity:BaseVMActivity<ActivityPolicyBinding>() {

    private fun openPrivacyPolicy(view: View) {

        startActivity(
            Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/privacy-policy.html"))
        )


    }

    private fun openTermsAndConditions(view: View) {

        startActivity(
            Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/terms-and-conditions.html"))
        )

    }

    private fun onOkClickedWithAdAnalyze(view: View) {

        // The SDK is initialized and the consent state is stored before the next screen is
        // started.
        SdkInitializer.initialize(this)
        PolicyHelper.setState(1)

        val prefs = PrefStore.getInstance()
        // The questionnaire opens only when the flag reads false, which includes an unset key. A
        // null PrefStore leads to MainActivity instead.
        if (prefs?.getBoolean(AppConfig.getQuestionnaireKey(), false) == false) {
            startActivity(Intent(this, QuestionActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Declining stores no policy state; it only opens the launcher home screen and closes this
     * activity.
     */
    private fun onCancelClickedForFirstAdRequest(view: View) {

        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
        finish()


    }


    override fun initView(savedInstanceState: Bundle?) {

        binding.dialogPolicyText.setOnClickListener {
            openPrivacyPolicy(it)
        }

        binding.dialogUserAgreenText.setOnClickListener {
            openTermsAndConditions(it)
        }

        binding.policyDialogOkBtn.setOnClickListener {
            onOkClickedWithAdAnalyze(it)
        }

        binding.policyDialogCancelBtn.setOnClickListener {
           onCancelClickedForFirstAdRequest(it)
        }

    }
}
