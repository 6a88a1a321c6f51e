/*
 * Shows a looping preview of a prepared template composition, exports it through
 * LoadingMp4Activity, then saves the result, records it in history and shares it to TikTok,
 * Instagram, Facebook or a system chooser. Each paid action first stores touchType (what was
 * tapped) and choiceType (where to share), then calls templateViewModel.restorePurchases, and the
 * restoreState observer acts on both later. The startForLoadingResult callback sets outputPath
 * when an export finishes. While outputPath is null, the share buttons export first; once it is
 * set, they share directly. The watermark frame is hidden either by purchase or by a day-long free
 * window, which is kept as a JSON list in PrefStore, granted after returning from a share and used
 * up by a later watermark tap.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.base.MediaContent
import com.bytedance.sdk.open.tiktok.base.VideoObject
import com.bytedance.sdk.open.tiktok.share.Share
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.WaterMarkFree
import com.obvinix.videoeditor.customviews.dialogs.GetGifTipsDialog
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.database.ObviNixDataBase
import com.obvinix.videoeditor.databinding.ActivityExportBinding
import com.obvinix.videoeditor.viewmodels.HistoryViewModel
import com.obvinix.videoeditor.viewmodels.HistoryViewModelProvideFactory
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.obvinix.videoeditor.viewmodels.ShareViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import java.io.File
import kotlinx.coroutines.launch
import unnamed.AppShareHelper
import unnamed.CommonUtils
import unnamed.Analytics
import unnamed.FileUtils
import unnamed.HistoryRepository
import unnamed.PrefStore
import unnamed.ResourceDownloader
import unnamed.LogRecorder
import unnamed.WatermarkPrefs
import kotlinx.coroutines.Dispatchers

class ExportActivity : BaseVMActivity<ActivityExportBinding>(), GetGifTipsDialog.GiftActionListener {

    /**
     * Created once by showGiftDialog and reused; this activity is its listener for the option and
     * close callbacks.
     */
    private var gifUserNoVipTipsDiaLog: GetGifTipsDialog? = null
    /**
     * Template passed in the "template" extra; its size sets the preview shape, its isFree decides
     * whether export skips the purchase check, and its English title is part of every log event.
     */
    private var templateModel: TemplateData? = null
    /**
     * Clips from the "pathlist" extra; they are passed on to the export screen, uploaded with the
     * composition and stored as JSON in the history entry.
     */
    private var mShowVideoModels: List<LocalFile>? = null
    private val shareViewModel: ShareViewModel by lazy { getActivityScopeViewModel(ShareViewModel::class.java) }
    /**
     * Export quality: 0 is logged as 720P and any other value as 1080P; updateQualityButtons saves
     * it to PrefStore under "hdtype" so the next screen starts with it.
     */
    private var hdType: Int? = 0
    /**
     * When true, a finished export adds a new history row; otherwise it updates the row given by
     * the "his_id" extra.
     */
    private var isNew = false
    private val templateViewModel: TemplateViewModel by lazy { getActivityScopeViewModel(TemplateViewModel::class.java) }
    private var repository: HistoryRepository? = null
    private var viewModel: HistoryViewModel? = null
    /**
     * Path of the exported video, null until an export succeeds; the share buttons read null as
     * "export first".
     */
    private var outputPath: String? = null
    /**
     * Records which control started restorePurchases, so the restoreState observer knows what to
     * unlock: 1 watermark frame, 2 export or share, 3 the 1080P button, 4 return from a share or
     * the "istiktok" extra.
     */
    private var touchType = 0
    /**
     * Share target that onExportSuccess opens after saving; it holds one of the companion
     * constants, and EXPORT (0) opens no share.
     */
    private var choiceType = 0
    private val mainViewModel: MainViewModel by lazy { getApplicationScopeViewModel(MainViewModel::class.java) }
    /**
     * Single loading dialog, shown while the template is prepared and dismissed by readyState or
     * by the first composition that arrives.
     */
    private var proDialog:LoadingDialog?=null
    /**
     * Set by initData when the composition had to be prepared, so that only that load's result
     * starts playback and upload.
     */
    private var isNeedLoadData = false

    @SuppressLint("WrongConstant", "ShowToast")
    override fun createObserver() {
        super.createObserver()
        // restoreState values handled here: 1 unlocks the action in touchType, 3 leads to the
        // subscription screen or a free watermark grant, and 2 shows a connection toast; any other
        // value is ignored.
        templateViewModel.restoreState.observe(this){
            when(it){
                1->{
                    when(touchType){
                        1 ->{
                            // The watermark is removed only while closeBtn is visible, which
                            // onExportSuccess ends by hiding it.
                            if(binding.closeBtn.visibility == View.VISIBLE){
                                binding.waterFrame.visibility = View.GONE
                                // Clearing this flag makes initView keep the frame hidden on later
                                // visits.
                                PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
                                Analytics.logEvent(
                                    this, "Template_Detail", "Watermark", "1"
                                )

                                lifecycleScope.launch(Dispatchers.IO) {
                                    LogRecorder.write("Template_Detail_Watermark 1")
                                }
                            }
                        }
                        // Same export path a free template takes directly from the export button.
                        2-> startLoadingActivity()
                        3-> {
                            // The 1080P choice is kept only after this check; q2Btn itself changes
                            // nothing.
                            hdType=1
                            updateQualityButtons()
                        }

                    }
                }
                3->{
                    // Every branch below needs the UI thread because it touches views or starts
                    // activities.
                    runOnUiThread {
                        when(touchType){
                            1 ->{
                                // A free window covering the current time removes the watermark
                                // without a subscription; hasValidFreeWatermark hides the frame
                                // and uses up that window itself.
                                if(binding.closeBtn.visibility==View.VISIBLE&&hasValidFreeWatermark())return@runOnUiThread
                                val intent = Intent(this, SubscriptionActivity::class.java)
                                // The subscription source tells a watermark tap before export
                                // (closeBtn still visible) apart from one after it.
                                if(binding.closeBtn.visibility==View.VISIBLE) {
                                    intent.putExtra("type","Export_Watermark")
                                    Analytics.logEvent(
                                        this, "Subscribe", "Source", "Export_Watermark"
                                    )

                                    lifecycleScope.launch(Dispatchers.IO) {
                                        LogRecorder.write("Subscribe_Source Export_Watermark")
                                    }
                                }else{
                                    intent.putExtra("type","Finish_Watermark")
                                    Analytics.logEvent(
                                        this, "Subscribe", "Source", "Finish_Watermark"
                                    )

                                    lifecycleScope.launch(Dispatchers.IO) {
                                        LogRecorder.write("Subscribe_Source Finish_Watermark")
                                    }
                                }
                                startActivity(intent)
                            }
                            2->{
                                val intent = Intent(this, SubscriptionActivity::class.java)
                                intent.putExtra("type","Export")
                                startActivity(intent)

                                Analytics.logEvent(
                                    this, "Subscribe", "Source", "Export"
                                )

                                lifecycleScope.launch(Dispatchers.IO) {
                                    LogRecorder.write("Subscribe_Source Export")
                                }
                            }
                            3->{

                                Analytics.logEvent(
                                    this, "Subscribe", "Source", "1080P"
                                )

                                lifecycleScope.launch(Dispatchers.IO) {
                                    LogRecorder.write("Subscribe_Source1080P")
                                }

                                val intent = Intent(this, SubscriptionActivity::class.java)
                                intent.putExtra("type","1080P")
                                startActivity(intent)
                            }
                            4 ->{
                                // touchType 4 is set only when returning from a share or by the
                                // "istiktok" extra, so a failed purchase check at that point may
                                // grant today's free window.
                                grantFreeWatermark()
                            }
                        }
                    }
                }
                2->{
                    runOnUiThread {
                        showToast(R.string.notconnect_google)
                    }
                }
            }
        }
        mainViewModel.readyState.observe(this){
            when(it){
               // 0 needs no action.
               0 ->{
               }
               1 ->{
                   // 1 and 2 are both reported as a failed load and close the dialog.
                   runOnUiThread {
                       showToast(R.string.loadingfailed)
                       proDialog?.dismiss()
                   }
               }
                2 ->{
                    runOnUiThread {
                        showToast(R.string.loadingfailed)
                        proDialog?.dismiss()
                    }
               }
                3 ->{
                    // 3 only closes the dialog, leaving the preFileData observer to start
                    // playback.
                    runOnUiThread {
                        proDialog?.dismiss()
                    }

                }
            }
        }
        mainViewModel.preFileData.observe(this) { previewCompositionFile ->
            runOnUiThread {
                // LiveData also delivers a value that already existed, and any later one. Only the
                // first composition after initData's load ends the dialog and is played and
                // uploaded, once; the flag is cleared then.
                if(isNeedLoadData && previewCompositionFile?.composition != null) {
                    isNeedLoadData = false
                    proDialog?.dismiss()
                    // Reads the current LiveData value again instead of the parameter; the null
                    // check above was made on the parameter.
                    val files = mainViewModel.preFileData.value
                    binding.exportPreviewPre.setComposition(files)
                    // -1 makes the preview loop without end.
                    binding.exportPreviewPre.repeatCount = -1
                    binding.exportPreviewPre.play()
                    // Uploads only when there is a clip list, passing the composition, the clips
                    // and false to shareViewModel.
                    mShowVideoModels?.let {
                        mainViewModel.preFileData.value?.let { value ->
                            shareViewModel.uploadFiles(
                                value,
                                it,
                                this,
                                false
                            )
                        }
                    }
                }
            }
        }
        mainViewModel.sizeState.observe(this){
            // Forwards each progress value from the template download to the loading dialog.
            runOnUiThread { proDialog?.updateProgress(it) }
        }
    }

    fun disableFileUriExposure() {
        // Called by shareToMore before it launches the chooser.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        templateModel = intent.getParcelableExtra<TemplateData>("template")
        mShowVideoModels = intent.getParcelableArrayListExtra("pathlist")
        // Defaults to 0 (720P) when no quality was saved.
        hdType = PrefStore.getInstance()?.getInt("hdtype", 0)
        isNew = intent.getBooleanExtra("isnew", false)
        repository= HistoryRepository(ObviNixDataBase.getDatabase(this))
        // The factory gives HistoryViewModel its repository; the database is opened here for this
        // activity.
        viewModel= ViewModelProvider(this,
            repository?.let { HistoryViewModelProvideFactory(it) }!!
        ).get(HistoryViewModel::class.java)
        // Loads the stored history before a new entry is added or updated.
        viewModel?.getHistoryList()
        var needDown =false
        // A composition already in the application-scope MainViewModel is played at once;
        // otherwise the template is prepared and the preFileData observer finishes the job.
        if(mainViewModel.preFileData.value==null || mainViewModel.preFileData.value?.composition==null){
            needDown =true
            mainViewModel.prepareTemplate(templateModel, this)
            showLoadingDialog()
        }else{
            binding.exportPreviewPre.setComposition(mainViewModel.preFileData.value)
            binding.exportPreviewPre.repeatCount = -1
            binding.exportPreviewPre.play()
        }

        // Set after prepareTemplate so that only a preparation started here sets the flag the
        // observer checks.
        isNeedLoadData=needDown




    }



    override fun initView(savedInstanceState: Bundle?) {

        // Defaults to true, so the watermark frame shows until a removal clears the flag.
        val isKeepWater=PrefStore.getInstance()?.getBoolean("FIST_WATER_FLAG", true)
        isKeepWater?.let {
            if(isKeepWater)
                binding.waterFrame.visibility =View.VISIBLE
            else{
                binding.waterFrame.visibility =View.GONE
            }
        }
        // The finish button and the play overlay stay hidden until an export completes or the
        // preview is paused.
        binding.expotFilshok.visibility=View.GONE
        binding.exportPlay.visibility=View.GONE
        // Applies the saved hdType to the quality buttons before any tap.
        updateQualityButtons()
        binding.exportPreviewPre.setup()
        // Posted so exportPreLayout already has its measured size when the preview is fitted.
        binding.exportPreLayout.post {
            var scale: Float? = 16/9f
            if(templateModel?.height!=0 && templateModel?.width!=0){
                // scale is height/width; it stays 16/9 when either side is 0, and becomes null
                // when there is no template, which skips resizing.
                scale = templateModel?.width?.let { width -> templateModel?.height?.div(width * 1.0f) }//height/width
            }
            if(templateModel?.height !=templateModel?.width
                || templateModel?.height==0 || templateModel?.width==0){
                // For a non-square template the container keeps its height and its width is
                // derived: a 1080x1920 template gives scale 1920/1080 ≈ 1.778, so a 1600 px high
                // container becomes 1600/1.778 = 900 px wide, and the preview is 899 px wide and
                // 1600 px high.
                var  imageViewHeight= binding.exportPreLayout.height
                var imageViewWidth = scale?.let { imageViewHeight / it }
                imageViewWidth?.let {
                    val layoutParams = binding.exportPreLayout.layoutParams
                    layoutParams.width = imageViewWidth.toInt()
                    binding.exportPreLayout.layoutParams = layoutParams
                    binding.exportPreviewPre.layoutParams.width = -(1)+imageViewWidth.toInt()
                    binding.exportPreviewPre.layoutParams.height = imageViewHeight
                }
            }else{
                // A square template makes both container and preview as tall as the container is
                // wide.
                binding.exportPreLayout.getWidth()?.let {
                    val layoutParams = binding.exportPreLayout.layoutParams
                    layoutParams.width =it
                    layoutParams.height =it
                    binding.exportPreLayout.layoutParams = layoutParams
                    binding.exportPreviewPre.layoutParams.width = it
                    binding.exportPreviewPre.layoutParams.height = it
                }
            }
        }
        initListeners()

        // The guide is shown once per install, because the key is set to true the first time, and
        // hides on its own after 3000 ms or on a touch.
        if(PrefStore.getInstance()?.getBoolean(WatermarkPrefs.guideKey, false) == false){
            PrefStore.getInstance()?.putBoolean(WatermarkPrefs.guideKey, true)
            binding.editGuideLayout.visibility = View.VISIBLE
            binding.insLight.visibility = View.VISIBLE
            binding.editGuideLayout.postDelayed({
                binding.editGuideLayout.visibility = View.GONE
                binding.insLight.visibility = View.GONE
            }, 3000)
        }


    }

    private val startForLoadingResult = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Reached only with RESULT_OK; state then tells success from failure, and any
                // other result code counts as cancelled.
                val intent = result.data
                val state = intent?.getBooleanExtra("state", false)
                // outputPath is set from the result even when state is false.
                outputPath = intent?.getStringExtra("outputpath");
                // Copy the thumbnail into the external cache so the history entry keeps it
                val path = "" + externalCacheDir?.path + "/" + System.currentTimeMillis() + intent?.getStringExtra("thumb")?.let { ResourceDownloader.suffixOf(it) }
                // path joins the external cache dir, the current millis and the suffix
                // ResourceDownloader.suffixOf takes from the thumb, so each export gets its own
                // thumbnail file; path is then stored in the history entry.
                FileUtils.copyFile(intent?.getStringExtra("thumb"),path)
                if (state == true) {
                    runOnUiThread { onExportSuccess(path) }

                } else {
                    runOnUiThread { onExportFailed() }
                }
            } else {
                runOnUiThread { onExportCancelled() }
            }

        })

    fun buildShareUri(path: String): String? {
        val file = File(path)
        val uri = Uri.fromFile(file)
        grantUriPermission("com.zhiliaoapp.musically", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        grantUriPermission("com.ss.android.ugc.trill", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return AppShareHelper.toShareUri(this, uri)
    }
    private fun onExportSuccess(path:String) {
        // choiceType picks the share that follows a save; each share is posted 1000 ms later on
        // exprotImg, and EXPORT (0) only saves.
        when (choiceType) {
            1 -> {
                binding.exprotImg.postDelayed({
                    shareToTiktok()
                }, 1000)
            }

            2 -> {
                binding.exprotImg.postDelayed({
                    outputPath?.let { shareToInstagram(it) }
                }, 1000)
            }

            3 -> {
                binding.exprotImg.postDelayed({
                    outputPath?.let { shareToFacebook(it) }
                }, 1000)

            }

            4 -> {
                binding.exprotImg.postDelayed({
                    outputPath?.let { shareToMore(it) }
                }, 1000)
            }
        }
        // Records in PrefStore under WatermarkPrefs.savedKey that a video has been saved.
        PrefStore.getInstance()?.putBoolean(WatermarkPrefs.savedKey, true)

        showToast(R.string.saved_successfully)
        // A free-window removal covers one export only: the global flag is reset and the frame
        // will show again next time.
        if(WatermarkPrefs.isWatermarkRemoved) {
            WatermarkPrefs.isWatermarkRemoved = false
            PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
        }

        // Hiding closeBtn changes how later watermark taps are handled in the restoreState
        // observer.
        binding.closeBtn.visibility = View.GONE

        Analytics.logEvent(
            this, "Template_Detail", "Save", "${templateModel?.title?.translate?.en}_Success"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Save${templateModel?.title?.translate?.en}_Success")
        }

        binding.exprotImg.setBackgroundResource(R.mipmap.exportok_btn)

        binding.exportText.text = resources.getString(R.string.saved)

        // The export button stays disabled after a save, so the same session cannot export again;
        // sharing uses the saved outputPath.
        binding.exportBtn.isEnabled = false
        binding.beforLayout.visibility = View.GONE
        binding.afterLayout.visibility = View.VISIBLE
        binding.expotFilshok.visibility = View.VISIBLE
        outputPath?.let {
            shareViewModel.saveVideo(it, this)
        }
        // The template and clip list are kept as JSON so the history entry can rebuild this screen
        // later.
        val templateStr = Gson().toJson(templateModel)
        val mShowVideoModelStr = Gson().toJson(mShowVideoModels)
        val historyData: HistoryData

        // id 0 is passed for a new row; an existing row gets its id from the "his_id" extra before
        // the update.
        historyData = HistoryData(
            0,
            templateStr,
            mShowVideoModelStr,
            outputPath,
            path,
            System.currentTimeMillis()
        )
        if (isNew) {
            viewModel?.addHistory(historyData)
        } else {
            historyData.id = intent.getIntExtra("his_id", 0)
            viewModel?.updateHistory(historyData)
        }
    }

    private fun onExportFailed() {
        // Logged as Fail, the same as a cancel; the preview stopped by startLoadingActivity starts
        // again.
        Analytics.logEvent(
            this, "Template_Detail", "Save", "${templateModel?.title?.translate?.en}Fail"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Save${templateModel?.title?.translate?.en}Fail")
        }

        binding.exportPreviewPre.play()
    }

    private fun onExportCancelled() {
        // Cancel is logged with the same Fail event as a failed export, so the two cannot be told
        // apart in the logs.
        Analytics.logEvent(
            this, "Template_Detail", "Save", "${templateModel?.title?.translate?.en}Fail"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Save${templateModel?.title?.translate?.en}Fail")
        }

        binding.exportPreviewPre.play()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initListeners() {
        binding.exportBackBtn.setOnClickListener{
            binding.exportPreviewPre.stop()
            finish()
        }
        // Leaves to TemplateActivity when this was a new edit, otherwise to MainActivity, and
        // closes this screen in both cases.
        binding.expotFilshok.setOnClickListener{
            if(isNew) {
                val intent = Intent(this, TemplateActivity::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)

            }
            finish()
        }
        binding.exportBtn.setOnClickListener{
            // choiceType EXPORT means nothing is shared after the save.
            touchType =2
            choiceType = EXPORT
            // Only isFree == 1 skips the check; a null template or any other value goes through
            // restorePurchases and waits for restoreState.
            if(templateModel?.isFree == 1){
                startLoadingActivity()
            }else {
                templateViewModel.restorePurchases(this)
            }
            // The quality log is written on the tap, before the export has started or been
            // allowed.
            if(hdType!=0){
                Analytics.logEvent(
                    this@ExportActivity,
                    "Template_Detail",
                    "Quality",
                    "1080P"
                )

                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write(
                        "Template_Detail_Quality 1080P"
                    )
                }
            }else{
                Analytics.logEvent(
                    this@ExportActivity,
                    "Template_Detail",
                    "Quality",
                    "720P"
                )
                lifecycleScope.launch(Dispatchers.IO) {
                    LogRecorder.write(
                        "Template_Detail_Quality 720P"
                    )
                }
            }
        }
        binding.titokBtn.setOnClickListener{
            val isMusicallyInstalled = AppShareHelper.isAppInstalled("com.zhiliaoapp.musically", this)
            // Either of the two TikTok package names counts as installed.
            if (isMusicallyInstalled || AppShareHelper.isAppInstalled("com.ss.android.ugc.trill", this)) {
                choiceType = TITOK;
                // Without an export yet, the chosen choiceType makes onExportSuccess share once
                // the export is done.
                if (outputPath == null) {
                    if(templateModel?.isFree == 1) {
                        startLoadingActivity()
                    }else {
                        touchType = 2
                        templateViewModel.restorePurchases(this)
                    }
                } else {
                    shareToTiktok()
                }
            } else {
                showToast(R.string.install)
            }
        }
        binding.waterFrame.setOnClickListener{
            // The frame tap only starts the purchase check; the restoreState observer decides
            // whether the watermark goes or the subscription screen opens.
            touchType = 1
            templateViewModel.restorePurchases(this)
        }
        binding.moreBtn.setOnClickListener{
            choiceType = More;
            if (outputPath == null) {
                if(templateModel?.isFree == 1) {
                    startLoadingActivity()
                }else {
                    touchType = 2
                    templateViewModel.restorePurchases(this)
                }
            } else {
                shareToMore(outputPath!!)
            }

        }
        binding.insBtn.setOnClickListener{
            val isInstagramInstalled = AppShareHelper.isAppInstalled("com.instagram.android", this)
            if(isInstagramInstalled) {
                choiceType = Ins
                if (outputPath == null) {
                    if(templateModel?.isFree == 1) {
                        startLoadingActivity()
                    }else {
                        touchType = 2
                        templateViewModel.restorePurchases(this)
                    }
                } else {
                    shareToInstagram(outputPath!!)
                }
            }else{
                showToast(R.string.installmyins)
            }
        }
        binding.facebookBtn.setOnClickListener{
            val isFacebookInstalled =
                AppShareHelper.isAppInstalled("com.facebook.katana", this)
            if(isFacebookInstalled) {
                choiceType = FaceBook
                if (outputPath == null) {
                    if(templateModel?.isFree == 1) {
                        startLoadingActivity()
                    }else {
                        touchType = 2
                        templateViewModel.restorePurchases(this)
                    }
                } else {
                    shareToFacebook(outputPath!!)
                }
            }else{
                showToast(R.string.installmyfacebook)
            }
        }
        binding.q1Btn.setOnClickListener{
            // 720P needs no check; 1080P is selected only after restoreState returns 1.
            hdType = 0
            updateQualityButtons()
        }
        binding.q2Btn.setOnClickListener{
            touchType = 3
            templateViewModel.restorePurchases(this)
        }
        binding.exportPreviewPre.setOnClickListener{
            // Tapping the preview toggles playback and shows the play overlay while it is paused.
            if (binding.exportPreviewPre.isPlaying()) {
                binding.exportPreviewPre.pause()
                binding.exportPlay.setVisibility(View.VISIBLE)

            } else {
                binding.exportPreviewPre.play()
                binding.exportPlay.setVisibility(View.GONE)
            }
        }
        binding.editGuideLayout.setOnTouchListener   { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Dismisses the guide on the first touch; returning false lets the touch go on to
                // the views below.
                if(binding.editGuideLayout.visibility==View.VISIBLE){
                    binding.editGuideLayout.visibility = View.GONE
                    binding.insLight.visibility = View.GONE
                }
            }
            return@setOnTouchListener false
        }

        // With the "istiktok" extra the screen starts with a purchase check whose failure grants
        // today's free watermark window.
        if (intent.getBooleanExtra("istiktok", false)){
                touchType = 4;
                templateViewModel.restorePurchases(this)

        }
    }

    fun startLoadingActivity() {
        // The guide is hidden so it is not still showing when the export result comes back.
        if (binding.editGuideLayout.visibility == View.VISIBLE) {
            binding.editGuideLayout.visibility = View.GONE
            binding.insLight.visibility = View.GONE
        }

        // Playback stops during export; onExportFailed and onExportCancelled start it again.
        binding.exportPreviewPre.stop()
        val intent = Intent(this, LoadingMp4Activity::class.java)
        intent.putExtra("template", templateModel)
        // The clip list is copied into a new ArrayList so it can be sent as a parcelable list
        // extra.
        intent.putParcelableArrayListExtra(
            "pathlist",
            ArrayList<LocalFile>(mShowVideoModels as ArrayList<LocalFile>)
        )
        // The export screen receives the quality chosen here.
        intent.putExtra("hdtype", hdType)
        startForLoadingResult.launch(intent)
    }

    fun hasValidFreeWatermark(): Boolean {
        // The free-window list is stored as JSON; when nothing parses into a list, ets is null and
        // the method falls through to return false.
        val json = PrefStore.getInstance()?.getString(WatermarkPrefs.freeListKey, "")
        val type = object : TypeToken<MutableList<WaterMarkFree>>() {}.type
        val ets = Gson().fromJson<MutableList<WaterMarkFree>>(json, type)
        val nowTime = System.currentTimeMillis()
        if (ets != null) {
            // The first window holding the current time wins: for a window from midnight to
            // midnight + 86400000, a time of midnight + 3600000 matches.
            for (e in ets) {
                val startTime = e.startTime!!
                val endTime = e.endtTime!!
                if (nowTime in startTime..endTime) {
                    // A match hides the frame, marks the removal for onExportSuccess and onResume,
                    // and removes the window from the stored list, so it is used once; the method
                    // returns right after the removal.
                    WatermarkPrefs.isWatermarkRemoved=true
                    binding.waterFrame.setVisibility(View.GONE)
                    PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
                    ets.remove(e)
                    PrefStore.getInstance()?.putString(WatermarkPrefs.freeListKey, Gson().toJson(ets))
                    return true
                }
            }
        }
        // With no matching window, the flag is set back so the frame shows on the next visit.
        PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
        return false
    }

    fun grantFreeWatermark() {
        val freeWater=PrefStore.getInstance()
        // Last grant time, 0 when never granted.
        val isFree =   freeWater?.getLong(WatermarkPrefs.lastFreeTimeKey, 0)
        val nowTime = System.currentTimeMillis()
        val startOfToday = CommonUtils.getDayStartTime(System.currentTimeMillis())
        // At most one free watermark removal is granted per day
        if (isFree !in startOfToday..startOfToday + 86400000L) {
            // A grant adds a window from today's start to 86400000 ms (one day) later and shows
            // the gift dialog; a last grant at 10:00 today adds nothing, while one from yesterday
            // adds a new window.
            val json = freeWater?.getString(WatermarkPrefs.freeListKey, "")
            val type = object : TypeToken<MutableList<WaterMarkFree>>() {}.type
            var ets = Gson().fromJson<MutableList<WaterMarkFree>>(json, type)
            if (ets == null||ets.isEmpty()) {
                ets =ArrayList()
            }
            val free = WaterMarkFree()
            free.startTime = CommonUtils.getDayStartTime(System.currentTimeMillis())
            free.endtTime =free.startTime!! + 86400000L
            ets.add(free)
            PrefStore.getInstance()?.putString(WatermarkPrefs.freeListKey, Gson().toJson(ets))
            showGiftDialog()
        }
        // The last grant time is updated on every call, even when no window was added.
        freeWater?.putLong(WatermarkPrefs.lastFreeTimeKey, nowTime)
    }

    /**
     * Values for choiceType, which tell onExportSuccess what to share after saving.
     */
    companion object {
        const val EXPORT = 0
        const val TITOK = 1
        const val Ins = 2
        const val FaceBook = 3
        const val More = 4

    }
    public override fun onResume() {
        super.onResume()
        // The global removal flag set by hasValidFreeWatermark keeps the frame hidden when the
        // screen comes back to the front.
        if (WatermarkPrefs.isWatermarkRemoved) {
            PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
            binding.waterFrame.visibility = View.GONE

        }
    }

    fun updateQualityButtons() {
        // 0 highlights q1Btn and any other non-null value highlights q2Btn; null changes nothing
        // and saves nothing.
        when (hdType) {
            null -> {}
            0 -> {
                binding.q1Btn.setBackgroundResource(R.drawable.use_btn)
                binding.q2Btn.setBackgroundResource(R.drawable.export_fram_bg)
            }

                else -> {
                binding.q1Btn.setBackgroundResource(R.drawable.export_fram_bg)
                binding.q2Btn.setBackgroundResource(R.drawable.use_btn)
            }
        }
        hdType?.let {
            PrefStore.getInstance()?.putInt("hdtype", it)
        }
    }
    fun shareToTiktok() {
        // Shares outputPath through the TikTok SDK; with no outputPath the request carries an
        // empty path list.
        val tiktokOpenApi = TikTokOpenApiFactory.create(this)
        val shareRequest = Share.Request()
        val localIdNames = ArrayList<String>()
        outputPath?.let { buildShareUri(it)?.let { uri -> localIdNames.add(uri) } }
        val videoObject = VideoObject()
        videoObject.mVideoPaths = localIdNames

        val media = MediaContent()
        media.mMediaObject = videoObject
        shareRequest.mMediaContent = media

        // callerLocalEntry names the activity, by class-name string, that the TikTok SDK returns
        // to after the share.
        shareRequest.callerLocalEntry = "com.obvinix.videoeditor.ui.tiktokshare.TiktokShareActivity"
        tiktokOpenApi.share(shareRequest)

        Analytics.logEvent(
            this, "Template_Detail", "Share", "TIKTOK_${templateModel?.title?.translate?.en}"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Share TIKTOK_${templateModel?.title?.translate?.en}")
        }
    }

    private val startForInsResult = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { result: ActivityResult ->
         touchType=4
         // Whatever the share result, the return runs a purchase check with touchType 4, and its
         // failure grants today's free window.
         templateViewModel.restorePurchases(this)

        })

    fun shareToInstagram(path: String) {
        val shareWebIntent = Intent(Intent.ACTION_SEND)
        shareWebIntent.type = "video/*"
        // A FileProvider content Uri under the app authority is used, with a read grant, so the
        // other app can open the video.
        val uri = FileProvider.getUriForFile(this, "com.obvinix.videoeditor.fileprovider", File(path))
        shareWebIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // setPackage limits the share to the Instagram app; installation was checked before this
        // is called.
        shareWebIntent.setPackage("com.instagram.android")
        shareWebIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startForInsResult.launch(Intent.createChooser(shareWebIntent, "Share to"))

        Analytics.logEvent(
            this, "Template_Detail", "Share", "Ins_${templateModel?.title?.translate?.en}"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Share Ins_${templateModel?.title?.translate?.en}")
        }
    }

    private val startForFaceBookResult = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { result: ActivityResult ->
            touchType=4
            // Same return handling as the Instagram share: touchType 4 and a purchase check.
            templateViewModel.restorePurchases(this)

        })
    fun shareToFacebook(path: String) {
        val shareWebIntent = Intent(Intent.ACTION_SEND)
        shareWebIntent.type = "video/*"
        val uri = FileProvider.getUriForFile(this, "com.obvinix.videoeditor.fileprovider", File(path))
        shareWebIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // setPackage limits the share to the Facebook app; installation was checked before this is
        // called.
        shareWebIntent.setPackage("com.facebook.katana")
        shareWebIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startForFaceBookResult.launch(Intent.createChooser(shareWebIntent, "Share to"))

        Analytics.logEvent(
            this,
            "Template_Detail",
            "Share",
            "FaceBook_${templateModel?.title?.translate?.en}"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Share FaceBook_${templateModel?.title?.translate?.en}")
        }
    }

    private val startForMoreResult = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult(),
        ActivityResultCallback<ActivityResult> { result: ActivityResult ->
            touchType=4
            // Same return handling as the other shares: touchType 4 and a purchase check.
            templateViewModel.restorePurchases(this)

        })

    fun shareToMore(path: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(this, "com.obvinix.videoeditor.fileprovider", File(path))
        // flags is assigned, not combined, so the value set last is the one the intent carries.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        disableFileUriExposure()
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "video/*"
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startForMoreResult.launch(Intent.createChooser(shareIntent, resources.getString(R.string.share)))

        Analytics.logEvent(
            this, "Template_Detail", "Share", "More_${templateModel?.title?.translate?.en}"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Share More_${templateModel?.title?.translate?.en}")
        }
    }

    fun showLoadingDialog() {
        // One dialog instance is reused across loads.
        if(proDialog==null) {
            proDialog = LoadingDialog()
        }
        proDialog?.show(supportFragmentManager,"loading")
    }

    private fun showGiftDialog() {
        if (gifUserNoVipTipsDiaLog == null) {
            gifUserNoVipTipsDiaLog = GetGifTipsDialog()
        }
        // Type 1 and this activity as listener are set before each show.
        gifUserNoVipTipsDiaLog?.setGiftType(1)
        gifUserNoVipTipsDiaLog?.setMyBtnClickListener(this)
        // A dialog already added is dismissed first so the same fragment is not shown twice.
        if (gifUserNoVipTipsDiaLog != null && gifUserNoVipTipsDiaLog!!.isAdded) {
            gifUserNoVipTipsDiaLog?.dismiss()
        }
        gifUserNoVipTipsDiaLog?.show(supportFragmentManager, "get_gift_no_vip_start")

    }

    override fun onGiftOptionSelected(value: Int) {
        // Closes the gift dialog and logs that its option was chosen.
        gifUserNoVipTipsDiaLog?.dismiss()

        Analytics.logEvent(
            this, "Template_Detail", "Sharegift_go", "1"
        )
        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Sharegift_go 1")
        }
    }

    /**
     * Closing the dialog logs its own close event, apart from choosing its option.
     */
    override fun onDialogClosed(value: Int) {
        // Logs the close event only, leaving the dialog and free window as they are.
        Analytics.logEvent(
            this, "Template_Detail", "Sharegift_close", "1"
        )

        lifecycleScope.launch(Dispatchers.IO) {
            LogRecorder.write("Template_Detail_Sharegift_close 1")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The preview is stopped after the back handling in super, which may already be finishing
        // the activity.
        binding.exportPreviewPre.stop()
    }
}
