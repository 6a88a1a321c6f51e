/*
 * Shows an About screen with a fixed version label and three buttons. Back closes the screen. The
 * user agreement and privacy buttons each open a web page through an ACTION_VIEW intent, then
 * record the click to analytics and write a log line on the IO dispatcher.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.databinding.ActivityAboutUsBinding
import kotlinx.coroutines.launch
import unnamed.LogRecorder
import unnamed.Analytics
import kotlinx.coroutines.Dispatchers

class AboutUsActivity : BaseVMActivity<ActivityAboutUsBinding>() {
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The version label is a literal string, so it has to be edited by hand whenever the
        // release changes.
        binding.aboutVersionText.text =
            "V1.3.0"
        binding.aboutUsBackBtn.setOnClickListener { v -> onBackClick(v) }
        binding.aboutUsUserAgreementBtn.setOnClickListener { v -> onUserAgreementClick(v) }
        binding.auoutPrivacyBtn.setOnClickListener { v -> onPrivacyClick(v) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onUserAgreementClick(v: View) {
        val uri = Uri.parse("https://www.vendor.example/terms-and-conditions.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
        Analytics.logEvent(this, "Setting", "About_us", "User_Agreement")
        // The log write runs in lifecycleScope on the IO dispatcher, so it stays off the main
        // thread and is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Setting_About_us User_Agreement")
        }
    }

    private fun onPrivacyClick(v: View) {
        val uri = Uri.parse("https://www.vendor.example/privacy-policy.html")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
        Analytics.logEvent(this, "Setting", "About_us", "Privacy_Policy")
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Setting_About_us Privacy_Policy")
        }
    }
}
