/*
 * Runs the home screen: a two-page pager with custom tabs, a VIP button and a delete button whose
 * visibility depends on the selected tab, the VIP state and the file count, plus a chain of gift,
 * rating and survey dialogs. Each onResume calls templateViewModel.restorePurchases, and its
 * restoreState result reaches onVipStateChanged. That method sets isVip and the AppConfig VIP
 * type, then uses PrefStore flags to pick which one-time or once-a-day dialogs to show. The
 * dialogs call back into this activity. Those callbacks either open notification settings, log
 * analytics, or grant a gift by showing the no-VIP gift dialog and saving a one-day watermark-free
 * entry as JSON in PrefStore.
 */
package com.obvinix.videoeditor.ui

import android.content.Intent
import android.media.MediaCodecList
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.MyFragmentPagerAdapter
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.WaterMarkFree
import com.obvinix.videoeditor.customviews.dialogs.GetGifTipsDialog
import com.obvinix.videoeditor.customviews.dialogs.StarDialog
import com.obvinix.videoeditor.customviews.dialogs.SurveyDialog
import com.obvinix.videoeditor.databinding.ActivityMainBinding
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AppConfig
import unnamed.CommonUtils
import unnamed.DeviceInfoUtils
import unnamed.LogRecorder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import unnamed.PrefStore
import unnamed.StatusBarUtils
import unnamed.ToastUtils
import unnamed.NetworkHelper
import unnamed.WatermarkPrefs

/**
 * Acts as the click listener for its own buttons and as the callback target for GetGifTipsDialog,
 * StarDialog and SurveyDialog, so every dialog result is handled in the methods below.
 */
class MainActivity : BaseVMActivity<ActivityMainBinding>(), View.OnClickListener,
    GetGifTipsDialog.GiftActionListener, StarDialog.MyBtnClickListener, SurveyDialog.MyBtnClickListener {
    /**
     * Mirrors the last restoreState value. The tab listener reads it, so a VIP user's button is
     * never made VISIBLE or GONE by a tab switch.
     */
    private var isVip = false


    /**
     * Set to true when a gift is granted from the star or survey path. It only decides whether a
     * gift-dialog close (type 1) is logged under "Rate" or "Home".
     */
    private var hasRateGift: Boolean = false
    /**
     * Each dialog is created on first use and then reused, with a fixed gift type: share 3, notify
     * 0, VIP 2, no-VIP gift 1. That type comes back through onGiftOptionSelected and
     * onDialogClosed.
     */
    private var shareGiftDialog: GetGifTipsDialog? = null
    private var notifyGiftDialog: GetGifTipsDialog? = null
    private var getGiftVipDialog: GetGifTipsDialog? = null
    private var noVipStartDialog: GetGifTipsDialog? = null

    /**
     * Kept so onBtnStarOk can read starCount from the same instance the user interacted with.
     */
    private var starDialog: StarDialog? = null
    private var surveyDialog: SurveyDialog? = null

    private val mainViewModel: MainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }
    /**
     * Supplies restoreState; restorePurchases on it is triggered from onResume.
     */
    private val templateViewModel: TemplateViewModel by lazy { getActivityScopeViewModel(TemplateViewModel::class.java)
    }

    /**
     * The result is ignored, so coming back from settings opened through the VIP gift dialog (type
     * 2) grants nothing.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
    }

    /**
     * Used for the notify gift (type 0). When the user returns with either result code and
     * notifications are now enabled, the no-VIP gift dialog is shown and a watermark-free day is
     * saved. Any other result code, or notifications still off, grants nothing.
     */
    private val notificationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_CANCELED || result.resultCode == RESULT_OK) {
            if (NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()) {
                showGetGiftNoVipDialog()
                saveWaterMarkFree()
            }
        }
    }
 

    /**
     * Wires each view-model stream to the UI. Both errorData and mainData close the loading
     * indicator opened in initData, fileStatus drives the delete button, and restoreState drives
     * all VIP-dependent UI and dialogs.
     */
    override fun createObserver() {
        super.createObserver()
        mainViewModel.errorData.observe(this) {
            hideLoading()
            showToast(R.string.timeout)
        }
        mainViewModel.fileStatus.observe(this) {
            fileStatus(it)
        }
        mainViewModel.mainData.observe(this) {
            hideLoading()
        }

        templateViewModel.restoreState.observe(this) {
            onVipStateChanged(it)
        }
    }

    // 1 为会员，2、3 为非会员
    private fun onVipStateChanged(state: Int?) {
        // Read once so both branches judge the notification tip from the same value.
        val notificationsEnabled = NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()
        // A null or any other state value matches no branch and leaves the UI unchanged.
        when (state) {
            1 -> {
                // INVISIBLE rather than GONE keeps the button's space in the layout while hiding
                // it.
                binding.mainVipBtn.visibility = View.INVISIBLE
                isVip = true
                AppConfig.setVipType(1)
                if (!notificationsEnabled) {
                    // The key is set before the dialog is shown, so the tip appears at most once
                    // while the preference lasts. If PrefStore has no instance, the comparison is
                    // false and nothing is shown.
                    if (PrefStore.getInstance()?.getBoolean(AppConfig.getNotificationTipKey(), false) == false) {
                        PrefStore.getInstance()?.putBoolean(AppConfig.getNotificationTipKey(), true)
                        showGetGiftVipDialog()
                        Analytics.logEvent(this@MainActivity, "Home", "Notification", "1")
                    }
                }
                // The star prompt needs the rate-enable flag to be true and is shown once. The
                // shown key is written before the dialog opens, as with the notification tip. VIP
                // users get isPositive true.
                if (PrefStore.getInstance()?.getBoolean(AppConfig.getRateEnableKey(), false) == true) {
                    if (PrefStore.getInstance()?.getBoolean(AppConfig.getStarShownKey(), false) == false) {
                        PrefStore.getInstance()?.putBoolean(AppConfig.getStarShownKey(), true)
                        showStarDialog(true)
                    }
                }
            }

            2, 3 -> {
                // These two preference values are reset each time a non-VIP state arrives, not
                // only once.
                PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
                PrefStore.getInstance()?.putInt("hdtype", 0)
                // The VIP button is only revealed on the first tab; later tab switches are handled
                // by the tab listener.
                if (binding.mainTablayout.selectedTabPosition == 0) {
                    binding.mainVipBtn.visibility = View.VISIBLE
                }
                if (state == 2) {
                    runOnUiThread { showToast(R.string.notconnect_google) }
                }
                isVip = false
                AppConfig.setVipType(0)
                // Non-VIP users get the notify gift dialog (type 0) instead of the VIP one, under
                // the same once-only key.
                if (!notificationsEnabled) {
                    if (PrefStore.getInstance()?.getBoolean(AppConfig.getNotificationTipKey(), false) == false) {
                        PrefStore.getInstance()?.putBoolean(AppConfig.getNotificationTipKey(), true)
                        showNotifyGiftDialog()
                        Analytics.logEvent(this@MainActivity, "Home", "Notification", "1")
                    }
                }
                // Both checks must pass. For example, while the stored notify-gift time is still
                // its default 0, isNotifyGiftDue returns false and the share dialog is not shown,
                // whatever the share time is.
                if (isNotifyGiftDue() && isShareGiftDue()) {
                    showShareGiftDialog()
                }
                if (PrefStore.getInstance()?.getBoolean(AppConfig.getRateEnableKey(), false) == true) {
                    if (PrefStore.getInstance()?.getBoolean(AppConfig.getStarShownKey(), false) == false) {
                        PrefStore.getInstance()?.putBoolean(AppConfig.getStarShownKey(), true)
                        showStarDialog(false)
                    }
                }
            }
        }
    }

    /**
     * Builds one settings intent that carries both the "app_package"/"app_uid" extras and
     * Settings.EXTRA_APP_PACKAGE. Only types 0 and 2 launch it; types 1 and 3 just log (3 also
     * dismisses the share dialog). The type is the gift type of the dialog that called
     * onGiftOptionSelected.
     */
    private fun openNotificationSettings(type: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        when (type) {
            0 -> {
                // The result of this launch comes back to notificationLauncher, which may grant
                // the gift.
                notificationLauncher.launch(intent)
                notifyGiftDialog?.dismiss()
                Analytics.logEvent(this@MainActivity, "Home", "Notification_go", "1")
            }

            1 -> {
                // Type 1 only logs a close event; the dialog is not dismissed here.
                if(hasRateGift ){
                    Analytics.logEvent(this@MainActivity, "Rate", "Rategift_close", "1")
                }else{
                    Analytics.logEvent(this@MainActivity, "Home", "Notificationgift_close", "1")

                }

            }
            2 -> {
                settingsLauncher.launch(intent)
                getGiftVipDialog?.dismiss()
                Analytics.logEvent(this@MainActivity, "Home", "Notification_go", "1")
            }

            3 -> {
                shareGiftDialog?.dismiss()
                Analytics.logEvent(this@MainActivity, "Home", "Share_close", "1")
            }
        }
    }
    /**
     * A null count is treated as non-zero (null != 0), so it shows the delete button. The
     * VIP-button check runs last and wins: for example, a count of 3 while the VIP button is
     * visible still ends with delete GONE.
     */
    private fun fileStatus(count: Int?){
        if (count != 0) {
            binding.mainDeleteBtn.visibility = View.VISIBLE
        } else {
            binding.mainDeleteBtn.visibility = View.GONE
        }
        if (binding.mainVipBtn.visibility == View.VISIBLE) {
            binding.mainDeleteBtn.visibility = View.GONE
        }


    }
    /**
     * Resets the progress and queue states to 0, starts the template-list request and shows
     * loading. The loading is hidden when mainData or errorData arrives. Device details are
     * written to the log afterwards.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mainViewModel.progressState.value = 0
        mainViewModel.queueState.value = 0
        mainViewModel.getNetWorkTemplateList()
        showLoading("")
        mainViewModel.startLog()
        Analytics.logEvent(this@MainActivity, "Home", "Top_Tab", "For You")

        StatusBarUtils.setStatusBar(this, true)
        // The token arrives asynchronously. On failure nothing is logged, and on success the write
        // happens on the IO dispatcher.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                it.exception
                return@addOnCompleteListener
            }

            val token: String? = it.result

            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("TAG_Messaging :$token")
            }
        }
        // Launched on lifecycleScope with the IO dispatcher, so the device-info writes stay off
        // the main thread and stop if the activity is destroyed.
        val job = lifecycleScope.launch(Dispatchers.IO) {

            val deviceModel = "Device Type: ${Build.MODEL}"


            LogRecorder.write(deviceModel)


            val androidVersion = "Android Version: ${Build.VERSION.RELEASE}"
            LogRecorder.write(androidVersion)


            val networkType = NetworkHelper.getNetworkType(this@MainActivity)
            LogRecorder.write("Network Type: $networkType")

            LogRecorder.write("CPU: ${Build.HARDWARE}")

            val codecCount = MediaCodecList.getCodecCount()
            LogRecorder.write("MediaCodec Num :${codecCount}")


            LogRecorder.write("ScreenSize :${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}")
            LogRecorder.write("RAMInfo :${DeviceInfoUtils.getRamInfo(this@MainActivity)}")


            LogRecorder.write("ROMInfo :${DeviceInfoUtils.getRomInfo(this@MainActivity)}")


        }

        
       val extras = intent.extras
      val jumpType = extras?.get("jumptype")
        "jumptype$jumpType"
        StatusBarUtils.setStatusBar(this, true)
    }
 
    override fun initView(savedInstanceState: Bundle?) {



            // Swiping is disabled, so pages change only through the tabs.
            val adapter = MyFragmentPagerAdapter(this, 2)
            binding.viewpager.adapter = adapter
            binding.viewpager.setUserInputEnabled(false)
            // Runs once per tab on attach(). Tab 0 gets end alignment with a 12dp end margin and
            // selected color; tab 1 gets start alignment with a 12dp start margin and unselected
            // color. Together they place the two titles toward each other.
            TabLayoutMediator(binding.mainTablayout, binding.viewpager) { tab, position ->
                val tabView = View.inflate(this@MainActivity, R.layout.main_custom_tab_layout, null)
                val titleText = tabView.findViewById<TextView>(R.id.tab_title_text)
                val params = titleText.layoutParams as FrameLayout.LayoutParams
                tab.customView = tabView
                when (position) {
                    0 -> {
                        params.gravity = Gravity.END
                        params.marginEnd = SizeUtils.dp2px(12f)
                        titleText.setTextColor(getColor(R.color.text_white))
                        titleText.text = resources.getString(R.string.discovery_text)
                        titleText.layoutParams = params
                    }
                    1 -> {
                        params.gravity = Gravity.START
                        params.marginStart = SizeUtils.dp2px(12f)
                        titleText.setTextColor(getColor(R.color.text_unselect_white))
                        titleText.text = resources.getString(R.string.history_text)
                        titleText.layoutParams = params
                    }
                }
            }.attach()
            // Recolors the tab titles and keeps the buttons consistent. Tab 0 shows the VIP button
            // for non-VIP users and hides delete, and any other tab hides the VIP button for
            // non-VIP users. This leaves room for fileStatus to show delete on the history page.
            binding.mainTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabItemView = tab?.customView
                    val titleText = tabItemView?.findViewById<TextView>(R.id.tab_title_text)
                    titleText?.setTextColor(getColor(R.color.text_unselect_white))
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabItemView = tab?.customView
                    val titleText = tabItemView?.findViewById<TextView>(R.id.tab_title_text)
                    titleText?.setTextColor(getColor(R.color.text_white))
                    // A null tab gives a null position and falls through to the history branch.
                    if (tab?.position == 0) {
                        if (!isVip) {
                            binding.mainVipBtn.visibility = View.VISIBLE
                        }
                        if (binding.mainDeleteBtn.visibility == View.VISIBLE) {
                            binding.mainDeleteBtn.visibility = View.GONE
                        }
                        Analytics.logEvent(this@MainActivity, "Home", "Top_Tab", "For You")

                        lifecycleScope.launch(Dispatchers.IO) {
                            LogRecorder.write("Home_Top_TabFor You")
                        }
                    } else {
                        if (!isVip) {
                            binding.mainVipBtn.visibility = View.GONE
                        }
                        Analytics.logEvent(this@MainActivity, "Home", "Top_Tab", "History")

                        lifecycleScope.launch(Dispatchers.IO) {
                            LogRecorder.write("Home_Top_TabHistory")
                        }
                    }
                }

               
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            binding.mainTablayout.selectTab(binding.mainTablayout.getTabAt(0))

            // The initial button state is set directly: VIP shown and delete hidden, until
            // restoreState or fileStatus change it.
            binding.mainVipBtn.visibility = View.VISIBLE
            binding.mainDeleteBtn.visibility = View.GONE

            binding.mainVipBtn.setOnClickListener(this@MainActivity)
            binding.mainSettingBtn.setOnClickListener(this@MainActivity)
            binding.mainDeleteBtn.setOnClickListener(this@MainActivity)


            // Reads the int extra "jumpType" (capital T), a different key from the "jumptype" read
            // in initData and onResume. A value of 2 opens TemplateActivity with the ClassData
            // under "classdata", 4 opens SubscriptionActivity with type "Notify", and any other
            // value opens nothing.
            val jumpType = intent.getIntExtra("jumpType", 0)
            val classData = intent.getParcelableExtra<ClassData>("classData")
            if (jumpType == 2) {
                val intent = Intent(this@MainActivity, TemplateActivity::class.java)
                intent.putExtra("position", 0)
                intent.putExtra("classdata", classData)
                startActivity(intent)
            }else if(jumpType == 4){
                val intent = Intent(this@MainActivity, SubscriptionActivity::class.java)
                intent.putExtra("type", "Notify")
                startActivity(intent)
            }



 }

    /**
     * Back sends the user to the launcher home screen instead of finishing, so this activity stays
     * in the task.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * A null view or an unknown id matches no branch.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.main_vip_btn -> {

                val intent = Intent(this@MainActivity, SubscriptionActivity::class.java)
                intent.putExtra("type", "Home")
                startActivity(intent)
                Analytics.logEvent(this@MainActivity, "Subscribe", "Source", "Home")

                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write("Subscribe_SourceHistory")
                }

            }

            R.id.main_setting_btn -> {
                startActivity(Intent(this@MainActivity, SettingActivity::class.java))

            }

            R.id.main_delete_btn -> {
                // Each delete click steps queueState from 0 to 1 to 2; at 2, further clicks do
                // nothing. postValue is applied later on the main thread, so the value read here
                // only reflects posts already delivered.
                if(mainViewModel.queueState.value ==0){
                    mainViewModel.queueState.postValue(1)
                }else if(mainViewModel.queueState.value ==1){
                    mainViewModel.queueState.postValue(2)
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppConfig.setPaused(false)
        // The VIP state is refreshed on every resume, so a change made in another screen reaches
        // restoreState here.
        templateViewModel.restorePurchases(this)


            val extras = intent.extras
            val jumpType = extras?.get("jumptype")
            "jumptype$jumpType"

   
    }

    /**
     * Forwards the dialog's gift type unchanged as the type handled by openNotificationSettings.
     */
    override fun onGiftOptionSelected(type: Int) {
        openNotificationSettings(type)
    }

    /**
     * Gift type 1 logs under "Rate" or "Home" depending on hasRateGift. Type 3 logs a share close.
     * Every other type, such as 0 or 2, logs "Notification_close".
     */
    override fun onDialogClosed(giftType: Int) {
        if (giftType == 1) {
            if (hasRateGift) {
                Analytics.logEvent(
                    this@MainActivity,
                    "Rate",
                    "Rategift_close",
                    "1"
                )
                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write("Rate_Rategift_close_1")
                }
            } else {
                Analytics.logEvent(
                    this@MainActivity,
                    "Home",
                    "Notificationgift_close",
                    "1"
                )
            }
        } else if (giftType == 3) {
            Analytics.logEvent(
                this@MainActivity,
                "Home",
                "Share_close",
                "1"
            )
        } else {
            Analytics.logEvent(
                this@MainActivity,
                "Home",
                "Notification_close",
                "1"
            )
        }
    }

    override fun onBtnSurveyCancel() {

    }

    /**
     * Cancelling the star dialog only logs; the star-shown key is already set, so the prompt does
     * not return.
     */
    override fun onBtnStarCancel() {
        Analytics.logEvent(this@MainActivity, "Rate", "Rate_close", "1")
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Rate_Rate_close_1")
        }
    }

    /**
     * Appends a one-day watermark-free entry to the JSON list stored under
     * WatermarkPrefs.freeListKey. If the stored text does not parse to a non-empty list, a new
     * list is started. Each call adds another entry, even for the same day.
     */
    private fun saveWaterMarkFree() {
        //保存免水印
        val cacheMap = PrefStore.getInstance()
        val waterListString: String? = cacheMap?.getString(WatermarkPrefs.freeListKey, "")
        val jsonList: MutableList<WaterMarkFree>? =
            Gson().fromJson(waterListString, object : TypeToken<List<WaterMarkFree>>() {}.type)
        var waterMarkList =
            if (jsonList.isNullOrEmpty()) mutableListOf<WaterMarkFree>() else jsonList
        val freeTemp = WaterMarkFree()
        freeTemp.startTime = CommonUtils.getDayStartTime(System.currentTimeMillis())
        // 24 * 1000 * 60 * 60 = 86,400,000 ms fits in an Int and is added to the Long start, so
        // the end is the next day's start.
        freeTemp.endtTime = freeTemp.startTime!! + 24 * 1000 * 60 * 60
        waterMarkList!!.add(freeTemp)
        PrefStore.getInstance()?.putString(
            WatermarkPrefs.freeListKey,
            Gson().toJson(waterMarkList)
        )
    }


    /**
     * Builds today's window from CommonUtils.getDayStartTime(now) to 86,400,000 ms later and
     * checks the stored share-gift time against it.
     */
    private fun isShareGiftDue(): Boolean {
        val cacheMap = PrefStore.getInstance()
        val lastTime: Long? = cacheMap?.getLong(AppConfig.getShareGiftTimeKey(), 0L)
        var curTime = System.currentTimeMillis()
        val start24Hour = CommonUtils.getDayStartTime(curTime)
        val end24Hour = start24Hour + (24 * 60 * 60 * 1000)  // 24小时后

        // LongRange is inclusive at both ends, so a time exactly at the next day's start also
        // counts as shown today.
        val shownToday =
            (lastTime != null) && LongRange(start24Hour, end24Hour).contains(lastTime)
        // The share gift is due unless it was already shown today. A stored 0, or no PrefStore
        // instance at all, makes it due.
        return shownToday != true
    }

    /**
     * Uses the same day window as isShareGiftDue, but with the notify-gift time key.
     */
    private fun isNotifyGiftDue(): Boolean {
        val cacheMap = PrefStore.getInstance()
        val lastTime: Long? = cacheMap?.getLong(AppConfig.getNotifyGiftTimeKey(), 0L)
        var curTime = System.currentTimeMillis()
        val start24Hour = CommonUtils.getDayStartTime(curTime)
        val end24Hour = start24Hour + (24 * 60 * 60 * 1000)  // 24小时后

        val shownToday =
            (lastTime != null) && LongRange(start24Hour, end24Hour).contains(lastTime)
        // A stored value must also exceed 1000, so the default 0 is never due. For example, a time
        // from yesterday is due, while a time from today or a value of 0 is not.
        return shownToday != true && lastTime!=null &&  lastTime>1000
    }


    /**
     * With 4 or 5 stars, isPositive false grants the gift and isPositive true shows a thank-you
     * toast; 3 or fewer opens the survey. The score is logged in every case before the star dialog
     * is dismissed.
     */
    override fun onBtnStarOk(isPositive: Boolean) {

        // A score of 3 or lower goes to the survey. The no-VIP gift is granted only for a higher
        // score with isPositive false.
        if (starDialog?.starCount!! <= 3) {
            // isPositive is passed on as the survey's wantsContact, which later decides between
            // the gift and the toast.
            showSurveyDialog(isPositive)
        } else {
            if (!isPositive) {
                hasRateGift = true

                showGetGiftNoVipDialog()
                saveWaterMarkFree()

            } else {
                ToastUtils.show(
                    this,
                    getString(R.string.subok),
                    Gravity.CENTER, 0
                )
            }
        }
        Analytics.logEvent(
            this@MainActivity,
            "Rate",
            "RateScore",
            starDialog?.starCount.toString()
        )
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Rate_RateScore_" + starDialog?.starCount)
        }
        starDialog?.dismiss()

    }

    /**
     * Needs at least one of the four choices; otherwise it toasts and returns with the dialog
     * still open. Once that passes, wantsContact false grants the gift and true shows a toast.
     * Each selected choice is then logged separately.
     */
    override fun onBtnSurveyOk(
        wantsContact: Boolean,
        content: String
    ) {




  
        if (surveyDialog?.isChoice1Selected() == false && surveyDialog?.isChoice2Selected() == false
            && surveyDialog?.isChoice3Selected() == false && surveyDialog?.isChoice4Selected() == false
        ) {
            ToastUtils.show(
                this,
                getString(R.string.leastone),
                Gravity.CENTER, 0
            )
            return
        }
        // Dismissing first does not stop the choice checks below, which still read from the same
        // surveyDialog instance.
        surveyDialog?.dismiss()

        if (!wantsContact) {
            hasRateGift = true
            showGetGiftNoVipDialog()
            saveWaterMarkFree()
        } else {
            ToastUtils.show(
                this,
                getString(R.string.subok),
                Gravity.CENTER, 0
            )
        }
        if (surveyDialog?.isChoice1Selected() == true) {
            Analytics.logEvent(
                this@MainActivity,
                "Rate",
                "Feedback_choose",
                "A"
            )
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Rate_Feedback_choose_A")
            }
        }
        if (surveyDialog?.isChoice2Selected() == true) {
            Analytics.logEvent(
                this@MainActivity,
                "Rate",
                "Feedback_choose",
                "B"
            )
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Rate_Feedback_choose_B")
            }
        }
        if (surveyDialog?.isChoice3Selected() == true) {
            Analytics.logEvent(
                this@MainActivity,
                "Rate",
                "Feedback_choose",
                "C"
            )
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Rate_Feedback_choose_C")
            }
        }
        if (surveyDialog?.isChoice4Selected() == true) {
            Analytics.logEvent(
                this@MainActivity,
                "Rate",
                "Feedback_choose",
                "D"
            )
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Rate_Feedback_choose_D")
            }
            // The free-text content is sent only when choice 4 is selected.
            Analytics.logEvent(
                this@MainActivity,
                "Rate",
                "Feedbackcontent",
                content
            )
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Rate_Feedbackcontent_$content")
            }
        }
    }
    

    /**
     * If the dialog is already added, it is dismissed and then shown again, so it always ends up
     * open with gift type 1. The notify, VIP, star and survey dialogs follow the same pattern.
     */
    private fun showGetGiftNoVipDialog() {
        if (noVipStartDialog == null) {
            noVipStartDialog = GetGifTipsDialog()
        }
        noVipStartDialog!!.setGiftType(1)

        noVipStartDialog!!.setMyBtnClickListener(this)
        if (noVipStartDialog!!.isAdded) {
            noVipStartDialog!!.dismiss()
        }
        noVipStartDialog!!.show(supportFragmentManager, "get_gift_no_vip_start")
    }

    private fun showShareGiftDialog() { //显示分享礼品弹窗
 
        if (shareGiftDialog == null) {
            shareGiftDialog = GetGifTipsDialog()

        }
        shareGiftDialog!!.setGiftType(3)
        shareGiftDialog!!.setMyBtnClickListener(this)
        // Unlike the other dialogs, an already added share dialog is only dismissed here and not
        // shown again.
        if (shareGiftDialog!!.isAdded) {
            shareGiftDialog!!.dismiss()
        } else {
            shareGiftDialog!!.show(supportFragmentManager, "get_share_gift_no_vip")
        }
        // The share time is recorded whether the dialog was shown or dismissed. isShareGiftDue
        // reads it and blocks a repeat on the same day.
        val cacheMap = PrefStore.getInstance()
        cacheMap?.putLong(AppConfig.getShareGiftTimeKey(), System.currentTimeMillis())
    }

    private fun showNotifyGiftDialog() { //显示通知礼品弹窗
        if (notifyGiftDialog == null) {
            notifyGiftDialog = GetGifTipsDialog()
        }
        notifyGiftDialog!!.setGiftType(0)
        notifyGiftDialog!!.setMyBtnClickListener(this)
        if (notifyGiftDialog!!.isAdded) {
            notifyGiftDialog!!.dismiss()
        }
        notifyGiftDialog!!.show(supportFragmentManager, "get_gift_no_vip")
    }

    private fun showStarDialog(isPositive: Boolean) {
        if (starDialog == null) {
            starDialog = StarDialog(
            )
        }
        starDialog!!.setMyBtnClickListener(this)
        if (starDialog!!.isAdded) {
            starDialog!!.dismiss()
        }
        // Set before show so the dialog carries the flag that onBtnStarOk later receives.
        starDialog!!.isPositive = isPositive

        starDialog!!.show(supportFragmentManager, "star")
    }

    private fun showSurveyDialog(wantsContact: Boolean) {
        if (surveyDialog == null) {
            surveyDialog = SurveyDialog()
        }
        surveyDialog!!.setMyBtnClickListener(this)
        if (surveyDialog!!.isAdded) {
            surveyDialog!!.dismiss()
        }
        // Set before show; onBtnSurveyOk receives it back as wantsContact.
        surveyDialog!!.wantsContact = wantsContact
        surveyDialog!!.show(supportFragmentManager, "survey")
    }

    /**
     * Gift type 2 routes its option through settingsLauncher, whose result is ignored.
     */
    private fun showGetGiftVipDialog() { //显示会员礼品弹窗
        if (getGiftVipDialog == null) {
            getGiftVipDialog = GetGifTipsDialog()
        }
        getGiftVipDialog!!.setGiftType(2)
        getGiftVipDialog!!.setMyBtnClickListener(this)
        if (getGiftVipDialog!!.isAdded) {
            getGiftVipDialog!!.dismiss()
        }
        getGiftVipDialog!!.show(supportFragmentManager, "get_gift_vip")
    }

}
