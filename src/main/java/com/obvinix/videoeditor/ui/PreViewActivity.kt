/*
 * Plays a template composition as a looping preview with the user's media placed in its slots, and
 * lets the user replace, crop or background-remove each slot before exporting. initData gets the
 * template and slot list either from intent extras or from a history record's JSON. It reuses a
 * composition the app-scope MainViewModel already holds, or asks it to prepare one and waits for
 * preFileData. startPreview fills empty slots and hands list and composition to PreViewViewModel;
 * each per-slot editor returns through its own result launcher, which writes into videoModels and
 * later pushes that one slot back to the player. touchType records whether the last tap was on the
 * watermark or on export, and the restoreState observer uses it to decide the outcome.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.PreViewShowGridAdater
import com.obvinix.videoeditor.adapters.itemdecortion.DividerGridItemDecoration
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.WaterMarkFree
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.customviews.dialogs.SureToCloseDialog
import com.obvinix.videoeditor.databinding.ActivityPreViewBinding
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.obvinix.videoeditor.viewmodels.PreViewViewModel
import com.obvinix.videoeditor.viewmodels.TemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.LogRecorder
import unnamed.PagPlayer
import unnamed.PrefStore
import unnamed.TimeFormatter
import com.google.gson.reflect.TypeToken
import unnamed.WatermarkPrefs

/*
 * 预览以及选择视频
 */
@SuppressLint("HandlerLeak")
class PreViewActivity : BaseVMActivity<ActivityPreViewBinding>(),
    PreViewShowGridAdater.OnItemActionListener {

    /**
     * Created on the first showBackDialog call and reused after that, with its listener attached
     * only once.
     */
    private var backDialog: SureToCloseDialog? = null
    /**
     * Decides where initData reads its data and whether leaving asks for confirmation. True means
     * a fresh selection arrived in extras; false means a saved HistoryData record.
     */
    private var isNew = false
    private var gridAdapter: PreViewShowGridAdater? = null
    /**
     * One LocalFile per slot, indexed by the same position used for pagFile.entries. It is given
     * to the adapter in initView, and result handlers change it in place.
     */
    private var videoModels: MutableList<LocalFile>? = null
    /**
     * Set from mainViewModel.preFileData. Its entries are read by slot position for seek fractions
     * and layer sizes.
     */
    private var pagFile: PagPlayer? = null
    private var proDialog: LoadingDialog? = null
    private var templateModel: TemplateData? = null
    /**
     * 1 after a watermark tap, 2 after an export tap. When restoreState emits, the value set by
     * the most recent tap decides what happens.
     */
    private var touchType = 0
    /**
     * Declared nullable but never set to null. The toggles unwrap it with !!.
     */
    private var isPalay: Boolean? = true
    /**
     * True only when initData had to request preparation. Only then does applyPagComposition
     * install the emitted composition.
     */
    private var isNeedLoadData = false

    private val preViewViewModel: PreViewViewModel by lazy {
        getActivityScopeViewModel(PreViewViewModel::class.java)
    }
    private val templateViewModel: TemplateViewModel by lazy {
        getActivityScopeViewModel(TemplateViewModel::class.java)
    }
    private val mainViewModel: MainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    companion object {
        private const val UPDATE_PROGRESS = 0
    }

    /**
     * Runs on the main looper. updatePlayProgress queues the next message itself, so one message
     * starts a 200 ms refresh loop that lasts until onStop clears the queue.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == UPDATE_PROGRESS) {
            updatePlayProgress()
        }
        true
    }
    /**
     * Stores the returned file at the returned position right away. The adapter refresh and the
     * layer update run on the RecyclerView's queue 200 ms later. Playback jumps to that layer's
     * prerollFraction and resumes even when no file came back.
     */
    private val startForRepaceResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // Falls back to -1 when the result has no "postion" extra.
            val postion = data?.getIntExtra("postion", -1)
            val file: LocalFile? = data?.getParcelableExtra("value")
            if (file != null) {
                if (postion != null) {
                    videoModels?.set(postion, file)
                }
                binding.editRecyclerview.postDelayed({
                    if (postion != null) {
                        gridAdapter?.notifyItemChanged(postion)
                        updatePreviewItem(postion)
                    }
                }, 200)
            }
            var jump: Float? = null
            if (postion != null) {
                jump = pagFile?.entries?.get(postion)?.prerollFraction
            }
            if (jump != null) {
                binding.previewPre.setProgress(jump.toDouble())
                isPalay = true
                binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
                binding.previewPre.startPlay()
            }
            // This analytics event is sent only when a template is loaded.
            if (templateModel != null) {
                Analytics.logEvent(this, "Template_Detail", "Replace_ok", "1")
                lifecycleScope.launch(Dispatchers.Default) {
                    LogRecorder.write("Template_Detail_Replace_ok_1")
                }
            }
        }
    }

    /**
     * The slot comes from the adapter's selected position, not from the result. Only videoPath is
     * replaced, so videoPathOld still points at the unedited file. Refresh and the jump to the
     * layer's prerollFraction then follow the same steps as a replace.
     */
    private val startForEditeResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val postion = gridAdapter?.getSelectedPosition()
            //文件路径
            val filePath = data?.getStringExtra("outputpath")
            if (filePath != null) {
                if (postion != null) {
                    videoModels?.get(postion)?.videoPath = filePath
                }
                binding.editRecyclerview.postDelayed({
                    if (postion != null) {
                        gridAdapter?.notifyItemChanged(postion)
                        updatePreviewItem(postion)
                    }
                }, 200)
            }
            var jump: Float? = null
            if (postion != null) {
                jump = pagFile?.entries?.get(postion)?.prerollFraction
            }
            if (jump != null) {
                binding.previewPre.setProgress(jump.toDouble())
                isPalay = true
                binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
                binding.previewPre.startPlay()
            }
        }
    }

    /**
     * The slot comes from the adapter's selected position. Both videoPath and videoPathOld take
     * the matted image, so later gap filling copies the matted file. Playback is not moved here.
     */
    private val startForAiMattResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val postion = gridAdapter?.getSelectedPosition()
            //抠图完成后的图片路径，覆盖掉之前的路径
            val outname = data?.getStringExtra("outputpath")
            if (outname != null) {
                if (postion != null) {
                    videoModels?.get(postion)?.videoPathOld = outname
                    videoModels?.get(postion)?.videoPath = outname
                }
                binding.editRecyclerview.postDelayed({
                    if (postion != null) {
                        gridAdapter?.notifyItemChanged(postion)
                        updatePreviewItem(postion)
                    }
                }, 200)
            }
        }
    }

    //region LiveData Observers

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        // restorePurchases reports its outcome here. Value 1 and value 3 each act on touchType,
        // value 2 shows the connection toast, and any other value is ignored.
        templateViewModel.restoreState.observe(this) { value ->
            when (value) {
                1 -> runOnUiThread { onWatermarkStateChanged() }
                3 -> runOnUiThread { onSubscribeStateChanged() }
                2 -> runOnUiThread { showNotConnectedToast() }
            }
        }
        // Values 1 and 2 show the same toast and close the loading dialog; value 3 only closes it.
        mainViewModel.readyState.observe(this) { value ->
            when (value) {
                1 -> runOnUiThread { showLoadingFailed() }
                2 -> runOnUiThread { showLoadingFailedRetry() }
                3 -> runOnUiThread { dismissLoadingDialog() }
            }
        }
        // The emitted value is ignored; applyPagComposition reads preFileData.value again.
        mainViewModel.preFileData.observe(this) { _ ->
            runOnUiThread { applyPagComposition() }
        }
        mainViewModel.sizeState.observe(this) { value ->
            runOnUiThread { updateLoadingProgress(value) }
        }
    }

    /**
     * For a watermark tap, the frame is hidden and FIST_WATER_FLAG is stored as false, so onResume
     * keeps the frame hidden. For an export tap, the export opens and is logged with suffix "_1",
     * where the free path in onExportClick uses "_0". touchType 0 does nothing.
     */
    private fun onWatermarkStateChanged() {
        if (touchType == 1) {
            binding.preWaterFrame.visibility = View.GONE
            PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
            Analytics.logEvent(this, "Template_Detail", "Watermark", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Watermark 1")
            }
        } else if (touchType == 2) {
            startExportActivity()
            val model = templateModel
            if (model != null) {
                Analytics.logEvent(this, "Template_Detail", "Export", "${model.title?.translate?.en}_1")
                lifecycleScope.launch(Dispatchers.Default) {
                    LogRecorder.write("Template_Detail_Export${model.title?.translate?.en}_1")
                }
            }
        }
    }

    /**
     * For a watermark tap, an active free window from checkWatermarkFree is used first; the
     * subscription screen opens only when none applies. An export tap goes straight to the
     * subscription screen.
     */
    private fun onSubscribeStateChanged() {
        if (touchType == 1) {
            val removeWatermark = checkWatermarkFree()
            if (removeWatermark) return
            Analytics.logEvent(this, "Subscribe", "Source", "Use_Watermark")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Subscribe_SourceUse_Watermark")
            }
            openSubscription("Use_Watermark")
        } else if (touchType == 2) {
            Analytics.logEvent(this, "Subscribe", "Source", "Template")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Subscribe_SourceTemplate")
            }
            openSubscription("Template")
        }
    }

    private fun showNotConnectedToast() {
        showToast(R.string.notconnect_google)
    }

    private fun showLoadingFailed() {
        showToast(R.string.loadingfailed)
        proDialog?.dismiss()
    }

    private fun showLoadingFailedRetry() {
        showToast(R.string.loadingfailed)
        proDialog?.dismiss()
    }

    private fun dismissLoadingDialog() {
        proDialog?.dismiss()
    }

    /**
     * The dialog is dismissed on every emission. isNeedLoadData is not cleared here, so any later
     * emission installs the composition and runs startPreview again.
     */
    private fun applyPagComposition() {
        proDialog?.dismiss()
        if (isNeedLoadData) {
            pagFile = mainViewModel.preFileData.value
            binding.previewPre.setComposition(pagFile)
            binding.previewPre.setRepeatCount(-1)
            binding.previewPre.startPlay()
            startPreview()
        }
    }

    /**
     * sizeState must not emit null here, because the value is unwrapped with !!.
     */
    private fun updateLoadingProgress(progress: Int?) {
        proDialog?.updateProgress(progress!!)
    }
    //endregion

    // region Data Initialization

    override fun initData(savedInstanceState: Bundle?) {
        // In the history branch, templateData and showList are JSON strings parsed with Gson. If
        // the extra is missing, both fields end up null.
        isNew = intent.getBooleanExtra("isnew", false)
        if (isNew) {
            templateModel = intent.getParcelableExtra("template")
            videoModels = intent.getParcelableArrayListExtra("pathlist")
        } else {
            val data = intent.getParcelableExtra<HistoryData>("data")
            templateModel = Gson().fromJson(
                data?.templateData,
                object : TypeToken<TemplateData>() {}.type
            )
            videoModels = Gson().fromJson(
                data?.showList,
                object : TypeToken<MutableList<LocalFile>>() {}.type
            )
        }

        // Reuse path: a composition that is already prepared plays at once and nothing is loaded.
        // Otherwise prepareTemplate runs under a loading dialog, and the preFileData observer
        // finishes the setup.
        if (mainViewModel.preFileData.value?.getComposition() != null) {
            pagFile = mainViewModel.preFileData.value
            binding.previewPre.setComposition(pagFile)
            binding.previewPre.setRepeatCount(-1)
            binding.previewPre.startPlay()
            startPreview()
            isNeedLoadData = false
        } else {
            mainViewModel.prepareTemplate(templateModel, this)
            showLoadingDialog()
            isNeedLoadData = true
        }
    }

    // endregion

    //region UI Initialization

    override fun initView(savedInstanceState: Bundle?) {
        // Slots are listed side by side in a horizontal strip.
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding.editRecyclerview.setLayoutManager(manager)
        binding.editRecyclerview.setHasFixedSize(true)
        binding.editRecyclerview.addItemDecoration(DividerGridItemDecoration(this))
        gridAdapter = PreViewShowGridAdater(this, videoModels)
        binding.editRecyclerview.adapter = gridAdapter
        gridAdapter?.setOnItemClickListener(this)

        // Icon rule used throughout: while playing, the button shows the pause image; while
        // paused, it shows the play image.
        if (isPalay == true) {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
        } else {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_play)
        }

        // With a zero delay, this waits until the current message finishes. It then notifies item
        // 0 with the whole list as payload.
        binding.previewPre.postDelayed({ refreshAdapter() }, 0)

        binding.previewPlayBtn.setOnClickListener { view -> togglePlayback(view) }

        binding.previewTimeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // progress / 100.0 turns the bar position into a player fraction, so 50 gives 0.5.
            // This matches updatePlayProgress's max * progress only when the bar's max is 100.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.previewPre.setProgress(progress / 100.0)
                }
            }

            // Paired with resumeFromSeek below. Releasing the bar always resumes playback, even if
            // the preview was paused before the drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.previewPre.pauseForSeek(true)
                isPalay = false
                binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_play)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binding.previewPre.resumeFromSeek(true)
                binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
                isPalay = true
            }
        })

        binding.previewPre.setOnClickListener { view -> onPreviewClick(view) }

        binding.previewExportBtn.setOnClickListener { view -> onExportClick(view) }

        binding.preWaterFrame.setOnClickListener { view -> onWatermarkClick(view) }

        binding.previewBackBtn.setOnClickListener { view -> onBackClick(view) }

        binding.previewPre.initPlayer()

        // Posting waits until preLayout has been measured, because adjustPreviewLayout reads its
        // width and height.
        binding.preLayout.post {
            adjustPreviewLayout()
        }
    }

    private fun refreshAdapter() {
        videoModels?.let { gridAdapter?.notifyItemChanged(0, it) }
    }

    /**
     * Same toggle as onPreviewClick: isPalay flips, and icon and player follow it.
     */
    private fun togglePlayback(view: View) {
        isPalay = !isPalay!!
        if (isPalay == true) {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
            binding.previewPre.startPlay()
        } else {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_play)
            binding.previewPre.pausePlay()
        }
    }

    /**
     * A tap on the preview behaves exactly like the play button.
     */
    private fun onPreviewClick(view: View) {
        isPalay = !isPalay!!
        if (isPalay == true) {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_pasue)
            binding.previewPre.startPlay()
        } else {
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_play)
            binding.previewPre.pausePlay()
        }
    }

    /**
     * Any slot marked isIslost blocks export with a toast before touchType changes. A template
     * with isFree == 1 exports directly. Any other template first calls restorePurchases, and the
     * outcome arrives through the restoreState observer.
     */
    private fun onExportClick(view: View) {
        videoModels?.let {
            for (file in it) {
                if (file.isIslost) {
                    showToast(R.string.lostdata)
                    return
                }
            }
        }
        touchType = 2
        if (templateModel?.isFree == 1) {
            startExportActivity()
            val model = templateModel
            if (model != null) {
                Analytics.logEvent(this, "Template_Detail", "Export", "${model.title?.translate?.en}_0")
                lifecycleScope.launch(Dispatchers.Default) {
                    LogRecorder.write("Template_Detail_Export_${model.title?.translate?.en}_0")
                }
            }
        } else {
            templateViewModel.restorePurchases(this)
        }
    }

    /**
     * Sets touchType first so the restoreState outcome is handled as a watermark request.
     */
    private fun onWatermarkClick(view: View) {
        touchType = 1
        templateViewModel.restorePurchases(this)
    }

    /**
     * Same rule as onBackPressed: fresh sessions ask for confirmation, while history sessions just
     * finish.
     */
    private fun onBackClick(view: View) {
        if (isNew) {
            showBackDialog()
        } else {
            finish()
        }
    }

    /**
     * Sizes the preview frame to the template's shape. A 1080-wide, 1920-tall template gives ratio
     * 1920/1080 ≈ 1.778, so a 1600-px-tall frame becomes 900 px wide and the player 899. A zero
     * side keeps the default ratio. Equal nonzero sides make a square from the frame's width. With
     * no template, both null checks pass, so the square branch runs.
     */
    private fun adjustPreviewLayout() {
        var ratio: Float? = 1.7777778f
        if (templateModel?.height != 0 && templateModel?.width != 0) {
            ratio = if (templateModel?.width != null && templateModel?.height != null) {
                (templateModel?.height!! / (templateModel?.width!! * 1.0f))
            } else {
                null
            }
        }
        if ((templateModel?.height == templateModel?.width) && (templateModel?.height != 0 && templateModel?.width != 0)) {
            val previewWidth = binding.preLayout.width
            val previewLayoutParams = binding.preLayout.layoutParams
            previewLayoutParams.width = previewWidth
            previewLayoutParams.height = previewWidth
            binding.preLayout.layoutParams = previewLayoutParams

            binding.previewPre.layoutParams.width = previewWidth
            binding.previewPre.layoutParams.height = previewWidth
        } else {
            val previewHeight = binding.preLayout.height
            // Width comes from the frame's current height divided by the ratio. A null ratio, from
            // a template with one null side, leaves the layout unchanged.
            val previewWidth = ratio?.let { previewHeight / it }

            if (previewWidth != null) {
                val previewLayoutParams = binding.preLayout.layoutParams
                previewLayoutParams.width = previewWidth.toInt()
                binding.preLayout.layoutParams = previewLayoutParams

                binding.previewPre.layoutParams.width = previewWidth.toInt() - 1
                binding.previewPre.layoutParams.height = previewHeight
            }
        }
    }

    /**
     * Pass one records videoPathOld for every slot with a non-empty path and collects those slots.
     * Pass two gives each slot whose path is null a fresh copy of a filled slot, cycling through
     * the filled ones in order. Paths [a, null, b, null, null] become [a, a, b, b, a]. An
     * empty-string path is neither copied from nor filled.
     */
    private fun prepareVideoList() {
        val oldData = ArrayList<LocalFile>()
        videoModels?.let { list ->
            for (file in list) {
                file.videoPath?.let {
                    if (it.isNotEmpty()) {
                        if (file.videoPathOld.isNullOrEmpty()) {
                            file.videoPathOld = file.videoPath
                        }
                        oldData.add(file)
                    }
                }
            }
        }

        if (oldData.size > 0) {
            var index = 0
            videoModels?.forEachIndexed { i, e ->
                if (e.videoPath == null) {
                    val old = oldData[index]
                    // A new LocalFile keeps filled slots from sharing one instance. Fields not
                    // copied below keep LocalFile()'s defaults.
                    val localFile = LocalFile()
                    localFile.videoId = old.videoId
                    localFile.videoName = old.videoName
                    localFile.authorName = old.authorName
                    localFile.description = old.description
                    localFile.videoPath = old.videoPath
                    localFile.videoPathOld = old.videoPathOld
                    localFile.videoFolderPath = old.videoFolderPath
                    localFile.createTime = old.createTime
                    localFile.duration = old.duration
                    localFile.thumbPath = old.thumbPath
                    localFile.rotate = old.rotate
                    localFile.choiceNum = old.choiceNum
                    localFile.isVideo = old.isVideo
                    localFile.startTime = old.startTime
                    localFile.editindex = old.editindex
                    localFile.selecindex = old.selecindex
                    localFile.fileSize = old.fileSize
                    videoModels?.set(i, localFile)

                    index++
                    if (index >= oldData.size) {
                        index = 0
                    }
                }
            }
        }
    }

    /**
     * The fraction drives the seek bar through its max. Duration divided by 1,000,000 is passed as
     * seconds: 15,000,000 at progress 0.4 shows 6 and 15.
     */
    private fun updatePlayProgress() {
        val progress = binding.previewPre.progress
        binding.previewTimeSeek.setProgress((binding.previewTimeSeek.max * progress).toInt())
        val duration = binding.previewPre.totalDuration()
        val currentSeconds = (duration / 1000000 * progress).toLong()
        val totalSeconds = (duration / 1000000).toLong()
        binding.previewTimeStart.text = TimeFormatter.formatTime(currentSeconds)
        binding.previewTimeEnd.text = TimeFormatter.formatTime(totalSeconds)
        // Queues the next tick, which keeps the loop running while the activity is visible.
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200)
    }

    override fun onBackPressed() {
        if (isNew) {
            showBackDialog()
        } else {
            finish()
        }
    }

    // endregion

    // region Actions

    private fun startPreview() {
        prepareVideoList()

        if (videoModels != null && pagFile != null) {
            preViewViewModel.applyPreFileSelection(pagFile!!, videoModels!!)
        }

    }

    /**
     * Pauses on the layer's startFraction frame so the chosen slot is visible. The button then
     * shows play.
     */
    override fun onAdd(postion: Int, file: LocalFile?) {
        binding.previewPre.pausePlay()
        val jump = pagFile?.entries?.get(postion)?.startFraction
        if (jump != null) {
            binding.previewPre.setProgress(jump.toDouble())
            isPalay = false
            binding.previewPlayBtn.setImageResource(R.mipmap.seek_bar_play)
        }
    }

    /**
     * The cast needs videoModels to be a non-null ArrayList. The position goes out as "postion",
     * which startForRepaceResult reads back.
     */
    override fun onReplace(postion: Int, file: LocalFile?) {
        val intent = Intent(this@PreViewActivity, AgainChoiceActivity::class.java)
        val list = ArrayList(videoModels as ArrayList<LocalFile>)
        intent.putParcelableArrayListExtra("pathlist", list)
        intent.putExtra("postion", postion)
        startForRepaceResult.launch(intent)
        Analytics.logEvent(this@PreViewActivity, "Template_Detail", "Replace", "1")
        lifecycleScope.launch(Dispatchers.Default) {
            LogRecorder.write("Template_Detail_Replace 1")
        }
    }

    /**
     * The output name is the cache path, position and file name joined without a separator: "/c",
     * 2 and "a.png" give "/c2a.png". The editor opens only when the position has a layer, and it
     * gets that layer's size as its rect. With no template loaded there is no layer, and the tap
     * is ignored.
     */
    override fun onAdjust(postion: Int, file: LocalFile?) {
        //生成新的路径，防止原本的路径被覆盖
        val outname = "${externalCacheDir!!.path}${postion}${file?.videoName}"
        val size = pagFile?.entries?.size
        val movieLayer: PagPlayer.LayerEntry? = if (size != null && postion < size) {
            pagFile?.entries?.get(postion)
        } else {
            null
        }
        if (movieLayer != null && file != null) {
            val previewpath = file.videoPath
            if (previewpath != null) {
                launchEditPicture(previewpath, outname, movieLayer.width, movieLayer.height)
            }
        }
        // The edit event is logged even when no editor opened.
        Analytics.logEvent(this@PreViewActivity, "Template_Detail", "Edit", "1")
        lifecycleScope.launch(Dispatchers.Default) {
            LogRecorder.write("Template_Detail_Edit_1")
        }
    }

    /**
     * The output name inserts "matting": "/c", 2 and "a.png" give "/c2mattinga.png". The matting
     * screen opens even when the slot has no path, just without "bitmappath".
     */
    override fun onAiMatte(postion: Int, file: LocalFile?) {
        //生成新的路径，防止原本的路径被覆盖
        val outname =
            "${externalCacheDir!!.path}${postion}matting${file?.videoName}"
        val intent = Intent(this@PreViewActivity, AiMattMainActivity::class.java)
        val previewpath = file?.videoPath
        if (previewpath != null) {
            intent.putExtra("bitmappath", previewpath)
        }
        intent.putExtra("outputPath", outname)
        startForAiMattResult.launch(intent)
        Analytics.logEvent(
            this@PreViewActivity,
            "Template_Detail",
            "BackgroundRemove",
            "1"
        )
        lifecycleScope.launch(Dispatchers.Default) {
            LogRecorder.write("Template_Detail_BackgroundRemove1")
        }
    }

    /**
     * Stops playback before leaving. It passes the template, a copy of the slot list and isnew,
     * plus his_id only when this session came from a history record.
     */
    private fun startExportActivity() {
        binding.previewPre.stopPlay()
        val intent = Intent(this@PreViewActivity, ExportActivity::class.java)
        intent.putExtra("template", templateModel)
        val list = ArrayList(videoModels as ArrayList<LocalFile>)
        intent.putParcelableArrayListExtra("pathlist", list)
        val data = this@PreViewActivity.intent.getParcelableExtra<HistoryData>("data")
        intent.putExtra("isnew", isNew)
        if (data != null) {
            intent.putExtra("his_id", data.id)
        }
        startActivityIfNeeded(intent, 1007)
    }

    //endregion

    //region Helper Methods

    private fun openSubscription(type: String) {
        val intent = Intent(this@PreViewActivity, SubscriptionActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * The rect spans from the origin to the layer's width and height, so the editor crops to the
     * slot's shape.
     */
    private fun launchEditPicture(picturePath: String?, outputPath: String, right: Int, bottom: Int) {
        val intent = Intent(this@PreViewActivity, EditPictureActivity::class.java)
        intent.putExtra("bitmappath", picturePath)
        intent.putExtra("outputpath", outputPath)
        intent.putExtra("rect", Rect(0, 0, right, bottom))
        startForEditeResult.launch(intent)
    }

    /**
     * Reads the stored list of free watermark windows. The first window with startTime ≤ now ≤
     * endtTime is used up: the watermark is hidden, the flags are set, and that window is removed
     * and the list saved back. The method returns right after the remove, so iteration never
     * continues over the changed list. With no active window, FIST_WATER_FLAG is set to true and
     * false is returned.
     */
    private fun checkWatermarkFree(): Boolean {
        val spHelper = PrefStore.getInstance()
        val jsonRead = spHelper?.getString(WatermarkPrefs.freeListKey, "")
        val waterList: MutableList<WaterMarkFree>? = Gson().fromJson(
            jsonRead,
            object : TypeToken<MutableList<WaterMarkFree>>() {}.type
        )
        val current = System.currentTimeMillis()
        if (waterList != null) {
            for (free in waterList) {
                // Every stored window must have both times, because they are unwrapped with !!.
                val startTime = free.startTime!!
                val endTime = free.endtTime!!
                if ((current > endTime) || (startTime > current)) {
                    continue
                }
                binding.preWaterFrame.visibility = View.GONE
                PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", false)
                WatermarkPrefs.isWatermarkRemoved = true
                waterList.remove(free)
                PrefStore.getInstance()?.putString(WatermarkPrefs.freeListKey, Gson().toJson(waterList))
                return true
            }
        }
        PrefStore.getInstance()?.putBoolean("FIST_WATER_FLAG", true)
        return false
    }

    /**
     * Pushes just the slot at postion to the player through PreViewViewModel, once both the
     * composition and the file exist.
     */
    private fun updatePreviewItem(postion: Int) {
        val file = videoModels?.get(postion)
        if (pagFile != null && file != null) {
            preViewViewModel.applyLocalFileAt(pagFile!!, file, postion)
        }
    }

    /**
     * Reuses one dialog instance. If it is already added, it is dismissed first so show does not
     * run on an attached fragment.
     */
    private fun showLoadingDialog() {
        if (proDialog == null) {
            proDialog = LoadingDialog()
        }
        if (proDialog!!.isAdded) {
            proDialog!!.dismiss()
        }
        proDialog?.show(supportFragmentManager, "loading")
    }

    /**
     * Confirming opens TemplateActivity and finishes this screen; cancelling only closes the
     * dialog.
     */
    private fun showBackDialog() {
        if (backDialog == null) {
            backDialog = SureToCloseDialog()
            backDialog?.setMyBtnClickListener(object : SureToCloseDialog.SureToCloseListener {
                override fun onConfirm() {
                    backDialog?.dismiss()
                    val intent = Intent(this@PreViewActivity, TemplateActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onCancel() {
                    backDialog?.dismiss()
                }
            })
        }
        if (backDialog!!.isAdded) {
            backDialog!!.dismiss()
        }
        backDialog?.show(supportFragmentManager, "suertoclose")
    }

    // endregion

    override fun onResume() {
        super.onResume()
        // Restarts the progress loop, which onStop stopped.
        handler.sendEmptyMessage(UPDATE_PROGRESS)
        videoModels?.let { videoModels ->
            gridAdapter?.notifyItemRangeChanged(0, videoModels.size)
        }

        // A missing FIST_WATER_FLAG defaults to true, so the watermark frame stays visible until a
        // purchase or free window clears it.
        val isShow = PrefStore.getInstance()?.getBoolean("FIST_WATER_FLAG", true)
        if (isShow != null) {
            if (isShow) {
                binding.preWaterFrame.visibility = View.VISIBLE
            } else {
                binding.preWaterFrame.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing every message ends the self-queuing updatePlayProgress loop while the activity
        // is stopped.
        handler.removeCallbacksAndMessages(null)
    }
}
