/*
 * Runs the feedback screen: it checks the email and text, sends them through FeedBackViewModel,
 * then, if LogRecorder has a log file path, sends the logs with up to two picked image paths. The
 * observers chain the steps: feedBackSent starts sendLogs, and logSent or logError ends the
 * activity. Images are picked into two slots through an ACTION_PICK intent, with the request code
 * naming the slot. pendingRequestCode keeps the slot whose pick may wait on permissions, so the
 * picker can be reopened once they are granted.
 */
package com.obvinix.videoeditor.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.databinding.ActivityFeedBackBinding
import com.obvinix.videoeditor.viewmodels.FeedBackViewModel

import kotlinx.coroutines.launch

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.RegexUtils
import unnamed.Analytics
import unnamed.LogRecorder
import unnamed.PermissionHelper
import unnamed.UriUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers

class FeedBackActivity: BaseVMActivity<ActivityFeedBackBinding>(){

    /**
     * Each request code names one image slot, both in onActivityResult and when the picker is
     * reopened after a permission grant.
     */
    companion object {
        // Request codes for the two attachable images
        private const val PERMISSION_IMAGE1_CODE = 561
        private const val PERMISSION_IMAGE2_CODE = 562
    }

    val viewModel: FeedBackViewModel by lazy {
        getActivityScopeViewModel(FeedBackViewModel::class.java)
    }

    /**
     * A null path means the slot is empty; both paths go to sendLogs as they stand.
     */
    private var imagePath1: String? = null
    private var imagePath2: String? = null
    /**
     * Holds the slot of the latest pick tap, so a later permission grant reopens the picker for
     * that slot.
     */
    private var pendingRequestCode = PERMISSION_IMAGE1_CODE

    override fun initView(savedInstanceState: Bundle?) {
        binding.feedbackBackBtn.setOnClickListener {
            onBackPressed()
        }
        // Checks run in order: email, blank text, then length. For example, "  short text  " (14
        // characters) passes the trim check but fails the length check. Spaces count toward the
        // 15, because the length is taken before trimming.
        binding.feedbackOk.setOnClickListener {
            val content = binding.feedbackText.text.toString()
            val email = binding.feedbackEmail.text.toString()
            if(!RegexUtils.isEmail(email)){
                showToast(R.string.recover_way1_input_email)
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(content.trim())){
                showToast(R.string.feedback_content_empty)
                return@setOnClickListener
            }
            if(content.length < 15){
                showToast(R.string.feedback_content_empty)
                return@setOnClickListener
            }
            viewModel.sendFeedBack(email, content)
        }
        // The code is stored after the call. When permissions are missing, openImagePicker returns
        // at once, and the permission result reads this value later.
        binding.feebImag1Btn.setOnClickListener {
            openImagePicker(PERMISSION_IMAGE1_CODE)
            pendingRequestCode = PERMISSION_IMAGE1_CODE
        }
        // Resets the slot to its add placeholder and drops the path, so this image is not sent
        // with the logs.
        binding.feedIvCancel1.setOnClickListener {
            binding.feedBackIvIcon1.setImageBitmap(null)
            binding.feedBackAdd1.visibility = View.VISIBLE
            binding.feedIvCancel1.visibility = View.GONE
            imagePath1 = null
        }
        binding.feebImag2Btn.setOnClickListener {
            openImagePicker(PERMISSION_IMAGE2_CODE)
            pendingRequestCode = PERMISSION_IMAGE2_CODE
        }
        binding.feedIvCancel2.setOnClickListener {
            binding.feedBackIvIcon2.setImageBitmap(null)
            binding.feedBackAdd2.visibility = View.VISIBLE
            binding.feedIvCancel2.visibility = View.GONE
            imagePath2 = null
        }
    }

    override fun createObserver() {
        super.createObserver()
        // With no log file path, the thanks toast shows but the activity stays open; only logSent
        // and logError call finish.
        viewModel.feedBackSent.observe(this) {
            val logFilePath = LogRecorder.getLogFilePath()
            if (TextUtils.isEmpty(logFilePath)) {
                showToast(R.string.thanks_feed_back)
                return@observe
            }
            // This check narrows logFilePath to a non-null String for sendLogs.
            if (logFilePath != null) {
                viewModel.sendLogs(binding.feedbackEmail.text.toString(), logFilePath, imagePath1, imagePath2)
            }
        }
        viewModel.logSent.observe(this){
            showToast(R.string.thanks_feed_back)
            Analytics.logEvent(this, "Setting", "Feedback", "Success")
            // The event write runs on the IO dispatcher within lifecycleScope, off the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO){
                LogRecorder.write("Setting_Feedback Success")
            }
            finish()
        }
        // A feedback error leaves the screen open with its input, so the user can send again.
        viewModel.feedBackError.observe(this){
            showToast(R.string.feedback_failed_text)
            Analytics.logEvent(this, "Setting", "Feedback", "Fail")
            lifecycleScope.launch(Dispatchers.IO){
                LogRecorder.write("Setting_Feedback Fail1")
            }
        }
        viewModel.logError.observe(this){
            showToast(R.string.feedback_failed_text)
            Analytics.logEvent(this, "Setting", "Feedback", "Fail")
            lifecycleScope.launch(Dispatchers.IO){
                LogRecorder.write("Setting_Feedback Fail2")
            }
            finish()
        }
    }

    /**
     * When permissions are missing, nothing opens here. The picker opens again only from
     * onRequestPermissionsResult.
     */
    fun openImagePicker(requestCode: Int) {
        if (!PermissionHelper.checkPermissions(this)) {
            return
        }
        val intent = Intent(Intent.ACTION_PICK)
        intent.setType("image/*")
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == PERMISSION_IMAGE1_CODE) {
                // data!! throws if a RESULT_OK result comes back with no Intent or no Uri.
                val path = UriUtils.getPath(data?.data!!,contentResolver)
                // A pick with no file path, or of the image already in the other slot, is
                // discarded, and the return leaves this slot's image and path unchanged.
                if(path == null || path == imagePath2) {
                    return
                }
                imagePath1 = path
                // The 8dp corner radius is turned into pixels for the current screen density.
                val options = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))
                val glideRequest = Glide.with(this).load(imagePath1).apply(options)
                glideRequest.into(binding.feedBackIvIcon1)
                binding.feedBackAdd1.visibility = View.GONE
                binding.feedIvCancel1.visibility = View.VISIBLE
            }
            // This is a separate if rather than an else; since the two codes differ, at most one
            // branch runs.
            if (requestCode == PERMISSION_IMAGE2_CODE) {
                val path = UriUtils.getPath(data?.data!!,contentResolver)
                if(path == null || path == imagePath1) {
                    return
                }
                imagePath2 = path
                val options = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))
                val glideRequest = Glide.with(this).load(imagePath2).apply(options)
                glideRequest.into(binding.feedBackIvIcon2)
                binding.feedBackAdd2.visibility = View.GONE
                binding.feedIvCancel2.visibility = View.VISIBLE
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker reopens only when every result is granted. An empty result array, as from an
        // interrupted request, does nothing, and any requestCode is accepted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openImagePicker(pendingRequestCode)
        }
    }
}
