/*
 * Holds the picture editor's image work and publishes the results through LiveData, so callers
 * start a method and observe a field rather than use a return value; createMaskedBitmap is the
 * exception. Filters, text stickers and stickers share one loading pattern. Bundled items come
 * from assets, and online items come from the external cache under
 * ResourceDownloader.getFileName(url). A missing file is fetched by downloadResource, whose
 * DownloadCallback calls back into getBitmap, loadTextSticker or loadStickerImage once the file
 * exists. TemplateData.isdownload is set to true once an item's resource is available, and
 * stickerUpdateLiveData reports per-item state to the list. Bitmap work runs on
 * Dispatchers.Default, and view updates go back through the activity's runOnUiThread.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.net.Uri
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvinix.Matting
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.beans.StickerData
import com.obvinix.videoeditor.beans.StickerUpdateData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.TextJson
import com.obvinix.videoeditor.beans.TextStickerData
import com.obvinix.videoeditor.ui.EditPictureActivity
import com.tenorshare.transform.callback.BitmapCropCallback
import com.tenorshare.transform.view.GestureCropImageView

import java.io.File
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FileUtils
import unnamed.ImageLayer
import unnamed.JsonUtil
import unnamed.ResourceDownloader
import unnamed.StickerItem
import unnamed.ZipUtils

class EditPictrueViewModel : BaseViewModel() {
    val progressLiveData = MutableLiveData<Int>()
    val errorLiveData = MutableLiveData<Int>()
    /**
     * Filtered preview from getBitmap, a mutable ARGB_8888 copy.
     */
    val filterBitmap = MutableLiveData<Bitmap>()

    //贴纸
    val stickerLiveData = MutableLiveData<StickerData>()
    val textStickerLiveData = MutableLiveData<TextStickerData?>()
    val stickerBitmap = MutableLiveData<Bitmap>()

    /**
     * Result of the crop path in saveFilterBitmap.
     */
    val lutBitmap = MutableLiveData<Bitmap>()
    val maskedBitmap = MutableLiveData<Bitmap>()
    val mattingBitmap = MutableLiveData<Bitmap>()
    /**
     * Per-item status for the resource lists. It is built from the resource type, the item's
     * index, a View visibility and a state code: 0 once loaded, 1 while downloading, 2 on failure,
     * and 3 on cancel or when a cached file cannot be used.
     */
    val stickerUpdateLiveData = MutableLiveData<StickerUpdateData>()
    val stickerPage = MutableLiveData<Int>()

    //根据mask bmp原始背景bitmap得到一个新bitmap
    fun applyMask(bmp: Bitmap, source: Bitmap) {
        // The output takes the mask's size, and source is drawn unscaled at the origin. Source
        // pixels beyond the mask are cut off, and mask area beyond the source stays transparent.
        // DST_IN then keeps the source scaled by the mask's alpha: mask alpha 0 clears a pixel,
        // 255 keeps it, and 128 halves its alpha.
        val masked = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(masked)
        val paint = Paint()
        mCanvas.drawBitmap(source, Matrix(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mCanvas.drawBitmap(bmp, Matrix(), paint)
        maskedBitmap.postValue(masked)
    }

    //与applyMask相同的合成（开启抗锯齿），直接返回结果
    fun createMaskedBitmap(bmp: Bitmap, source: Bitmap): Bitmap {
        // Runs on the caller's thread and posts nothing.
        val resultBit = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(resultBit)
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        mCanvas.drawBitmap(source, Matrix(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mCanvas.drawBitmap(bmp, Matrix(), paint)
        return resultBit
    }

    //得到人像背景图
    suspend fun aiMatt(bitmap: Bitmap, matting: Matting) {
        withContext(Dispatchers.Default) {
            // A new mutable ARGB_8888 copy, so the bitmap passed in is never the one handed to
            // matting or posted.
            val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            matting.c(copy)
            mattingBitmap.postValue(copy)
        }
    }

    //加载滤镜生效图
    fun cropAndSaveImage(cropImageView: GestureCropImageView, outputPath: String, data: TemplateData?, context: Context) {
        // The crop result's Uri is not used. saveFilterBitmap reads the image back from outputPath
        // and filters it with the item's LUT.
        cropImageView.cropAndSaveImage(outputFormat, 90, object :
            BitmapCropCallback {
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                viewModelScope.launch {
                    saveFilterBitmap(cropImageView, outputPath, data, context)
                }
            }

            override fun onCropFailure(t: Throwable) {
                // Observers of errorLiveData get 14 when the crop or its filter fails and 13 when
                // filtering ends.
                errorLiveData.postValue(14)
            }
        })
    }

    //对裁剪后的图片应用滤镜
    private suspend fun saveFilterBitmap(view: GestureCropImageView, imagePath: String, data: TemplateData?, context: Context) {
        withContext(Dispatchers.Default) {
            // A null item, or one whose English title is "Original", skips the LUT and posts the
            // cropped image unchanged.
            if (data != null && data.title?.translate?.en != "Original") {
                // Decode or asset-open failures post 14 and leave lutBitmap without a value.
                runCatching {
                    val lut: Bitmap = if (data.isIsonline) {
                        // Online LUTs are read from the external cache under the file name
                        // ResourceDownloader derives from the URL. This is the same path
                        // filterImage downloads to.
                        BitmapFactory.decodeFile("${context.externalCacheDir?.path}/${data.fileUrl?.let { ResourceDownloader.getFileName(it) }}")
                    } else {
                        data.fileUrl?.let { context.assets.open(it) }.use { BitmapFactory.decodeStream(it) }
                    }
                    view.setLutBitmap(lut)
                    lutBitmap.postValue(view.filterImageBitmap(BitmapFactory.decodeFile(imagePath)))
                }.onFailure {
                    // A failed filter ends as a failed crop (14), without the completion 13.
                    errorLiveData.postValue(14)
                    return@withContext
                }
            } else {
                val bitmap = BitmapFactory.decodeFile(imagePath)
                lutBitmap.postValue(bitmap)
            }
            // Posted on every path that posted a bitmap.
            errorLiveData.postValue(13)
        }
    }

    fun filterImage(cropImageView: GestureCropImageView, data: TemplateData?, index: Int, context: Context, oldBitmap: Bitmap) {
        // Online items need a URL. Without one the call returns with no post and no status.
        if (data != null && data.isIsonline) {
            val url = data.fileUrl ?: return
            val filePath = "${context.externalCacheDir?.path}/${ResourceDownloader.getFileName(url)}"
            // A file already in the cache skips the download. Otherwise type 1 is downloaded, and
            // DownloadCallback calls getBitmap once it completes.
            if (File(filePath).exists()) {
                viewModelScope.launch {
                    data.isdownload = true
                    getBitmap(data, context, cropImageView, oldBitmap)
                }
            } else {
                downloadResource(
                    url,
                    filePath, data, 1, index, context, cropImageView, oldBitmap)
            }
        } else {
            // Bundled items and a null item are marked downloaded at once and filtered from
            // assets.
            viewModelScope.launch {
                data?.isdownload = true
                getBitmap(data, context, cropImageView, oldBitmap)
            }
        }
    }

    //得到过滤图bitmap
    suspend fun getBitmap(data: TemplateData?, context: Context, view: GestureCropImageView, bitmap: Bitmap) {
        withContext(Dispatchers.Default) {
            // A null item also passes this test, because null differs from "Original", so it goes
            // to the LUT branch. There the asset stream is null, and any exception inside
            // runCatching is dropped. Nothing is posted and the view keeps its image.
            if (data?.title?.translate?.en != "Original") {
                runCatching {
                    val lut: Bitmap = if (data != null && data.isIsonline) {
                        BitmapFactory.decodeFile("${context.externalCacheDir?.path}/${data.fileUrl?.let { ResourceDownloader.getFileName(it) }}")
                    } else {
                        val stream = data?.fileUrl?.let { context.assets.open(it) }
                        stream.use { BitmapFactory.decodeStream(it) }
                    }
                    view.setLutBitmap(lut)
                    // The same mutable copy goes both to filterBitmap and to the view.
                    val copy = view.filterImageBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true)
                    filterBitmap.postValue(copy)
                    // launch inside this Default-dispatched block only queues the view update onto
                    // the main thread via runOnUiThread, since Android views must not be touched
                    // from a worker thread.
                    launch {
                        (context as EditPictureActivity).runOnUiThread {
                            view.setImageBitmap(copy)
                            view.setImageToWrapCropBounds()
                        }
                    }
                }
            } else {
                launch {
                    (context as EditPictureActivity).runOnUiThread {
                        // For "Original", the unfiltered bitmap the caller passed in is restored.
                        view.setImageBitmap(bitmap)
                        view.setImageToWrapCropBounds()
                    }
                }
            }
        }
    }

    //贴纸
    suspend fun saveStickerImage(
        bitmap: Bitmap,
        imageLayers: LinkedHashMap<Int, ImageLayer>,
        stickerItems: LinkedHashMap<Int, StickerItem>,
        oWidth: Int,
        oHeight: Int
    ) {
        withContext(Dispatchers.Default) {
            // The base is scaled to oWidth x oHeight with filtering off, so scaling samples
            // nearest neighbours. Layer matrices and sticker positions are drawn in this output's
            // coordinates.
            val outputBitmap = Bitmap.createScaledBitmap(
                bitmap.copy(
                    Bitmap.Config.ARGB_8888,
                    true
                ), oWidth, oHeight, false
            )
            // 将所有图层合并到一个新的 Bitmap 中
            val canvas = outputBitmap?.let { Canvas(it) }
            // Layers are drawn in each map's insertion order, each on top of the previous. Entries
            // without a bitmap or a matrix are skipped. Every layer ends up below every sticker.
            for (key in imageLayers.keys) {
                val layer = imageLayers[key] ?: continue
                val layerBitmap = layer.bitmap ?: continue
                val matrix = layer.matrix ?: continue
                canvas?.drawBitmap(layerBitmap, matrix, null)
            }
            // 分步骤绘制每个贴纸
            if (!stickerItems.isEmpty()) {
                for (key in stickerItems.keys) {
                    val item = stickerItems[key]
                    // 保存当前 Canvas 状态
                    canvas!!.save()
                    // 绘制贴纸
                    item?.draw(canvas, item.x, item.y, item.scale, item.rotation)

                    // 恢复 Canvas 状态（为下一个贴纸准备干净的起点）
                    canvas.restore()
                }
            }
            // Posted once, after all layers and stickers are drawn.
            stickerBitmap.postValue(outputBitmap)
        }
    }

    // type: 1 滤镜, 2 字体, 3 贴纸
    fun downloadResource(url: String?, filePath: String, data: TemplateData?, type: Int, index: Int, context: Context, view: GestureCropImageView?, bitmap: Bitmap?) {
        // The same filePath goes to the downloader and to the callback, which deletes that file on
        // failure or cancel. If getInstance() gives null, nothing downloads and no status is
        // posted.
        ResourceDownloader.getInstance()?.download(url, filePath, DownloadCallback(context, type, this@EditPictrueViewModel, data, index, view, bitmap, filePath))
    }

    //add 贴纸
    fun loadStickerImage(data: TemplateData?, index: Int, context: Context) {
        // Online stickers follow filterImage's pattern. A cached file is decoded here. A missing
        // one is downloaded as type 3, and DownloadCallback calls this method again once the file
        // exists.
        if (data?.isIsonline == true) {
            val url = data.fileUrl ?: return
            val filePath = "${context.externalCacheDir?.path}/${ResourceDownloader.getFileName(url)}"
            if (File(filePath).exists()) {
                try {
                    val bitmap = BitmapFactory.decodeFile(filePath)
                    // A file that decodes to null posts neither the sticker nor a status.
                    if (bitmap != null) {
                        data.isdownload = true
                        stickerLiveData.postValue(StickerData(bitmap, data.title?.translate?.en))
                        stickerUpdateLiveData.postValue(
                            StickerUpdateData(
                                3,
                                index,
                                View.GONE,
                                0
                            )
                        )
                    }
                } catch (e: Exception) {
                    // An exception marks the item with state 3 and deletes the cached file, so the
                    // next call for this item downloads it again.
                    stickerUpdateLiveData.postValue(
                        StickerUpdateData(
                            3,
                            index,
                            View.GONE,
                            3
                        )
                    )
                    val file = File(filePath)
                    if (file.exists()) {
                        FileUtils.deleteFile(file)
                    }
                }
            } else {
                downloadResource(
                    url,
                    filePath, data, 3, index, context, null, null)
            }
        } else {
            // Bundled stickers are decoded from the asset at fileUrl. A null item gives a null
            // stream, decodeStream(null) returns null, and nothing is posted.
            val bitmap =
                data?.fileUrl?.let { context.assets.open(it) }.use { BitmapFactory.decodeStream(it) }
            if (bitmap != null) {
                data?.isdownload = true
                stickerLiveData.postValue(StickerData(bitmap, data?.title?.translate?.en))
                stickerUpdateLiveData.postValue(
                    StickerUpdateData(
                        3,
                        index,
                        View.GONE,
                        0
                    )
                )
            }
        }
    }

    fun loadTextSticker(data: TemplateData?, index: Int, context: Context) {
        if (data?.isIsonline == true) {
            val url = data.fileUrl ?: return
            val filePath = "${context.externalCacheDir?.path}/${ResourceDownloader.getFileName(url)}"
            // A cached zip is unpacked into the external cache dir. The .ttf file gives the
            // typeface and the .json file is parsed as TextJson. With several files of one kind,
            // the last one listed wins.
            if (File(filePath).exists()) {
                try {
                    val files = ZipUtils.unzip(filePath, context.externalCacheDir?.path)
                    val stickerData = TextStickerData()
                    stickerData.name = data.title?.translate?.en
                    if (files != null) {
                        for (item in files) {
                            if (item.extension == "ttf") {
                                stickerData.typeface = Typeface.createFromFile(item)
                            } else if (item.extension == "json") {
                                stickerData.textJson =
                                    JsonUtil.parseFile(item, TextJson::class.java)
                            }
                        }
                    }
                    // Success posts no stickerUpdateLiveData status here. On the download path,
                    // DownloadCallback posts state 0 afterwards.
                    textStickerLiveData.postValue(stickerData)
                    data.isdownload = true
                } catch (e: Exception) {
                    // Any unzip, font or JSON error posts state 3 for type 2 and deletes the zip,
                    // so the next call downloads it again.
                    stickerUpdateLiveData.postValue(
                        StickerUpdateData(
                            2,
                            index,
                            View.GONE,
                            3
                        )
                    )
                    val file = File(filePath)
                    if (file.exists()) {
                        FileUtils.deleteFile(file)
                    }
                }
            } else {
                downloadResource(
                    url,
                    filePath, data, 2, index, context, null, null)
            }
        } else {
            // Bundled text stickers use fileUrl as the font asset path and jsonUrl as the JSON
            // asset path.
            val typeface =
                data?.fileUrl?.let { Typeface.createFromAsset(context.assets, it) }
            val parseAsset = JsonUtil.parseAsset(context, data?.jsonUrl, TextJson::class.java)
            val stickerData = TextStickerData()
            stickerData.typeface = typeface
            stickerData.textJson = parseAsset
            stickerData.name = data?.title?.translate?.en
            textStickerLiveData.postValue(stickerData)
            data?.isdownload = true
        }
    }

    companion object {

        /**
         * Format handed to GestureCropImageView.cropAndSaveImage.
         */
        val outputFormat = Bitmap.CompressFormat.PNG
    }
}
