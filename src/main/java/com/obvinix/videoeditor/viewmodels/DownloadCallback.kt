/*
 * Receives the outcome of one resource download and turns it into editor state. Each instance
 * holds the request it was made for: resource type, list index, template item, target view and
 * bitmap, and destination path. On completion it replays the load, so type 1 re-runs the filter, 2
 * the text sticker and 3 the sticker, and each loader then finds the file already cached.
 * Progress, failure and cancellation reach the list only through the view model's
 * stickerUpdateLiveData. Failure or cancellation also removes the file at filePath.
 */
package com.obvinix.videoeditor.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import androidx.lifecycle.viewModelScope

import com.obvinix.videoeditor.beans.StickerUpdateData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.ui.EditPictureActivity
import com.tenorshare.transform.view.GestureCropImageView

import java.io.File

import kotlinx.coroutines.launch

import unnamed.FileUtils
import unnamed.ResourceDownloader

internal class DownloadCallback(
    private val context: Context,
    private val type: Int,
    private val model: EditPictrueViewModel,
    private val data: TemplateData?,
    private val index: Int,
    private val view: GestureCropImageView?,
    private val bitmap: Bitmap?,
    private val filePath: String
) : ResourceDownloader.DownloadListener {
    /**
     * Runs the dispatch on the main thread. context must be the EditPictureActivity, or the cast
     * throws.
     */
    override fun onComplete() {
        (this.context as EditPictureActivity).runOnUiThread {
            dispatchDownloaded(this.type, this.model, this.data, this.index, this.context, this.view, this.bitmap)
        }
    }

    override fun onCancel() {
        // State 3 (cancelled). The file is deleted so a partial download is not later treated as
        // cached by an exists() check.
        this.model.stickerUpdateLiveData.postValue(
            StickerUpdateData(this.type,
                this.index,
                View.GONE,
                3))

        val file = File(this.filePath)
        if (file.exists()) {
            FileUtils.deleteFile(file)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Int) {
        // Every progress tick posts the same visible state 1, and the percentage itself is not
        // passed on.
        this.model.stickerUpdateLiveData.postValue(StickerUpdateData(this.type,
            this.index,
            View.VISIBLE,
            1))
    }

    override fun onFail(isTimeOut: Boolean) {
        // State 2 (failed). The file is removed for the same reason as on cancel.
        this.model.stickerUpdateLiveData.postValue(
            StickerUpdateData(this.type,
                index,
                View.GONE,
                2))

        val file = File(this.filePath)
        if (file.exists()) {
            FileUtils.deleteFile(file)
        }
    }

    companion object {
        private fun dispatchDownloaded(
            type: Int,
            model: EditPictrueViewModel,
            data: TemplateData?,
            index: Int,
            context: Context,
            view: GestureCropImageView?,
            bitmap: Bitmap?
        ) {
            // A type value other than 1, 2 or 3 loads nothing but still reaches the final state 0
            // post.
            when (type) {
                // 字体
                2 -> {
                    // loadTextSticker now finds the downloaded zip and unpacks it. It posts no
                    // success status itself, so state 0 comes from the post at the end of this
                    // method.
                    model.loadTextSticker(data, index, context)
                    if (data != null) {
                        data.isdownload = true
                    }
                }

                // 滤镜
                1 -> {
                    model.viewModelScope.launch {
                        // Filters need both view and bitmap. filterImage always passes them for
                        // type 1.
                        if (view == null || bitmap == null) {
                            return@launch
                        }

                        // Marked before the filter is applied, as the file is already here: the
                        // status posted below then rebinds the list without its spinner.
                        if (data != null) {
                            data.isdownload = true
                        }
                        model.getBitmap(data, context, view, bitmap)
                    }
                }

                // 贴纸
                3 -> {
                    model.loadStickerImage(data, index, context)
                    if (data != null) {
                        data.isdownload = true
                    }
                }
            }

            // Posted for every type once the load has been started. For type 1 the filter runs in
            // a coroutine and may finish after this post.
            model.stickerUpdateLiveData.postValue(StickerUpdateData(type,
                index,
                View.GONE,
                0))
        }
    }
}
