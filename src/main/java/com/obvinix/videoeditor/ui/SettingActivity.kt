/*
 * Shows the settings screen and keeps the export quality and watermark choices in PrefStore.
 * initData loads the stored quality into qualityLevel, and initView applies the stored watermark
 * flag and wires every button. createObserver subscribes to LiveData from two view models.
 * TemplateViewModel's restoreState decides whether vipLayout or notVipLayout is visible, and
 * SettingsViewModel reports cache-clearing progress and its result. The visibility of vipLayout is
 * the gate for paid options: 1080P and watermark toggling take effect only while it is visible,
 * and otherwise the user is sent to SubscriptionActivity with a "type" extra naming the source.
 * User actions are logged through Analytics and through LogRecorder, which is written on an IO
 * coroutine in lifecycleScope.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.customviews.dialogs.TipsDialog
import com.obvinix.videoeditor.databinding.ActivitySettingBinding
import com.obvinix.videoeditor.viewmodels.SettingsViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.LogRecorder
import unnamed.PrefStore
import unnamed.ToastUtils
import unnamed.UpdateManager
import kotlinx.coroutines.Dispatchers

class SettingActivity : BaseVMActivity<ActivitySettingBinding>() {

    /**
     * 0 selects 720P and 1 selects 1080P, as the click handlers set them. The value becomes null
     * when PrefStore.getInstance() yields null in initData, and then updateQualityButtons neither
     * restyles nor stores anything.
     */
    private var qualityLevel: Int? = 0

    /**
     * Lazy, so the view model is fetched only on first use through the templateViewModel property.
     */
    private val templateViewModelLazy: Lazy<TemplateViewModel> = lazy {
        getActivityScopeViewModel(TemplateViewModel::class.java)
    }

    private val settingsViewModelLazy: Lazy<SettingsViewModel> = lazy {
        getActivityScopeViewModel(SettingsViewModel::class.java)
    }

    private var loadingDialog: LoadingDialog? = null
    private var tipsDialog: TipsDialog? = null

    /**
     * Any nonzero value highlights Q2: with qualityLevel = 1, settingQ2Btn gets use_btn and
     * settingQ1Btn gets export_fram_bg. The value is written back under "hdtype" on every call,
     * including the initial call from initView.
     */
    private fun updateQualityButtons(): Unit {
        qualityLevel?.let { q ->
            if (q == 0) {
                binding.settingQ1Btn.setBackgroundResource(R.drawable.use_btn)
                binding.settingQ2Btn.setBackgroundResource(R.drawable.export_fram_bg)
            } else {
                binding.settingQ1Btn.setBackgroundResource(R.drawable.export_fram_bg)
                binding.settingQ2Btn.setBackgroundResource(R.drawable.use_btn)
            }
        }
        qualityLevel?.let { PrefStore.getInstance()?.putInt("hdtype", it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from SubscriptionActivity refreshes
        // restoreState and with it the visible layout.
        templateViewModel.restorePurchases(this)
    }

    private fun onBackClick(param: View?): Unit {
        finish()
    }

    private fun onQuality1080Click(param: View?): Unit {
        // vipLayout is visible only after restoreState reported 1. Without that, the tap opens the
        // subscription screen and qualityLevel stays as it was.
        if (binding.vipLayout.visibility == View.VISIBLE) {
            qualityLevel = 1
            updateQualityButtons()
            Analytics.logEvent(this, "Setting", "Setting_Quality", "1080P")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Setting_Setting_Quality 1080P")
            }
        } else {
            startActivity(Intent(this, SubscriptionActivity::class.java).apply {
                putExtra("type", "Seting_1080P")
            })
            Analytics.logEvent(this, "Subscribe", "Source", "Seting_1080P")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Subscribe_Source Seting_1080P")
            }
        }
    }

    private fun onQuality720Click(param: View?): Unit {
        // 720P needs no subscription check.
        qualityLevel = 0
        updateQualityButtons()
        Analytics.logEvent(this, "Setting", "Setting_Quality", "720P")
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Setting_Setting_Quality 720P")
        }
    }

    private fun onBuyNowClick(param: View?): Unit {
        startActivity(Intent(this, SubscriptionActivity::class.java).apply {
            putExtra("type", "BuyNow")
        })
        Analytics.logEvent(this, "Subscribe", "Source", "BuyNow")
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Subscribe_Source BuyNow")
        }
    }

    /**
     * Returning true for every event consumes all touches, so the switch never toggles itself. The
     * state is flipped here by hand, and only on ACTION_UP.
     */
    private fun onWatermarkTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }
        if (binding.vipLayout.visibility == View.VISIBLE) {
            binding.waterMarkSwtich.isChecked = !binding.waterMarkSwtich.isChecked
            // initView reads this value back the next time the screen opens.
            PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", binding.waterMarkSwtich.isChecked)
            if (binding.waterMarkSwtich.isChecked) {
                Analytics.logEvent(this, "Setting", "Setting_Watermark", "Open")
                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write("Setting_Setting_Watermark Open")
                }
            } else {
                Analytics.logEvent(this, "Setting", "Setting_Watermark", "Close")
                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write("Setting_Setting_Watermark Close")
                }
            }
        } else {
            // The switch stays unchanged for users without the subscription layout.
            startActivity(Intent(this, SubscriptionActivity::class.java).apply {
                putExtra("type", "Seting_Watermark")
            })
            Analytics.logEvent(this, "Subscribe", "Source", "Seting_Watermark")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Subscribe_Source Seting_Watermark")
            }
        }
        return true
    }

    override fun createObserver() {
        // The activity is the lifecycle owner, so callbacks stop when it is destroyed.
        templateViewModel.restoreState.observe(this) { param -> onVipStateChanged(param) }
        settingsViewModel.progress.observe(this) { param -> onLoadingProgress(param) }
        settingsViewModel.state.observe(this) { param -> onClearCacheResult(param) }
    }

    private fun showConnectError() {
        showToast(R.string.notconnect_google)
    }

    private fun showVipLayout() {
        binding.vipLayout.visibility = View.VISIBLE
        binding.notVipLayout.visibility = View.GONE
    }

    // 1: subscribed, 2: billing service unreachable, 3: not subscribed
    private fun onVipStateChanged(state: Int?): Unit {
        // Values 2 and 3 both show notVipLayout and force the watermark flag to true, so the
        // switch reads as on the next time the screen opens. Value 2 also shows a toast. Any other
        // value, including null, leaves the layouts as they are.
        when (state) {
            1 -> runOnUiThread {
                this.showVipLayout()
            }

            2 -> {
                binding.vipLayout.visibility = View.GONE
                binding.notVipLayout.visibility = View.VISIBLE
                PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
                runOnUiThread {
                    this.showConnectError()
                }
            }

            3 -> {
                binding.vipLayout.visibility = View.GONE
                binding.notVipLayout.visibility = View.VISIBLE
                PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
            }
        }
    }

    private fun onLoadingProgress(progress: Int?): Unit {
        // Progress is forwarded only once showLoadingDialog has created the dialog.
        loadingDialog?.updateProgress(progress!!)
    }

    private fun onClearCacheResult(result: Int?): Unit {
        // This result ends the loading dialog that was opened when the cache clear was confirmed.
        loadingDialog?.dismiss()
        // Any value other than 0 counts as success, so a null result also shows the clearok toast.
        if (result != 0) {
            ToastUtils.show(this, resources.getString(R.string.clearok), Gravity.CENTER, 1000)
            Analytics.logEvent(this, "Setting", "Clear_Cache", "Success")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Setting_Clear_Cache Success")
            }
        } else {
            ToastUtils.show(this, resources.getString(R.string.clearfail), Gravity.CENTER, 1000)
            Analytics.logEvent(this, "Setting", "Clear_Cache", "Fail")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Setting_Clear_Cache Fail")
            }
        }
    }

    override fun initData(param: Bundle?): Unit {
        super.initData(param)
        // The default is 0 (720P) when "hdtype" was never stored.
        qualityLevel = PrefStore.getInstance()?.getInt("hdtype", 0)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView(param: Bundle?): Unit {
        // The default is true when the key is absent. If PrefStore is unavailable, the switch
        // keeps its state from the layout.
        val watermarkOn = PrefStore.getInstance()?.getBoolean("FIST_WATER_FLAG", true)
        watermarkOn?.let {
            binding.waterMarkSwtich.isChecked = it
        }
        // This must run after qualityLevel has been loaded, so the stored choice is highlighted.
        updateQualityButtons()
        binding.waterMarkSwtich.setOnTouchListener { view, event ->
            this.onWatermarkTouch(view, event)
        }
        binding.settingBuyBtn.setOnClickListener { param ->
            this.onBuyNowClick(param)
        }
        binding.settingQ1Btn.setOnClickListener { param ->
            this.onQuality720Click(param)
        }
        binding.settingQ2Btn.setOnClickListener { param ->
            this.onQuality1080Click(param)
        }
        binding.settingBackBtn.setOnClickListener { param ->
            this.onBackClick(param)
        }
        binding.settingAboutBtn.setOnClickListener { param ->
            this.openAbout(param)
        }
        binding.settingFeekbackBtn.setOnClickListener { param ->
            this.openFeedback(param)
        }
        binding.settingVsersionName.text = "V1.3.0"
        binding.settingVsersionBtn.setOnClickListener { param ->
            this.checkVersion(param)
        }
        binding.settingClearcacheBtn.setOnClickListener { param ->
            this.onClearCacheClick(param)
        }
    }

    /**
     * One LoadingDialog instance is kept and shown again on later cache clears.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog?.show(supportFragmentManager, "loading")
    }

    private fun onClearCacheClick(param: View?) {
        showClearCacheDialog()
    }

    private fun showClearCacheDialog(): Unit {
        // The dialog and its listener are built once and reused for later taps.
        if (tipsDialog == null) {
            val title = resources.getString(R.string.clear_cache)
            val message = resources.getString(R.string.cleartext)
            val listener = object : TipsDialog.OnTipsClickListener {
                override fun onConfirm() {
                    // clearCache runs only when external storage gives a cache directory. Its
                    // progress and result arrive through the observers registered in
                    // createObserver.
                    this@SettingActivity.externalCacheDir?.path?.let { path ->
                        this@SettingActivity.settingsViewModel.clearCache(path)
                    }
                    this@SettingActivity.tipsDialog?.dismiss()
                    // The loading dialog is shown after the tips dialog is dismissed, and
                    // onClearCacheResult dismisses it.
                    this@SettingActivity.showLoadingDialog()
                }

                override fun onCancel() {
                    this@SettingActivity.tipsDialog?.dismiss()
                }
            }
            tipsDialog = TipsDialog(title, message, listener)
        }
        tipsDialog?.show(
            this.supportFragmentManager,
            "clear"
        )
    }

    /**
     * Accessing this property triggers the lazy creation declared above.
     */
    private val templateViewModel: TemplateViewModel
        get() = templateViewModelLazy.value
    private val settingsViewModel: SettingsViewModel
        get() = settingsViewModelLazy.value

    fun openAbout(param: View?) {
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    fun openFeedback(param: View?) {
        startActivity(Intent(this, FeedBackActivity::class.java))
    }

    fun checkVersion(param: View?) {
        // The update check is delegated to UpdateManager with false as its second argument.
        UpdateManager.checkUpdate(this, false)
    }

}
