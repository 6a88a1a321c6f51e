/*
 * Gets a template video into the external cache and publishes its local path, downloading only
 * when no cached copy of a matching size exists. It also forwards subscribe and restore results
 * from BillingManager as raw integers. prepareTemplate checks the cache; downloadTemplate cancels
 * any running download before starting a new one. DownloadCallback checks the size again, posts
 * localPath and downloadState, and removes the file when a download fails or is cancelled.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.beans.TemplateData
import java.io.File
import kotlin.math.abs
import unnamed.BillingManager
import unnamed.ResourceDownloader
import unnamed.ResultListener
import unnamed.FileUtils

class TemplateViewModel : BaseViewModel() {

    val localPath: MutableLiveData<String> = MutableLiveData<String>()

    val downloadState: MutableLiveData<Int> = MutableLiveData()

    val restoreState: MutableLiveData<Int> = MutableLiveData()

    val subscribeState: MutableLiveData<Int> = MutableLiveData()

    /**
     * The result code is posted as received, without being mapped to any meaning here.
     */
    fun subscribe(context : Context) {
        val billingManager = BillingManager.getInstance()
        billingManager.subscribe(context, object : ResultListener{
            override fun onResult(i: Int) {
                subscribeState.postValue(i)
            }

        }, "com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe")
    }
    fun restorePurchases(context : Context) {
        val billingManager = BillingManager.getInstance()
        billingManager.restorePurchases(context, object: ResultListener {
            override fun onResult(i: Int) {
                restoreState.postValue(i)
            }

        })
    }

    fun prepareTemplate(model: TemplateData?, context : Context) {
        // A null model or a null videoUrl returns without posting anything.
        val videoUrl = model?.videoUrl ?: return
        // The name comes from the URL, so the same URL always maps to the same cache file and can
        // be reused.
        val downloadPath = context.externalCacheDir?.path + "/" + ResourceDownloader.getFileName(videoUrl)
        val file = File(downloadPath)
        if (file.exists()) {
            // The sizes may differ by up to 100: with videoSize 5000, a file of size 5080 is
            // reused, while one of 5200 is downloaded again. When no size is known, any existing
            // file counts as current.
            val isUpToDate = if (model.size?.videoSize == null) true else abs(model.size?.videoSize!! - FileUtils.getFileSize(downloadPath)) <= 100
            if (isUpToDate) {
                localPath.postValue(downloadPath)
            } else {
                downloadTemplate(videoUrl, downloadPath, model)
            }
        } else {
            downloadTemplate(videoUrl, downloadPath, model)
        }
    }

    fun downloadTemplate(url: String, filePath : String, data : TemplateData) {
        // Cancelling first means only the newest request stays active in the shared downloader.
        ResourceDownloader.getInstance()?.cancel()

        ResourceDownloader.getInstance()?.download(url, filePath, DownloadCallback(data, filePath, this))

    }

    /**
     * downloadState codes: 0 done and size matches, 1 size off by more than 100, 2 failed, 3
     * cancelled.
     */
    private class DownloadCallback(private  val data : TemplateData, private val filePath : String, private val model: TemplateViewModel) : ResourceDownloader.DownloadListener {
        override fun onComplete() {
            // This uses the same 100 tolerance as prepareTemplate; on a mismatch the file stays on
            // disk but localPath is not posted.
            var isUpToDate = if (data.size?.videoSize == null) true else abs(data.size?.videoSize!! - FileUtils.getFileSize(filePath)) <= 100
            if (isUpToDate) {
                model.localPath.postValue(filePath)
                model.downloadState.postValue(0)
            } else {
                model.downloadState.postValue(1)
            }
        }
        override fun onProgress(i: Int) {
        }

        override fun onCancel() {
            val video = File(filePath)
            if (video.exists()) {
                // Removing the partial file stops a later prepareTemplate from finding it and
                // treating it as cached.
                FileUtils.deleteFile(video)
            }
            model.downloadState.postValue(3)

        }

        override fun onFail(isTimeOut: Boolean) {
            model.downloadState.postValue(2)
            val video = File(filePath)
            if (video.exists()) {
                FileUtils.deleteFile(video)
            }

        }

    }
}
