/*
 * Lets the user cut a subject out of an image and touch up the cut by hand. initData decodes the
 * file from the "bitmappath" extra, shrinking large images, and hands it with a Matting engine to
 * the view model's aiMatt. Each mattingBitmap it observes goes back through applyMask with the
 * original, and the maskedBitmap that follows triggers onReady. onReady loads the original into
 * aiDrwaClearView and the matting result into aiDrwaView, then releases the engine. Saving
 * combines the two layers, scales the result to the original's size, writes a PNG to outputPath
 * and returns that path to the caller.
 */
package com.obvinix.videoeditor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.obvinix.Matting
import com.obvinix.architecture.page.BaseVMActivity
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.customviews.ai.widget.DarwView
import com.obvinix.videoeditor.customviews.ai.widget.DarwViewClear
import com.obvinix.videoeditor.databinding.ActivityAiMattMainBinding
import com.obvinix.videoeditor.viewmodels.EditPictrueViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AppConfig
import unnamed.LogRecorder
import unnamed.ImageUtils
import unnamed.PrefStore
import unnamed.ToastUtils

class AiMattMainActivity : BaseVMActivity<ActivityAiMattMainBinding>() {
    /**
     * Created in initData and released in onReady once the matting result is on screen; null
     * before initData runs.
     */
    private var matting: Matting? = null
    /**
     * The decoded source image: its aspect ratio sizes the views, its size sets the saved output,
     * and onDestroy recycles it.
     */
    private var originalBitmap: Bitmap? = null
    private var bitmapPath: String? = null
    private var outputPath: String? = null
    private val viewModel: EditPictrueViewModel by lazy {
        getActivityScopeViewModel(EditPictrueViewModel::class.java)
    }
    /**
     * Tracks the active tool so a tap on the already active button does not rerun setEraserMode.
     */
    private var eraserMode = true

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedSateBundle: Bundle?) {
        // post waits until the view has been measured, because fitViewSize reads its width and
        // height.
        binding.aiDrwaView.post { fitViewSize() }
        binding.mattItem.aiCancelBtn.setOnClickListener(::onCancelClick)
        binding.mattItem.aiOkBtn.setOnClickListener(::onSaveClick)
        binding.atVisBtn.setOnTouchListener(::onTouchPreview)
        binding.mattItem.eraserBtn.setOnClickListener(::onEraserClick)
        binding.mattItem.repairBtn.setOnClickListener(::onRepairClick)
        // Both views start at the seek bar's initial size of 40, but later seek bar changes reach
        // only aiDrwaView.
        binding.mattItem.penSizeSeek.progress = 40
        binding.aiDrwaView.setstoker(40)
        binding.aiDrwaClearView.setstoker(40)
        binding.mattItem.penSizeSeek.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.aiDrwaView.setstoker(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // Undo and redo stay disabled until onChange reports stored paths.
        binding.mattItem.aiLastBtn.isEnabled=false
        binding.mattItem.aiNextBtn.isEnabled=false
        binding.aiDrwaView.darwListener = object : DarwView.DarwListener{
            override fun onMatrixChanged(matrix: Matrix) {
                // Copies the drawing view's transform to the clear view so both layers pan and
                // zoom together.
                binding.aiDrwaClearView.myTypeMatrix = matrix
                binding.aiDrwaClearView.invalidate()
            }

            override fun onChange() {
                // Undo is enabled while savePath holds strokes, and redo while deletePath holds
                // undone strokes.
                binding.mattItem.aiLastBtn.isEnabled= binding.aiDrwaView.savePath.size>0
                binding.mattItem.aiNextBtn.isEnabled= binding.aiDrwaView.deletePath.size>0
            }

        }

        binding.aiDrwaClearView.darwListener = object : DarwViewClear.DarwClearListener{

        }

        // aiNextBtn acts as redo and aiLastBtn as undo.
        binding.mattItem.aiNextBtn.setOnClickListener(::onRedoClick)
        binding.mattItem.aiLastBtn.setOnClickListener(::onUndoClick)
    }

    private fun onSaveClick(view: View) {
        binding.editEarLayout.visibility = View.GONE
        var bitmap: Bitmap? = null
        // aiDrwaView is hidden only during the press-and-hold preview. In the normal case the mask
        // from aiDrwaClearView is combined with aiDrwaView's bitmap, and nothing is saved if
        // either getbmp returns null.
        if (binding.aiDrwaView.visibility == View.VISIBLE) {
            val mask = binding.aiDrwaClearView.getbmp()
            mask?.let {
                binding.aiDrwaView.getbmp()?.let { originBmp ->
                    bitmap = viewModel.createMaskedBitmap(originBmp, it)
                }
            }
            bitmap?.let {
                // Scales back to the decoded original's size: a 540x720 view bitmap over a
                // 1080x1440 original is saved at 1080x1440.
                val resBitmap =
                    Bitmap.createScaledBitmap(it, originalBitmap!!.width, originalBitmap!!.height, true)
                com.blankj.utilcode.util.ImageUtils.save(resBitmap, outputPath, Bitmap.CompressFormat.PNG)
            }
        } else {
            // During the preview aiDrwaClearView already shows the composite from onTouchPreview,
            // so its bitmap is saved directly.
            bitmap = binding.aiDrwaClearView.getbmp()
            bitmap?.let {
                val resBitmap =
                    Bitmap.createScaledBitmap(it, originalBitmap!!.width, originalBitmap!!.height, true)
                com.blankj.utilcode.util.ImageUtils.save(resBitmap, outputPath, Bitmap.CompressFormat.PNG)
            }
        }
        Analytics.logEvent(this,"Template_Detail","BackgroundRemove_ok", "1")
        lifecycleScope.launch(Dispatchers.Main) {
            LogRecorder.write("Template_Detail_BackgroundRemove_ok1")//背景消除-处理成功

        }
        showLoading("", false)
        // The loading overlay covers a 500 ms pause, and finishWithResult then runs whether or not
        // a bitmap was written.
        view.postDelayed({
            finishWithResult()
        },500)
    }

    private fun finishWithResult() {
        hideLoading()
        val intent = Intent()
        // The result key is lowercase "outputpath", while initData reads the incoming path under
        // "outputPath".
        intent.putExtra("outputpath",outputPath)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    private fun fitViewSize() {
        if (originalBitmap == null) return
        // Portrait keeps the view height and narrows the width. For example, a 1000x2000 image
        // gives scale 2.0, so a view 1200 high becomes 600 wide.
        if (originalBitmap!!.width < originalBitmap!!.height) {
            val scale: Float = originalBitmap!!.height.toFloat() / originalBitmap!!.width
            val height = binding.aiDrwaView.height
            val layoutParams: ViewGroup.LayoutParams = binding.aiDrwaView.layoutParams
            layoutParams.width = (height / scale).toInt()
            layoutParams.height = height
            binding.aiDrwaView.layoutParams = layoutParams
            // The same LayoutParams object goes to all three stacked views so they stay exactly on
            // top of one another.
            binding.aiDrwaClearView.layoutParams = layoutParams
            binding.aiBg.layoutParams = layoutParams
        } else {
            // Landscape or square keeps the view width. For example, a 2000x1000 image gives scale
            // 2.0, so a 900-wide view becomes 450 high.
            val scale: Float = originalBitmap!!.width.toFloat() / originalBitmap!!.height
            val width = binding.aiDrwaView.width
            val layoutParams: ViewGroup.LayoutParams = binding.aiDrwaView.layoutParams
            layoutParams.width = width
            layoutParams.height = (width / scale).toInt()
            binding.aiDrwaView.layoutParams = layoutParams
            binding.aiDrwaClearView.layoutParams = layoutParams
            binding.aiBg.layoutParams = layoutParams
        }
    }

    private fun onMaskBitmap(bitmap: Bitmap?) {
        // runOnUiThread makes sure showMaskResult touches the views only on the UI thread.
        runOnUiThread { showMaskResult(bitmap) }
    }

    private fun showMaskResult(bitmap: Bitmap?) {
        // A null result does nothing, so the loading overlay stays up and the editor stays hidden.
        bitmap?.let {
            binding.aiDrwaView.postDelayed({
                onReady()
            }, 10)
        }
    }

    private fun onReady() {
        hideLoading()
        binding.editEarLayout.visibility = View.VISIBLE
        originalBitmap?.let {
            // The clear view holds the untouched original and the drawing view holds the matting
            // result that the user edits.
            binding.aiDrwaClearView.setBitmap(it)
        }
        viewModel.mattingBitmap.value?.let {
            binding.aiDrwaView.setSourceBitmap(it)
        }
        // The engine is no longer needed once its result is shown, and this activity never loads
        // it again.
        matting?.let {
            it.release()
        }
        setEraserMode(true)
        //添加提示封面
        if (PrefStore.getInstance()?.getBoolean(AppConfig.getFingerTipKey(), false) == false) {
            PrefStore.getInstance()?.putBoolean(AppConfig.getFingerTipKey(), true)
            ToastUtils.show(
                this@AiMattMainActivity, getString(R.string.use_fingers),
                Gravity.CENTER, 0
            )
        }
    }

    private fun onBitmapChanged(bitmap: Bitmap) {
        originalBitmap?.let {
            // Combines each new matting bitmap with the original. The result comes back through
            // maskedBitmap to onMaskBitmap.
            viewModel.applyMask(bitmap, it)
        }
    }

    /**
     * Press-and-hold preview: ACTION_DOWN shows the masked composite alone, and ACTION_UP (or
     * ACTION_CANCEL, when the press is taken away) restores the original and the editing layers.
     */
    private fun onTouchPreview(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                var bitmap: Bitmap? = null
                binding.aiDrwaClearView.getbmp()?.let {
                    binding.aiDrwaView.getbmp()?.let { originBmp ->
                        bitmap = viewModel.createMaskedBitmap(originBmp, it)
                    }
                }
                // If the composite cannot be built, the clear view keeps the original while the
                // other layers are hidden.
                bitmap?.let {
                    binding.aiDrwaClearView.setBitmap(it)
                }
                binding.aiBg.visibility = View.GONE
                binding.aiDrwaView.visibility = View.GONE
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                originalBitmap?.let {
                    binding.aiDrwaClearView.setBitmap(it)
                }
                binding.aiBg.visibility = View.VISIBLE
                binding.aiDrwaView.visibility = View.VISIBLE
            }
        }
        // Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP or ACTION_CANCEL
        // events coming to this listener.
        return true
    }

    private fun onEraserClick(view: View) {
        if (!eraserMode) {
            eraserMode = true
            setEraserMode(true)
        }
    }

    private fun onRepairClick(view: View) {
        if (eraserMode) {
            eraserMode = false
            setEraserMode(false)
        }
    }

    private fun onRedoClick(view: View) {
        binding.aiDrwaView.redo()
    }

    private fun onUndoClick(view: View) {
        binding.aiDrwaView.undo()
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    /**
     * Highlights the chosen tool's text and icon, dims the other, and switches aiDrwaView between
     * initEraser and initPen.
     */
    private fun setEraserMode(isEraser: Boolean) {
        if (isEraser) {
            binding.mattItem.eraserText.setTextColor(getColor(R.color.text_white))
            binding.mattItem.eraserImg.setBackgroundResource(R.mipmap.ai_delete_btn)
            binding.mattItem.repairText.setTextColor(getColor(R.color.text_white2))
            binding.mattItem.repairImg.setBackgroundResource(R.mipmap.ai_repair_btn)
            binding.aiDrwaView.initEraser()
        } else {
            binding.mattItem.eraserText.setTextColor(getColor(R.color.text_white2))
            binding.mattItem.eraserImg.setBackgroundResource(R.mipmap.ai_delete_btn_unselect)
            binding.mattItem.repairText.setTextColor(getColor(R.color.text_white))
            binding.mattItem.repairImg.setBackgroundResource(R.mipmap.ai_repair_btn_select)
            binding.aiDrwaView.initPen()
        }
    }

    override fun createObserver() {
        // Both observers follow this activity's lifecycle. mattingBitmap feeds applyMask, and
        // maskedBitmap leads to onReady.
        viewModel.maskedBitmap.observe(this, this::onMaskBitmap)
        viewModel.mattingBitmap.observe(this, this::onBitmapChanged)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The matting engine is loaded before the image is decoded, so aiMatt can use it.
        matting = Matting().apply {
            load(assets, "", false)
        }
        bitmapPath = intent.getStringExtra("bitmappath")
        outputPath = intent.getStringExtra("outputPath")
        // The loading overlay stays up until onReady hides it.
        showLoading("", false)
        try {
            val originImageSize = ImageUtils.getImageSize(bitmapPath)
            val originImageSizeW = originImageSize.width
            val originImageSizeH = originImageSize.height
            // Estimates ARGB memory at 4 bytes per pixel against a 2 MiB limit. An 800x600 image
            // needs 1,920,000 bytes, which fits, so it is decoded whole. A 1000x1000 image needs
            // 4,000,000 bytes, so it is decoded sampled with a 500x500 target.
            originalBitmap = if (originImageSizeW * originImageSizeH * 4 <= 1024 * 1024 * 2L) {
                BitmapFactory.decodeFile(bitmapPath)
            } else {
                ImageUtils.decodeSampledBitmap(bitmapPath, originImageSizeW / 2, originImageSizeH / 2)
            }

            // The results arrive through the observers set up in createObserver, not as a return
            // value.
            lifecycleScope.launch {
                matting?.let { matting ->
                    originalBitmap?.let { bitmap ->
                        viewModel.aiMatt(bitmap, matting)
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            // An OutOfMemoryError while decoding closes the activity and shows a failure toast.
            e.printStackTrace()
            finish()
            showToast(R.string.fail)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (originalBitmap!=null){
            // Frees the pixel memory of the decoded source when the activity is destroyed.
            originalBitmap!!.recycle()
        }
    }
}
