/*
 * Runs a picture editor: it loads an image from a path in the launching intent, lets the user
 * crop, rotate, flip and filter it, overlays picture and text stickers, and writes the result to
 * an output path that it returns to the caller. The bottom area shows one of five panels at a time
 * through showPanel. The main choice panel opens the crop, filter, sticker or text panel, and each
 * panel's ok or cancel button returns to it. loadTemplates builds the local template lists,
 * collectTemplates appends remote categories, and setupViews binds the lists; the three run again
 * whenever the application-scope main data changes. Filtering, sticker loading and export go
 * through the activity-scope view model, and createObserver routes that model's LiveData back here
 * to add stickers, keep the filtered bitmap and save the final image.
 */
package com.obvinix.videoeditor.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.FilerAdapter
import com.obvinix.videoeditor.adapters.StickerChoiceAdapter
import com.obvinix.videoeditor.adapters.StickerItemAdapter
import com.obvinix.videoeditor.adapters.TextItemAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.DividerGridItemDecoration
import com.obvinix.videoeditor.adapters.itemdecortion.GridItemDecoration
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.MainData
import com.obvinix.videoeditor.beans.StickerData
import com.obvinix.videoeditor.beans.StickerUpdateData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.TextStickerData
import com.obvinix.videoeditor.beans.TitleData
import com.obvinix.videoeditor.beans.TranslateData
import com.obvinix.videoeditor.customviews.clipsview.widget.ScaleView
import com.obvinix.videoeditor.customviews.dialogs.TextStickerInputDialog
import com.obvinix.videoeditor.customviews.sticker.widget.MyRelativeLayout
import com.obvinix.videoeditor.customviews.sticker.widget.TextStickerView
import com.obvinix.videoeditor.databinding.ActivityEditPictureBinding
import com.obvinix.videoeditor.viewmodels.EditPictrueViewModel
import com.obvinix.videoeditor.viewmodels.MainViewModel
import com.tenorshare.transform.view.TransformImageView
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.StickerItem
import com.blankj.utilcode.util.ImageUtils
import unnamed.Analytics
import unnamed.LogRecorder
import com.blankj.utilcode.util.SizeUtils

/**
 * Serves as the listener for the filter, text and sticker lists, the text sticker panel and the
 * text input dialog, so all of those callbacks land on this one activity and share its fields.
 */
class EditPictureActivity : BaseVMActivity<ActivityEditPictureBinding>(),
    FilerAdapter.OnItemClickListener, TextItemAdapter.TextItemClickListener,
    TextStickerView.StickerListener, TextStickerInputDialog.TextStickerInputListener,
    StickerItemAdapter.StickerItemClickListener {

    companion object {

    }

    /**
     * Created on the first text sticker click and reused after that; until then it is null and
     * every dialog call through ?. does nothing.
     */
    private var textInputDialog: TextStickerInputDialog? = null
    /**
     * Holds the sticker text as it was when the dialog opened, so onCancel can put it back after
     * live edits.
     */
    private var pendingText: String? = null


    /**
     * Both paths come from intent extras in initData; setupListeners turns them into the source
     * and output Uris, and outputPath is also the export target and the result extra.
     */
    var bitmapPath: String? = null
    var outputPath: String? = null
    /**
     * Only its width and height are used, as the crop's target aspect ratio; when it is null the
     * crop view keeps its own ratio.
     */
    private var cropRect: Rect? = null
    private val editViewModel: EditPictrueViewModel by lazy {
        getActivityScopeViewModel(
            EditPictrueViewModel::class.java
        )
    }
    private val mainViewModel: MainViewModel by lazy { getApplicationScopeViewModel(MainViewModel::class.java) }

    /**
     * Class lists hold whole categories. Stickers stay grouped, one pager page per class, while
     * text and filter classes are flattened into the template lists below.
     */
    private val stickerClasses: MutableList<ClassData> = mutableListOf()
    private val textClasses: MutableList<ClassData> = mutableListOf()
    private val filterClasses: MutableList<ClassData> = mutableListOf()
    /**
     * Flattened from textClasses and filterClasses by collectTemplates in class order, local
     * entries first; these are the lists the text grid and filter row adapters show.
     */
    private val textTemplates: MutableList<TemplateData> = mutableListOf()
    private val filterTemplates: MutableList<TemplateData> = mutableListOf()
    private var filterAdapter: FilerAdapter? = null
    private var textAdapter: TextItemAdapter? = null
    private var stickerAdapter: StickerChoiceAdapter? = null
    /**
     * The chosen filter. It is passed to cropAndSaveImage on export, read by the compare button
     * through its title, and cleared when the filter panel is closed.
     */
    private var selectedTemplate: TemplateData? = null
    private var textTemplate: TemplateData? = null
    private var stickerTemplate: TemplateData? = null
    /**
     * Kept so that the next setupViews call can detach it before linking a new mediator.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Set at the end of the first setupViews call; later calls then skip adding decorations and
     * listeners a second time.
     */
    private var viewsSetUp = false
    private var stickerBehavior: BottomSheetBehavior<MyRelativeLayout>? = null
    private var textBehavior: BottomSheetBehavior<MyRelativeLayout>? = null
    /**
     * Built in initView before setupListeners calls start on it. start fades the overlay toward
     * black, and reverse fades it back toward the tag colour while cropping.
     */
    private lateinit var valueAnimator: ValueAnimator
    /**
     * A mutable ARGB_8888 copy of the view's bitmap, taken once loading completes. The filter
     * panel's close and compare buttons restore it, and it is handed to every filterImage call.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * The last filtered bitmap from the view model; compare shows it again when the finger lifts.
     */
    private var filterBitmap: Bitmap? = null
    /**
     * The dial value the image was last rotated to, so each dial move applies only the difference.
     * Example: at 10 a move to 12.5 rotates by 2.5.
     */
    var rotation: Float = 0f
    /**
     * Toggled by the mirror button in step with each horizontalFlip call on the crop view.
     */
    var flipped = false

    /**
     * Receives the crop view's load callbacks; setupListeners registers it before setting the
     * image Uri.
     */
    private val transformListener: TransformImageView.TransformImageListener =
        object : TransformImageView.TransformImageListener {
            @SuppressLint("SetTextI18n")
            override fun onRotate(currentAngle: Float) {}
            override fun onScale(currentScale: Float) {}
            // When loading completes, the crop view fades in over 300 ms, the unfiltered copy is
            // taken, and the two sticker panels are sized to the crop rect.
            override fun onLoadComplete() {
                binding.ucrop.animate()
                    .alpha(1f)
                    .setDuration(300).interpolator =
                    AccelerateInterpolator()
                originalBitmap =
                    binding.ucrop.cropImageView.viewBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                // Posted so the overlay's crop rect is laid out before it is read. Both sticker
                // panels take the crop rect's size, which is the same width and height that
                // processBitmap passes to saveStickerImage.
                binding.ucrop.post(Runnable {
                    val layoutParams = binding.stickerPanel.layoutParams
                    layoutParams.width = binding.ucrop.overlayView.cropViewRect.width().toInt()
                    layoutParams.height = binding.ucrop.overlayView.cropViewRect.height().toInt()
                    binding.stickerPanel.layoutParams =
                        layoutParams

                    val layoutParams2 = binding.stickerTextPanel.layoutParams
                    layoutParams2.width = binding.ucrop.overlayView.cropViewRect.width().toInt()
                    layoutParams2.height = binding.ucrop.overlayView.cropViewRect.height().toInt()
                    binding.stickerTextPanel.layoutParams =
                        layoutParams2


                })
            }

            override fun onLoadFailure(e: Exception) {

            }
        }

    fun editViewModelOf(): EditPictrueViewModel = editViewModel
    fun mainViewModelOf(): MainViewModel = mainViewModel

    /**
     * Hides all five panels, then shows v. Each sticker panel accepts edits only while its own
     * panel is the one showing. The top bar is shown only on the main choice panel; INVISIBLE
     * keeps its space in the layout so nothing below shifts.
     */
    fun showPanel(v: ViewGroup) {
        binding.mainChoiceItem.root.isVisible = false
        binding.cropItem.root.isVisible = false
        binding.filersItem.root.isVisible = false
        binding.stickerItem.root.isVisible = false
        binding.textItem.root.isVisible = false
        v.isVisible = true
        binding.stickerPanel.setCanEdit(binding.stickerItem.root.isVisible)
        binding.stickerTextPanel.setCanEdit(binding.textItem.root.isVisible)
        if (binding.mainChoiceItem.root.isVisible) {
            binding.editTopLayout.visibility = View.VISIBLE
        } else {
            binding.editTopLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Gives the text and picture sticker sheets the same setup: they cannot be hidden, they start
     * collapsed, and they peek 160 dp.
     */
    fun initBottomSheets() {
        // 处理文字贴纸面板
        textBehavior = BottomSheetBehavior.from(binding.textItem.textNestedscrollview)
        textBehavior?.isHideable = false
        textBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        textBehavior?.peekHeight = SizeUtils.dp2px(160f)
        binding.textItem.textNestedscrollview.setBehavior(textBehavior!!)

        // 处理图片贴纸面板
        stickerBehavior = BottomSheetBehavior.from(binding.stickerItem.imgNestedscrollview)
        stickerBehavior?.isHideable = false
        stickerBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        stickerBehavior?.peekHeight = SizeUtils.dp2px(160f)
        binding.stickerItem.imgNestedscrollview.setBehavior(stickerBehavior!!)
    }


    /**
     * Rebuilds the local sticker, text and filter entries from bundled asset paths. The lists are
     * cleared first, so the call can repeat each time main data arrives without duplicating
     * entries; the sticker class list and the text and filter template lists are cleared here, and
     * collectTemplates relies on that.
     */
    fun loadTemplates() {

        stickerClasses.clear()
        textClasses.clear()
        filterClasses.clear()
        textTemplates.clear()
        filterTemplates.clear()

        var templateClass = ClassData()
        var titleData = TitleData()
        titleData.key_name = "Emoji"
        titleData.translate = TranslateData()
        titleData.translate!!.en = "Emoji"
        templateClass.title = titleData
        templateClass.detail = mutableListOf()
        // Builds 30 emoji stickers. For i = 7 the preview is img/thumb7.png, the file is
        // img/sticker7.png and the English title is sticker7.
        for (i in 1..30) {
            val templateData = TemplateData()
            templateData.previewUrl = "img/thumb$i.png"
            templateData.fileUrl = "img/sticker$i.png"
            templateData.title = TitleData()
            templateData.title?.translate = TranslateData()
            templateData.title?.translate?.en = "sticker${i}"
            templateData.isdownload = false
            templateData.isIsonline = false
            (templateClass.detail as MutableList<TemplateData>).add(templateData)
        }
        stickerClasses.add(templateClass)

        // The single text class has an empty title. Each of its 9 entries pairs a preview png with
        // a ttf font and a json file of the same number.
        templateClass = ClassData()
        titleData = TitleData()
        titleData.key_name = ""
        titleData.translate = TranslateData()
        titleData.translate!!.en = ""
        templateClass.title = titleData
        templateClass.detail = mutableListOf()
        for (i in 1..9) {
            val templateData = TemplateData()
            templateData.previewUrl = "text/text${i}.png"
            templateData.fileUrl = "text/text${i}.ttf"
            templateData.jsonUrl = "text/text${i}.json"
            templateData.title = TitleData()
            templateData.title?.translate = TranslateData()
            templateData.title?.translate?.en = "text${i}"
            templateData.isdownload = false
            templateData.isIsonline = false
            (templateClass.detail as MutableList<TemplateData>).add(templateData)
        }
        textClasses.add(templateClass)

        templateClass = ClassData()
        val filterTitleData = TitleData()
        filterTitleData.key_name = ""
        filterTitleData.translate = TranslateData()
        filterTitleData.translate!!.en = ""
        // the filter class shares the text class title
        templateClass.title = titleData
        templateClass.detail = mutableListOf()
        // The first filter entry, titled Original, has no fileUrl. The compare button checks for
        // this title.
        var templateData = TemplateData()
        templateData.title = TitleData()
        templateData.previewUrl = "filters/thumb2.png"
        templateData.title?.translate = TranslateData()
        templateData.title?.translate?.en = "Original"
        templateData.isdownload = false
        templateData.isIsonline = false
        (templateClass.detail as MutableList<TemplateData>).add(templateData)
        // Five cool-tone entries follow. For i = 3 the title is Cool 03, the preview is
        // filters/Cooltones/Cooltones 3thumb.png and the file is filters/Cooltones/Cool 3.jpg.
        for (i in 1..5) {
            templateData = TemplateData()
            templateData.previewUrl = "filters/Cooltones/Cooltones ${i}thumb.png"
            templateData.fileUrl = "filters/Cooltones/Cool ${i}.jpg"
            templateData.title = TitleData()
            templateData.title?.translate = TranslateData()
            templateData.title?.translate?.en = "Cool 0${i}"
            templateData.isdownload = false
            templateData.isIsonline = false
            (templateClass.detail as MutableList<TemplateData>).add(templateData)
        }
        filterClasses.add(templateClass)

    }

    /**
     * Reads the image, output path and crop rect extras, which setupListeners later reads. It
     * builds and binds the lists from whatever main data already exists, and it requests the
     * remote list only when there is none yet; the mainData observer rebuilds the lists when that
     * request lands.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        bitmapPath = intent.getStringExtra("bitmappath")
        outputPath = intent.getStringExtra("outputpath")
        cropRect = intent.getParcelableExtra<Rect>("rect")
        if (null == mainViewModel.mainData.value) {
            mainViewModel.getNetWorkTemplateList()
        }
        // loadTemplates must come before collectTemplates, because only loadTemplates clears the
        // flattened lists that collectTemplates appends to.
        loadTemplates()
        collectTemplates()
        setupViews()
        initBottomSheets()

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The animator runs between the tag background colour and black over 500 ms. Each frame
        // recolours the crop overlay's dimmed area.
        valueAnimator = ValueAnimator.ofArgb(
            this.getColor(R.color.tag_text_bg),
            Color.BLACK
        )
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener { animation -> updateDimmedColor(animation) }
        setupListeners()
    }

    /** 更新覆盖层颜色动画 回调 */
    private fun updateDimmedColor(animation: ValueAnimator) {
        binding.ucrop.overlayView.setDimmedColor(animation.animatedValue as Int)
        // Invalidates the overlay so the new dimmed colour is drawn on the next frame instead of
        // waiting for some other redraw.
        binding.ucrop.overlayView.invalidate()
    }

    /**
     * Connects each view model stream to one handler here: errors control the loading indicator,
     * selections add stickers, filter output is kept for compare, and the export stages run
     * through lutBitmap and stickerBitmap.
     */
    override fun createObserver() {
        editViewModelOf().apply {
            errorLiveData.observe(this@EditPictureActivity) { state ->
                onStatusChanged(state)
            }

            filterBitmap.observe(this@EditPictureActivity) { bitmap ->
                setFilterBitmap(bitmap)
            }

            stickerLiveData.observe(this@EditPictureActivity) { sticker ->
                onStickerSelected(sticker)
            }

            textStickerLiveData.observe(this@EditPictureActivity) { sticker ->
                onTextStickerSelected(sticker)
            }

            // A lutBitmap value goes to processBitmap, which combines it with both sticker banks.
            lutBitmap.observe(this@EditPictureActivity) { bitmap ->
                processBitmap(bitmap)
            }

            // A stickerBitmap value is the bitmap that saveBitmap writes to outputPath.
            stickerBitmap.observe(this@EditPictureActivity) { bitmap ->
                saveBitmap(bitmap)
            }

            stickerUpdateLiveData.observe(this@EditPictureActivity) { updateData ->
                onStickerUpdate(updateData)
            }

            stickerPage.observe(this@EditPictureActivity) { position ->
                onFilterPageChanged(position)
            }
        }

        mainViewModelOf().mainData.observe(this) { mainData ->
            onMainDataLoaded(mainData)
        }
    }

    /**
     * State 14 hides the loading indicator; other values leave it as it is.
     */
    private fun onStatusChanged(state: Int?) {
        when (state) {
            13 -> {
                runOnUiThread { }
            }

            14 -> {
                hideLoading()
            }
        }
    }

    /**
     * Stored only for the compare button; a null here stops compare from swapping the image back
     * on release.
     */
    private fun setFilterBitmap(bitmap: Bitmap?) {
        filterBitmap = bitmap
    }

    /**
     * Adds the loaded sticker to the picture panel and collapses the sheet so the image can be
     * seen.
     */
    private fun onStickerSelected(sticker: StickerData) {
        binding.stickerPanel.addSticker(sticker)
        stickerBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * A null text sticker is ignored; otherwise it is added and the text sheet collapses.
     */
    private fun onTextStickerSelected(sticker: TextStickerData?) {
        sticker?.let {
            binding.stickerTextPanel.addSticker(it)
            textBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    /**
     * Runs in lifecycleScope, so the call stops if the activity is destroyed. The banks are read
     * at call time, so stickers placed up to the export are included.
     */
    private fun processBitmap(bitmap: Bitmap) {
        lifecycleScope.launch {
            editViewModelOf().saveStickerImage(
                bitmap,
                binding.stickerPanel.bank,
                binding.stickerTextPanel.getBank(),
                binding.ucrop.overlayView.cropViewRect.width().toInt(),
                binding.ucrop.overlayView.cropViewRect.height().toInt()
            )
        }
    }

    /**
     * The finish is scheduled 1000 ms ahead on the crop view's queue and the JPEG is written on
     * the calling thread, so saving proceeds while that delay runs.
     */
    private fun saveBitmap(bitmap: Bitmap) {
        runOnUiThread { finishAfterDelay() }
        ImageUtils.save(bitmap, outputPath, Bitmap.CompressFormat.JPEG)
    }

    private fun finishAfterDelay() {
        binding.ucrop.postDelayed({ setResultAndFinish() }, 1000)
    }

    /**
     * Returns outputPath under the same outputpath key it arrived with, marks the result OK, hides
     * the loading indicator and closes.
     */
    private fun setResultAndFinish() {
        val intent = Intent()
        intent.putExtra("outputpath", outputPath)
        setResult(RESULT_OK, intent)
        hideLoading()
        finish()
    }

    private fun onStickerUpdate(updateData: StickerUpdateData) {
        runOnUiThread { handleStickerUpdate(updateData) }
    }

    /**
     * States 2 and 3 show the loading-failed toast. The matching adapter refreshes in every case,
     * so an item's state changes on screen even when loading failed.
     */
    private fun handleStickerUpdate(updateData: StickerUpdateData) {
        if (updateData.state == 2 || updateData.state == 3) {
            showToast(R.string.loadingfailed)
        }
        updateStickers(updateData)
    }

    private fun onFilterPageChanged(position: Int?) {

    }

    /**
     * The local templates are rebuilt and remote categories are appended (and flattened into the
     * text and filter lists) each time main data changes, then the views are rebuilt on the UI
     * thread.
     */
    private fun onMainDataLoaded(mainData: MainData) {
        loadTemplates()
        collectTemplates()
        runOnUiThread { initViewsAsync() }
    }

    /**
     * Only calls setupViews; onMainDataLoaded posts it to the UI thread because adapters and the
     * tab mediator must be rebuilt there.
     */
    private fun initViewsAsync() {
        setupViews()
    }

    /**
     * Remembers the sticker template and asks the view model to load it; the result arrives
     * through stickerLiveData.
     */
    override fun onItemClick(position: Int, templateData: TemplateData) {
        stickerTemplate = templateData
        editViewModelOf().loadStickerImage(templateData, position, this)
    }

    override fun onTextItemClick(position: Int, themeData: TemplateData) {
        textTemplate = themeData
        editViewModelOf().loadTextSticker(themeData, position, this)

    }

    /**
     * Passes the unfiltered copy taken at load time. Before loading completes that copy is null,
     * so the click only records the template.
     */
    override fun onFilterItemClick(position: Int, themeData: TemplateData?) {
        selectedTemplate = themeData
        val originalBitmap = originalBitmap
        if (originalBitmap != null) {
            editViewModelOf().filterImage(
                binding.ucrop.cropImageView,
                themeData,
                position,
                this@EditPictureActivity,
                originalBitmap
            )
        }
    }

    /** 监听器集中管理 */
    @SuppressLint("ClickableViewAccessibility")
    fun setupListeners() {

        // Starts on the main choice panel with crop gestures off, takes the dial's starting value
        // as the rotation baseline, and dims the overlay.
        showPanel(binding.mainChoiceItem.root)
        setPanelGestures(false)
        rotation = binding.cropItem.arcScaleview.getcurrentValue()

        valueAnimator.start()

        binding.editpictureBackBtn.setOnClickListener {
            finish()
        }

        // Export shows the loading indicator and hands the crop view, output path and chosen
        // filter to cropAndSaveImage. The steps after that come back through lutBitmap and
        // stickerBitmap.
        binding.editpictureOk.setOnClickListener {

            showLoading("")
            outputPath?.let { path ->
                editViewModelOf().cropAndSaveImage(
                    binding.ucrop.cropImageView,
                    path,
                    selectedTemplate,
                    this@EditPictureActivity
                )
            }

            Analytics.logEvent(this@EditPictureActivity, "Template_Detail", "Edit_ok", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Edit_ok1")
            }
        }



        // The crop panel is the only one that turns on drag, scale and the grid. reverse fades the
        // overlay away from black while the user crops.
        binding.mainChoiceItem.cropBtn.setOnClickListener {
            showPanel(binding.cropItem.root)
            setPanelGestures(true)
            valueAnimator.reverse()
            Analytics.logEvent(this@EditPictureActivity, "Template_Detail", "Crop", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Crop1")
            }
        }

        binding.mainChoiceItem.filterBtn.setOnClickListener {
            showPanel(binding.filersItem.root)
            setPanelGestures(false)

            Analytics.logEvent(this@EditPictureActivity, "Template_Detail", "Filters", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Filters1")
            }
        }

        // Keeps the crop as it stands, locks gestures again and dims the overlay.
        binding.cropItem.editOkBtn.setOnClickListener {

            showPanel(binding.mainChoiceItem.root)
            setPanelGestures(false)

            Analytics.logEvent(this@EditPictureActivity, "Template_Detail", "Crop_ok", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Crop_ok1")
            }

            valueAnimator.start()

        }

        // Discards the crop edits and resets the dial. The dial's new value is re-read as the
        // baseline, so the next dial move does not rotate by the old offset.
        binding.cropItem.editCancelBtn.setOnClickListener {

            showPanel(binding.mainChoiceItem.root)
            binding.ucrop.cropImageView.resetTransform()
            binding.cropItem.arcScaleview.resetScale()
            rotation = binding.cropItem.arcScaleview.getcurrentValue()
            setPanelGestures(false)
            valueAnimator.start()

        }
        // Same reset as cancel, but the crop panel stays open and gestures stay on.
        binding.cropItem.resetbtn.setOnClickListener {

            binding.ucrop.cropImageView.resetTransform()
            binding.cropItem.arcScaleview.resetScale()
            rotation = binding.cropItem.arcScaleview.getcurrentValue()

        }


        binding.cropItem.rotationbtn.setOnClickListener { rotateBy90() }
        binding.cropItem.swthicbtn.setOnClickListener {
            //镜像翻转
            flipped = !flipped
            binding.ucrop.cropImageView.horizontalFlip()
            binding.ucrop.cropImageView.setImageToWrapCropBounds()
        }
        // onScale rotates by the change since the last value and shows one decimal, for example
        // 12.5°. Animations are cancelled when a drag starts, and the image is fitted back inside
        // the crop bounds when it ends.
        binding.cropItem.arcScaleview.setSelectScaleListener(object : ScaleView.ScaleListener {
            @SuppressLint("SetTextI18n")
            override fun onScale(currentValue: Float) {
                val delta = currentValue - rotation
                binding.ucrop.cropImageView.postRotate(delta)
                binding.cropItem.textViewRotate.text = "%.1f°".format(Locale.getDefault(), currentValue)
                rotation = currentValue
            }

            override fun onScaleStart() {
                binding.ucrop.cropImageView.cancelAllAnimations()
            }

            override fun onScaleEnd() {
                binding.ucrop.cropImageView.setImageToWrapCropBounds()
            }

        })

        // Keeps the chosen filter and logs its English title, which is null when no filter was
        // picked.
        binding.filersItem.filersOkBtn.setOnClickListener {

            showPanel(binding.mainChoiceItem.root)
            setPanelGestures(false)


            Analytics.logEvent(
                this@EditPictureActivity,
                "Template_Detail",
                "Filters_ok",
                selectedTemplate?.title?.translate?.en
            )
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Filters_ok${selectedTemplate?.title?.translate?.en}")
            }

        }
        // Closing the filter panel shows the unfiltered copy again. Clearing selectedTemplate
        // means export applies no filter, and clearing filterBitmap keeps compare from showing the
        // discarded filter.
        binding.filersItem.filersClaoseBtn.setOnClickListener {
            showPanel(binding.mainChoiceItem.root)
            binding.ucrop.cropImageView.setImageBitmap(originalBitmap)
            binding.ucrop.cropImageView.setImageToWrapCropBounds()
            selectedTemplate = null
            filterBitmap = null
        }
        // Holding the button shows the unfiltered copy and releasing it shows the filtered bitmap.
        // The swap is skipped when Original is chosen; with no filter chosen the title is null,
        // which is not Original, so the swap still runs.
        binding.filersItem.filersCompareBtn.setOnTouchListener { v, event ->
            if (selectedTemplate?.title?.translate?.en != "Original") {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (null != originalBitmap) {
                            binding.ucrop.cropImageView.setImageBitmap(originalBitmap)
                            binding.ucrop.cropImageView.setImageToWrapCropBounds()
                        }
                    }


                    MotionEvent.ACTION_UP -> {
                        if (null != filterBitmap) {
                            binding.ucrop.cropImageView.setImageBitmap(filterBitmap)
                            binding.ucrop.cropImageView.setImageToWrapCropBounds()
                        }
                    }

                }
            }
            // Every touch event is consumed, so the button receives the whole gesture, including
            // the up event.
            true
        }



        // Logs one event per sticker in the picture bank, using each entry value's name; the
        // stickers stay on the panel.
        binding.stickerItem.stickerOkBtn.setOnClickListener {
            showPanel(binding.mainChoiceItem.root)

            stickerBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            for (sticker in binding.stickerPanel.bank) {
                Analytics.logEvent(
                    this,
                    "Template_Detail",
                    "Stickers_ok",
                    sticker.value.name
                )
                lifecycleScope.launch(Dispatchers.Default) {
                    LogRecorder.write("Template_Detail_Stickers_ok${sticker.value.name}")
                }
            }

        }

        // Returns to the main choice panel and leaves any stickers that were already placed.
        binding.stickerItem.stickerCancelBtn.setOnClickListener {
            showPanel(binding.mainChoiceItem.root)

        }


        binding.mainChoiceItem.stickerBtn.setOnClickListener {
            showPanel(binding.stickerItem.root)

            Analytics.logEvent(this, "Template_Detail", "Stickers", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Stickers1")
            }
        }
        // Works like the picture sticker ok button, but over the text panel's bank.
        binding.textItem.textOkBtn.setOnClickListener {
            showPanel(binding.mainChoiceItem.root)
            textBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)

            for (sticker in binding.stickerTextPanel.getBank()) {
                Analytics.logEvent(
                    this,
                    "Template_Detail",
                    "Text_ok",
                    sticker.value.name
                )
                lifecycleScope.launch(Dispatchers.Default) {
                    LogRecorder.write("Template_Detail_Text_ok${sticker.value.name}")
                }
            }

        }

        binding.textItem.textCancelBtn.setOnClickListener {
            showPanel(binding.mainChoiceItem.root)
        }


        binding.mainChoiceItem.textBtn.setOnClickListener {
            showPanel(binding.textItem.root)

            Analytics.logEvent(this, "Template_Detail", "Text", "1")
            lifecycleScope.launch(Dispatchers.Default) {
                LogRecorder.write("Template_Detail_Text1")
            }
        }
        binding.ucrop.cropImageView.setImageToWrapCropBounds()

        // 设置宽高比
        val aspectRatio = if (cropRect != null) {
            cropRect?.width()?.toFloat()?.div(cropRect?.height()!!)
        } else {
            null
        }
        aspectRatio?.let {
            binding.ucrop.cropImageView.setTargetAspectRatio(it)
        }
        // The listener is registered before the Uri is set, so the load-complete callback for this
        // image reaches it.
        binding.ucrop.cropImageView.setTransformImageListener(transformListener) //接收图片加载完成回调
        binding.ucrop.cropImageView.setImageUri(
            Uri.fromFile(bitmapPath?.let { File(it) }), Uri.fromFile(
                outputPath?.let { File(it) }
            )
        )

    }

    /**
     * Only the crop button passes true. The other callers pass false, so the image stays fixed
     * while filters, stickers or text are edited.
     */
    private fun setPanelGestures(enabled: Boolean) {
        // 设置CropImageView的手势状态
        binding.ucrop.cropImageView.setGestureEnabled(enabled)
        // 旋转手势禁用
        binding.ucrop.cropImageView.setRotateEnabled(false)
        // 缩放手势根据传入的false或true进行设置
        binding.ucrop.cropImageView.setScaleEnabled(enabled)
        // 将传入的enabled的值设置给CropView的网格状态
        binding.ucrop.overlayView.setShowCropGrid(enabled) //根据布尔值设置是否显示裁剪框的网格
    }

    /**
     * Adds 90 degrees to the crop view's rotation without touching the dial baseline, so dial
     * moves and these steps add up independently.
     */
    fun rotateBy90() {
        binding.ucrop.cropImageView.postRotate(90f)
        binding.ucrop.cropImageView.setImageToWrapCropBounds()
    }

    /**
     * Appends the remote categories after the local ones, so local entries come first in every
     * list. It does not clear anything and so must follow loadTemplates, or entries would appear
     * twice.
     */
    fun collectTemplates() {

        mainViewModel.mainData.value?.stickerListData?.category?.let { stickerClasses.addAll(it) }
        mainViewModel.mainData.value?.textListData?.category?.let { textClasses.addAll(it) }
        mainViewModel.mainData.value?.filterListData?.category?.let { filterClasses.addAll(it) }

        // Classes with a null detail list add nothing.
        for (classData in textClasses) {
            classData.detail?.let { detail ->
                for (templateData in detail) {
                    textTemplates.add(templateData)
                }
            }
        }

        for (classData in filterClasses) {
            classData.detail?.let { detail ->
                for (templateData in detail) {
                    filterTemplates.add(templateData)
                }
            }
        }
    }

    /**
     * Rebuilds the three adapters over the shared lists on every call. Each adapter is new, so no
     * notify is needed after the lists are rebuilt.
     */
    fun setupViews() {

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL


        //滤镜
        binding.filersItem.filersRecycler.layoutManager = manager
        binding.filersItem.filersRecycler.setHasFixedSize(true)
        // The decorations, the page callback and the tab listener are added on the first call
        // only: setupViews runs again for each catalogue that arrives.
        if (!viewsSetUp) binding.filersItem.filersRecycler.addItemDecoration(
            DividerGridItemDecoration(
                this
            )
        )
        filterAdapter = FilerAdapter(this, filterTemplates)
        binding.filersItem.filersRecycler.adapter = filterAdapter
        (binding.filersItem.filersRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        filterAdapter?.setOnItemClickListener(this)

        // Text templates are shown in a grid five columns wide.
        val manager2 = GridLayoutManager(this, 5)
        //字体
        binding.textItem.textListview.layoutManager = manager2
        if (!viewsSetUp) binding.textItem.textListview.addItemDecoration(
            GridItemDecoration(
                SizeUtils.dp2px(4.0f)
            )
        )
        binding.textItem.textListview.setHasFixedSize(true)
        textAdapter = TextItemAdapter(this, textTemplates)
        textAdapter?.setOnItemClickListener(this)
        binding.textItem.textListview.adapter = textAdapter

        // All animation durations are zero, so refreshes of the text grid show at once.
        binding.textItem.textListview.itemAnimator?.apply {
            addDuration = 0
            changeDuration = 0
            moveDuration = 0
            removeDuration = 0
        }
        binding.stickerTextPanel.setListener(this)

        stickerAdapter = StickerChoiceAdapter(this, stickerClasses)
        binding.stickerItem.stickerViewpager.adapter = stickerAdapter
        // Keeps every category page alive. stickerClasses always holds at least the local Emoji
        // class at this point, so the limit is at least 1, as ViewPager2 requires.
        binding.stickerItem.stickerViewpager.offscreenPageLimit = stickerClasses.size
        // Swiping is off, so pages change only through the tabs.
        binding.stickerItem.stickerViewpager.isUserInputEnabled = false
        // Initialize TabLayout and ViewPager2 connection

        // The previous call's mediator is detached, so only one links the tabs to the pager.
        tabMediator?.detach()
        // autoRefresh is false, so the tabs are rebuilt only by a new mediator on the next
        // setupViews call; smoothScroll is true. Each tab shows its class's English title in a
        // custom view.
        tabMediator = TabLayoutMediator(
            binding.stickerItem.stickerTablayout,
            binding.stickerItem.stickerViewpager,
            false,
            true
        )
        { tab: TabLayout.Tab, i: Int ->
            val tabView = View.inflate(
                this@EditPictureActivity,
                R.layout.custom_tab_layout,
                null
            )
            val titleTextView =
                tabView.findViewById<TextView>(R.id.tab_title_text)
            tab.customView = tabView
            titleTextView.text =
                stickerClasses[i].title?.translate?.en
            tab.customView = tabView
            // Tab 0 starts highlighted, since the selection listener is not called for the initial
            // tab.
            if (i == 0) {
                titleTextView.setTextColor(this.getColor(R.color.text_white))
            }

        }.also { it.attach() }


        // Selecting the first tab makes the pager and the tab colours agree after a rebuild.
        if (stickerClasses.size > 0) {
            val firstTab = binding.stickerItem.stickerTablayout.getTabAt(0)
            firstTab?.select()
        }



        // The page position is posted to the view model, so it may be called from any thread.
        if (!viewsSetUp) binding.stickerItem.stickerViewpager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                editViewModelOf().stickerPage.postValue(position)
            }
        })

        // Selected tabs are shown in white and unselected tabs in the dimmer unselected colour.
        if (!viewsSetUp) binding.stickerItem.stickerTablayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val titleTextView =
                    tab?.customView?.findViewById<TextView>(R.id.tab_title_text)
                titleTextView?.setTextColor(getColor(R.color.text_unselect_white))
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val titleTextView =
                    tab?.customView?.findViewById<TextView>(R.id.tab_title_text)
                titleTextView?.setTextColor(getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        viewsSetUp = true

    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateStickers(stickerUpdateData: StickerUpdateData) {
        runOnUiThread {
            refreshAdapters(stickerUpdateData)
        }
    }

    /**
     * Type 1 refreshes the filter row, type 2 the text grid, and type 3 only the sticker page
     * currently showing; any other type refreshes nothing.
     */
    private fun refreshAdapters(stickerUpdateData: StickerUpdateData) {
        when (stickerUpdateData.type) {
            1 -> {
                filterAdapter?.notifyDataSetChanged()
            }

            2 -> {
                textAdapter?.notifyDataSetChanged()
            }

            3 ->
                stickerAdapter?.refreshItemAdapter(binding.stickerItem.stickerViewpager.currentItem)
        }
    }


    /**
     * Only closes the dialog; onTextChanged has already pushed each edit to the text panel.
     */
    override fun onConfirm(text: String) {
        textInputDialog?.dismiss()
    }

    override fun onDelete() {

    }


    /**
     * Cancel puts back the text the dialog was opened with, then closes the dialog.
     */
    override fun onCancel(text: String) {
        pendingText?.let {
            binding.stickerTextPanel.setCuText(it)
            textInputDialog?.setText(it)
        }
        textInputDialog?.dismiss()
    }

    /**
     * Applies each edit straight to the selected text sticker. An empty input shows Abc in place
     * of the text.
     */
    override fun onTextChanged(text: String) {
        if (text.isNotEmpty()) {
            // Once the input exceeds 14 lines, one character is removed and the cursor moves to
            // the end.
            if (textInputDialog?.inputText?.lineCount!! > 14) {
                val start = textInputDialog?.inputText?.selectionStart
                val end = textInputDialog?.inputText?.selectionEnd
                var trimmedText = ""
                // With no selection and the cursor inside the text, the character just before the
                // cursor is removed. Example: text length 10 and cursor 5 keep text[0..4) and
                // text[5..10), dropping index 4. At position 0, at the end, or with a selection,
                // the last character goes instead.
                if (start == end) {
                    start!!
                    if (start < text.length && start >= 1) {
                        val before: String = text.substring(0, start - 1)
                        val after: String = text.substring(start)
                        trimmedText = before + after
                    } else {
                        trimmedText = text.substring(0, text.length - 1)
                    }
                } else {
                    trimmedText = text.substring(0, text.length - 1)
                }
                textInputDialog?.inputText?.setText(trimmedText)
                textInputDialog?.inputText?.setSelection(textInputDialog?.inputText?.text?.length!!)
            }
            // Reads the field again after any trimming, so the wrap below measures what the field
            // now holds.
            val str: String = textInputDialog?.inputText?.text?.toString()!!
            val sb: StringBuffer = StringBuffer(str)
            val paint: TextPaint = textInputDialog?.inputText?.paint!!
            val maxWidth = textInputDialog?.inputText?.width!!
            var flagIndex = 0 // 换行符的位置
            var curLen = 0 // 当前字符的总宽度
            for (i in str.indices) {
                val c = str[i]
                val width = paint.measureText(c.toString() + "").toInt()
                curLen += width
                flagIndex += 1
                if (c.toString() == "\n") { //遇到原本存在的换行符时重新计算宽度
                    curLen = 0
                    continue
                }
                // Worked example: with maxWidth 100 and every character 30 px wide, the first
                // three characters total 90, and the fourth brings the total to 120. So "\n" goes
                // in at index 3, in front of the character that crossed the width, and the running
                // width restarts at that character's 30. flagIndex counts the inserted break too,
                // so later breaks land in sb where their characters now are.
                if (curLen > maxWidth) { //加入换行符，是当前字符的宽度和大于最大宽度
                    sb.insert(flagIndex - 1, "\n")
                    flagIndex += 1
                    curLen = width
                }
            }
            // The panel gets the text with the breaks inserted to fit the field's width, and
            // separately the text as typed.
            binding.stickerTextPanel.setCuText(sb.toString())
            binding.stickerTextPanel.setNoCuText(str)
        } else {
            binding.stickerTextPanel.setCuText("Abc")
            binding.stickerTextPanel.setNoCuText("Abc")
        }
    }

    /**
     * Only stickers that have text open the input dialog.
     */
    override fun onStickerClick(sticker: StickerItem?) {
        sticker?.text?.let { showTextInputDialog(it) }
    }

    private fun showTextInputDialog(text: String) {
        // The single dialog instance is kept and reused, with this activity set as its listener
        // again on each open.
        if (textInputDialog == null) {
            textInputDialog = TextStickerInputDialog()
        }
        pendingText = text
        textInputDialog?.setMyBtnClickListener(this)
        // An already attached dialog is dismissed first, so show is never called on a fragment
        // that is still added.
        if (textInputDialog?.isAdded == true) {
            textInputDialog?.dismiss()
        }
        textInputDialog?.show(
            supportFragmentManager,
            "textinputdialog"
        )
        // The text and focus are applied 250 ms later, because show commits the fragment
        // asynchronously and the input does not exist right away.
        binding.textItem.textLayout.postDelayed({
            textInputDialog?.setText(text)
            textInputDialog?.focusInput()
        }, 250)
    }

    /**
     * The menu key also hides the loading indicator; the event is still passed on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            hideLoading()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Enter inserts a line break into the text sticker input
        if (event.keyCode == KeyEvent.KEYCODE_ENTER && textInputDialog?.inputText != null) {
            // Example: with the cursor at 3 in abcdef, the text becomes abc, a line break, def,
            // and the cursor moves to 4, capped at the text length.
            if (event.action == KeyEvent.ACTION_DOWN) {
                val selectionEnd = textInputDialog?.inputText?.selectionEnd
                if (textInputDialog?.inputText != null) {
                    textInputDialog?.inputText?.setText(
                        textInputDialog?.inputText?.editableText?.insert(
                            selectionEnd!!, "\n"
                        )
                    )
                }
                var selectionEnd2 = selectionEnd!! + 1
                if (selectionEnd2 > textInputDialog?.inputText?.text?.length!!) {
                    selectionEnd2 = textInputDialog?.inputText?.text?.length!!
                }
                textInputDialog?.inputText?.setSelection(selectionEnd2)
            }
            // Both the down and up Enter events are consumed while the dialog input exists, so the
            // default Enter handling never runs there.
            return true
        }

        return super.dispatchKeyEvent(event)
    }


}
