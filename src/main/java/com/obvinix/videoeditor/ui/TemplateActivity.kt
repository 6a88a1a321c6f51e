/*
 * Shows the templates of one ClassData as vertical pages, plays a preview video of the current
 * page through a bound PlayerService, and prepares a tapped template before handing it to
 * ChoiceActivity. initData reads the "classdata" extra, gives its detail list to PlayerData,
 * registers the playback receiver and binds the service; initView then builds the pager from the
 * same list. Selecting a page releases the player, stores the index in PlayerData and asks
 * TemplateViewModel for that template; its localPath result plays the page's cached file only
 * while the pager still shows that index. Tapping use shows a loading overlay, and MainViewModel's
 * progress, failure and ready streams update it or open ChoiceActivity. PlayerData's current index
 * and the nullable playerService are the state these paths share.
 */
package com.obvinix.videoeditor.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.TemplateCardPagerAdapter
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.customviews.videoplayer.CustomTextureView
import com.obvinix.videoeditor.databinding.ActivityTemplateBinding
import com.obvinix.videoeditor.server.PlayerService
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.Analytics
import unnamed.LogRecorder
import unnamed.PagPlayer
import unnamed.PermissionHelper
import unnamed.ResourceDownloader
import unnamed.PrefStore
import unnamed.PlayerData
import com.blankj.utilcode.util.SizeUtils
import kotlinx.coroutines.Dispatchers

/**
 * Serves as the adapter's item-use and play-state listener; initViewPager registers this activity
 * for both.
 */
class TemplateActivity :
    BaseVMActivity<ActivityTemplateBinding>(),
    TemplateCardPagerAdapter.OnItemUseListener,
    TemplateCardPagerAdapter.PlayStateListener {

    /**
     * Comes from the "classdata" extra in initData; pager positions and PlayerData's index both
     * point into its detail list.
     */
    private var classData: ClassData? = null
    /**
     * Set on every tap before the permission check, so a later grant in
     * onRequestPermissionsResult, and openChoiceScreen, can act on the last tapped template.
     */
    private var selectedTemplate : TemplateData? = null
    private val templateViewModel by lazy {
        getActivityScopeViewModel(TemplateViewModel::class.java)
    }
    private val mainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    /**
     * Each handler is a companion function that gets the activity passed in, and every observer is
     * bound to this activity's lifecycle.
     */
    override fun createObserver() {
        super.createObserver()

        templateViewModel.downloadState.observe(
            this
        ) { onLoadStatusChanged(this, it) }
        templateViewModel.localPath.observe(
            this
        ) { onPreviewPathReady(this, it) }
        // restoreState is triggered by restorePurchases in onResume.
        templateViewModel.restoreState.observe(
            this
        ) { saveWatermarkFlag(it) }
        mainViewModel.readyState.observe(
            this
        ) { onPresetStatusChanged(this, it) }
        mainViewModel.preFileData.observe(
            this
        ) { openChoiceScreen(this, it) }
        mainViewModel.sizeState.observe(
            this
        ) { onDownloadProgress(this, it) }

    }

    companion object {
        private fun onLoadStatusChanged(
            activity: TemplateActivity,
            status: Int?
        ) {
            // Statuses 1 and 2 both show the loading-failed toast; any other value, null included,
            // does nothing.
            when (status) {
                1 -> {
                    activity.runOnUiThread {
                        activity.showToast(R.string.loadingfailed)
                    }
                }

                2 -> {
                    activity.runOnUiThread {
                        activity.showToast(R.string.loadingfailed)
                    }
                }
            }
        }

        private fun onPreviewPathReady(
            activity: TemplateActivity,
            path: String?
        ) {
            // The path is used only while the visible page is still the one useTemplateAt last
            // stored, so a result for a page the user has left is dropped.
            if (activity.binding.verticalViewPag.currentItem ==
                PlayerData.getCurrentIndex()
            ) {
                activity.runOnUiThread {
                    prepareVideoPreview(path, activity)
                }
            }
        }

        private fun prepareVideoPreview(
            path: String?,
            activity: TemplateActivity
        ) {
            // The path only gates playback; the file actually played is rebuilt below from the
            // current index's videoUrl.
            if (path == null) return

            // ViewPager2's first child is its internal RecyclerView; the page view is found only
            // if still bound, which the offscreen limit set in initViewPager keeps true for every
            // page.
            val recyclerView = activity.binding.verticalViewPag.getChildAt(0) as RecyclerView
            val layoutManager = recyclerView.layoutManager
            val view = layoutManager?.findViewByPosition(PlayerData.getCurrentIndex()

            )
            // Null if the page has no view yet, and then nothing plays.
            val textureView = view?.findViewById<CustomTextureView>(
                R.id.video_view
            )

            // Builds externalCacheDir + "/" + the downloader's file name for the videoUrl; if
            // classData, detail, the entry at the current index or its videoUrl is null, the elvis
            // return leaves without playing.
            val filepath =
                "${activity.externalCacheDir?.path}/${ResourceDownloader.getFileName(
                    activity.classData?.detail?.get(
                        PlayerData.getCurrentIndex()

                    )?.videoUrl
                    ?: return
                )}"

            // Runs 50 ms later from the texture view's message queue, on the main thread.
            textureView?.postDelayed(
                {
                    playPreview(textureView, activity, filepath)
                },
                50
            )
        }

        private fun playPreview(
            textureView: CustomTextureView,
            activity: TemplateActivity,
            filepath: String
        ) {
            // Nothing plays if the surface texture is not yet available or the service is not yet
            // bound.
            textureView.surfaceTexture?.let {
                with(activity) {
                    playerService?.playFromStart(
                        it,
                        filepath
                    )
                }
            }
        }

        private fun saveWatermarkFlag(
            status: Int?
        ) {
            // Statuses 2 and 3 both store true under "FIST_WATER_FLAG"; other values write
            // nothing.
            when (status) {

                2 -> {
                    PrefStore.getInstance()?.putBoolean(
                        "FIST_WATER_FLAG",
                        true
                    )
                }

                3 -> {
                    PrefStore.getInstance()?.putBoolean(
                        "FIST_WATER_FLAG",
                        true
                    )
                }


            }
        }

        private fun onPresetStatusChanged(
            activity: TemplateActivity,
            status: Int?
        ) {
            // Both failure statuses hide the loading overlay shown by useTemplate and show the
            // same toast; other values leave the overlay up.
            when (status) {

                1 -> {
                    activity.runOnUiThread {
                        hideLoadingAndShowError(activity)
                    }
                }

                2 -> {
                    activity.runOnUiThread {
                        hideLoadingAndShowFailed(activity)
                    }
                }
            }
        }

        private fun hideLoadingAndShowFailed(
            activity: TemplateActivity
        ) {
            activity.binding.temproLayout.setVisibility(View.GONE)

            activity.showToast(
                R.string.loadingfailed
            )
        }

        private fun hideLoadingAndShowError(
            activity: TemplateActivity
        ) {

            activity.binding.temproLayout.setVisibility(View.GONE)
            activity.showToast(
                R.string.loadingfailed
            )
        }

        /**
         * The data argument is not read; without a selected template nothing happens, otherwise
         * the overlay hides and ChoiceActivity starts with the template as the "template" extra
         * and request code 1004.
         */
        private fun openChoiceScreen(
            activity: TemplateActivity,
            data: PagPlayer?
        ) {
            activity.selectedTemplate?.let {
                activity.binding.temproLayout.setVisibility(View.GONE)
                val intent =
                    Intent(
                        activity,
                        ChoiceActivity::class.java
                    )
                intent.putExtra(
                    "template",
                    it
                )
                activity.startActivityIfNeeded(intent, 1004)
            }
        }
        /**
         * Progress from sizeState is shown as a percentage, e.g. 42 becomes "42%".
         */
        private fun onDownloadProgress(activity: TemplateActivity,
                                       progress : Int?){
            activity.runOnUiThread {
                showProgressText(activity = activity, progress)
            }
        }
        private fun showProgressText(activity: TemplateActivity,
                                     progress: Int?){
            activity.binding.temproProtext.text = "${progress}%"
        }
    }


    /**
     * Needs initData to have set classData first; with no detail list it returns before creating
     * the adapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initViewPager() {

        val templates = classData?.detail ?: return
        mCardAdapter = TemplateCardPagerAdapter(
            this,
            templates as MutableList<TemplateData>
        )
        mCardAdapter.setMyClickListener(this)
        mCardAdapter.setPlayStateListener(this)
        // Stable ids must be set before the adapter is attached, which is why the adapter is
        // assigned last below.
        mCardAdapter.setHasStableIds(true)

        // Every page stays bound, so prepareVideoPreview can find the current page's view by
        // position. ViewPager2 rejects a limit below 1, so an empty detail list still gives 1.
        binding
            .verticalViewPag
            .setOffscreenPageLimit(templates.size.coerceAtLeast(1))

        binding.verticalViewPag.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageScrollStateChanged(state: Int) {
                    // The guide hides on the first scroll that settles while it is visible, and its
                    // animations stop. The stored flag keeps initView from showing it again.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && binding.guideLayout.visibility == View.VISIBLE) {
                        binding.guideLayout.setVisibility(View.GONE)
                        guideAnimators.forEach { it.cancel() }
                        // The flag is written only when it is still false.
                        if (PrefStore.getInstance()?.getBoolean("FIST_GUDIE_FLAG", false) == false)
                            PrefStore.getInstance()?.putBoolean("FIST_GUDIE_FLAG", true)
                    }
                }

                // Example: opened with position 4, the first callback is skipped and the later
                // setCurrentItem(4) posted from onResume prepares page 4; opened with position 0,
                // the first callback itself prepares page 0.
                override fun onPageSelected(position: Int) {
                    val page = intent.getIntExtra("position", 0)
                    // The first selection after opening is skipped unless the start page is 0
                    if (!firstSelect || (page == 0)) {
                        // Stops the previous page's video before the new template is requested.
                        playerService?.releasePlayer()
                        useTemplateAt(position)
                        "onPageSelected$position"
                    }
                    if (firstSelect) {
                        firstSelect = false
                    }
                }
            })
        binding.verticalViewPag.apply {
            adapter = mCardAdapter
        }
    }

    /**
     * Null until onServiceConnected and again after a disconnect; every use goes through a safe
     * call, so calls made before binding finishes do nothing.
     */
    private var playerService: PlayerService? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            // The cast needs the service to return its LocalBinder, that is, to run in this
            // process.
            val binder = service as PlayerService.LocalBinder
            playerService = binder.getService()
        }
        override fun onServiceDisconnected(
            name: ComponentName
        ) {
            playerService = null
        }
    }

    /**
     * The index is stored before the request because onPreviewPathReady and prepareVideoPreview
     * read it when the path comes back.
     */
    private  fun useTemplateAt(position: Int) {
        PlayerData.setCurrentIndex(position)
        classData?.detail?.let {
            templateViewModel.prepareTemplate(
                it[position],
                this
            )
        }
    }
    /**
     * Assigned only in initViewPager.
     */
    private lateinit var mCardAdapter: TemplateCardPagerAdapter

    override fun initData(
        bundle: Bundle?
    ) {
        classData =
            intent.getParcelableExtra(
                "classdata"
            )

        // Four actions are registered, but the receiver acts only on PLAY.
        val filter = IntentFilter()

        filter.addAction(
            "splayer.PLAY"
        )

        filter.addAction(
            "splayer.PAUSE"
        )

        filter.addAction(
            "splayer.RESUME"
        )

        filter.addAction(
            "splayer.UPDATE_PROGRESS"
        )

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(
            playbackReceiver,
            filter
        )

        classData?.detail?.let {
            // PlayerData gets the same list as the pager, so its index and pager positions match.
            PlayerData.setVideoList(it as MutableList<TemplateData>)
        }

        val intent = Intent(
            this,
            PlayerService::class.java
        )

        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
        // serviceConnection, so playerService is still null when initData returns.
        bindService(
            intent,
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(bundle: Bundle?) {
        initViewPager()

        // Cancels any running download before closing, as onBackPressed does.
        binding.templateBackBtn.setOnClickListener {
            ResourceDownloader.getInstance()?.cancel()
            finish()
        }
        // Only the English title is shown.
        binding.templateClassTitle.text = classData?.title?.translate?.en
        // The guide shows until the page callback stores the flag on the first settled scroll.
        if (PrefStore.getInstance()?.getBoolean("FIST_GUDIE_FLAG", false) == false) {
            startGuideAnimations()
            binding.guideLayout.setVisibility(View.VISIBLE)
        } else binding.guideLayout.setVisibility(View.GONE)
        // Swallow touches while the loading overlay is shown
        binding.temproLayout.setOnTouchListener { v, event -> true }
    }

    /**
     * Cleared by the first onPageSelected call, whether or not that call prepared a template.
     */
    private var firstSelect = true

    private val playbackReceiver = object : BroadcastReceiver() {

        override fun onReceive(context : Context, intent : Intent) {

            when (intent.action) {

                "splayer.PLAY" -> {

                    // Marks the current page as selected in the adapter when the service reports
                    // playback started.
                    mCardAdapter.setSelectedPosition(binding.verticalViewPag.currentItem)
                    "onPageSelected${binding.verticalViewPag.currentItem}"
                }

                "splayer.PAUSE" -> {

                }

                "splayer.RESUME" -> {

                }
                "splayer.UPDATE_PROGRESS" -> {
                }
            }
        }
    }

    /** The guide's animations, cancelled when the guide hides or the screen is destroyed. */
    private val guideAnimators = mutableListOf<AnimatorSet>()

    /**
     * All four sets repeat until cancelled. Each starts from the view's y at call time.
     */
    private fun startGuideAnimations() {
        val fingerSet =
            AnimatorSet()

        // The finger and the point icon both rise 60 dp from their y at call time, repeating every
        // 1500 ms.
        val fingerAnim =
            ObjectAnimator.ofFloat(
                binding.guideFiger,
                "translationY",
                binding.guideFiger.y,
                binding.guideFiger.y - SizeUtils.dp2px(60f)
            )

        fingerAnim.repeatCount =
            ObjectAnimator.INFINITE

        fingerSet.playTogether(
            fingerAnim
        )

        fingerSet.duration =
            1500

        fingerSet.interpolator =
            LinearInterpolator()

        fingerSet.start()

        val pointSet =
            AnimatorSet()

        var pointAnim =
            ObjectAnimator.ofFloat(
                binding.guidePointIcon,
                "translationY",
                binding.guidePointIcon.y,
                binding.guidePointIcon.y - SizeUtils.dp2px(60f)
            )

        pointAnim.repeatCount =
            ObjectAnimator.INFINITE

        pointSet.playTogether(
            pointAnim
        )

        pointSet.duration =
            1500

        pointSet.interpolator =
            LinearInterpolator()

        pointSet.start()

        val mark2Set =
            AnimatorSet()

        // Each mark2 cycle moves it up 3 dp while fading in and out again over 1500 ms.
        var mark2Move =
            ObjectAnimator.ofFloat(
                binding.guideMrak2,
                "translationY",
                binding.guideMrak2.y,
                binding.guideMrak2.y - SizeUtils.dp2px(3f)
            )

        mark2Move.repeatCount =
            ObjectAnimator.INFINITE

        var mark2Fade =
            ObjectAnimator.ofFloat(
                binding.guideMrak2,
                "alpha",
                0f, 1f, 0f
            )

        mark2Fade.repeatCount =
            ObjectAnimator.INFINITE

        mark2Set.playTogether(
            mark2Move,
            mark2Fade
        )

        mark2Set.duration =
            1500

        mark2Set.interpolator =
            LinearInterpolator()

        mark2Set.start()

        val mark1Set =
            AnimatorSet()

        val mark1Move =
            ObjectAnimator.ofFloat(
                binding.guideMrak1,
                "translationY",
                binding.guideMrak1.y,
                binding.guideMrak1.y - SizeUtils.dp2px(3f)
            )

        mark1Move.repeatCount =
            ObjectAnimator.INFINITE

        val mark1Fade =
            ObjectAnimator.ofFloat(
                binding.guideMrak1,
                "alpha",
                0f, 1f, 0f
            )

        mark1Fade.repeatCount =
            ObjectAnimator.INFINITE

        mark1Set.playTogether(
            mark1Move,
            mark1Fade
        )

        // Example: mark1 starts once after 500 ms and runs 1000 ms cycles, so its first pulse ends
        // at 1500 ms together with mark2's first; after that the 1000 and 1500 ms periods drift
        // apart.
        mark1Set.duration =
            1000
        mark1Set.startDelay =
            500

        mark1Set.interpolator =
            LinearInterpolator()

        mark1Set.start()
        // Kept so the page callback and onDestroy can cancel them.
        guideAnimators.addAll(listOf(fingerSet, pointSet, mark2Set, mark1Set))
    }

    override fun onItemClick(
        position: Int,
        template: TemplateData
    ) {

        template?.let {
            selectedTemplate =
                it
        }

        // With permissions missing the tap stops here; useTemplate runs later from
        // onRequestPermissionsResult if all are granted.
        if (!PermissionHelper.checkPermissions(this)) {
            return

        } else {
            useTemplate(
                template
            )
        }
    }

    private fun useTemplate(
        template: TemplateData?
    ) {

        // Free templates (isFree == 1) are logged with suffix _0 and all others, a null template
        // included, with _1; e.g. a free template titled Retro logs "Retro_0" and
        // "Template_Detail_Preset_Retro_0".
        if (template?.isFree == 1) {

            val title =
                template.title?.translate?.en

            Analytics.logEvent(
                this,
                "Template_Detail",
                "Preset",
                "${title}_0"
            )

            // The log line is written on the IO dispatcher in lifecycleScope, so it is cancelled
            // if the activity is destroyed first.
            this.lifecycleScope.launch(
                Dispatchers.IO
            ) {
                LogRecorder.write(
                    "Template_Detail_Preset_${title}_0"
                )
            }

        } else {

            val title =
                template?.title?.translate?.en

            Analytics.logEvent(
                this,
                "Template_Detail",
                "Preset",
                "${title}_1"
            )

            this.lifecycleScope.launch(
                Dispatchers.IO
            ) {
                LogRecorder.write(
                    "Template_Detail_Preset_${title}_1"
                )
            }
        }

        // The overlay swallows touches (see initView), blocking the pager until a failure or
        // openChoiceScreen hides it.
        binding.temproLayout.setVisibility(
            View.VISIBLE
        )

        binding.temproProtext.text =
            "0%"

        template?.let {
            // Results come back through sizeState for progress, readyState for failure and
            // preFileData for success.
            mainViewModel.prepareTemplate(
                it,
                this
            )
        }
    }

    /**
     * The adapter's play and pause events go straight to the service.
     */
    override fun onPlayStarted() {
        playerService?.resumePlayback()
    }

    override fun onPlayPaused() {
        playerService?.pausePlayback()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        ResourceDownloader.getInstance()?.cancel()

    }

    /**
     * Animators are cancelled and the player released while the service reference is still held,
     * then the service is unbound.
     */
    override fun onDestroy() {
        super.onDestroy()
        guideAnimators.forEach { it.cancel() }
        unregisterReceiver(
            playbackReceiver
        )
        playerService?.releasePlayer()
        unbindService(
            serviceConnection
        )
    }

    /**
     * autoPlay stays false while paused; onResume sets it back to true.
     */
    override fun onPause() {
        super.onPause()
        playerService?.pausePlayback()
        playerService?.autoPlay = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // An empty result array or any denied permission leaves the stored template unused; the
        // request code is not checked.
        if (grantResults.isNotEmpty() &&
            grantResults.all {
                it == PackageManager.PERMISSION_GRANTED
            }
        ) {
            selectedTemplate?.let {
                useTemplate(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        AppConfig.setPaused(false)

        // Results come back through restoreState and saveWatermarkFlag.
        templateViewModel.restorePurchases(this)

        // With a media player already present, the current page resumes after layout unless its
        // play icon shows the user had paused; otherwise the pager jumps without animation to the
        // "position" extra, which is what triggers the first real page selection.
        if (playerService?.mediaPlayer != null) {
            binding.verticalViewPag.post {
                val recyclerView = binding.verticalViewPag.getChildAt(0) as RecyclerView
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(binding.verticalViewPag.currentItem) as TemplateCardPagerAdapter.ViewPagerViewHolder
                if (!viewHolder.isPlayIconVisible) {
                    playerService?.resumePlayback()
                }
            }
        } else {
            binding.verticalViewPag.post {
                val position = intent.getIntExtra("position", 0)
                binding.verticalViewPag.setCurrentItem(
                    position,
                    false
                )
            }
        }

        // Set after the checks above, undoing the false set in onPause.
        playerService?.autoPlay = true
    }
}
