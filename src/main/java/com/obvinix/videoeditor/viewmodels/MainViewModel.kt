/*
 * Drives the template catalogue and prepares template files for the pages that share this view
 * model. A catalogue request first hides earlier failures, then posts either mainData or
 * errorData. A template is reused from the external cache directory when the file exists, is about
 * the right size and loads into the player. Otherwise it is downloaded, and
 * TemplateDownloadCallback posts progress to sizeState and the outcome to preFileData and
 * readyState.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.architecture.response.DataResult
import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.GetTemplatePram
import com.obvinix.videoeditor.beans.MainData
import com.obvinix.videoeditor.beans.TemplateData
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient
import unnamed.FileUtils
import unnamed.LogUploader
import unnamed.PagPlayer
import unnamed.RequestError
import unnamed.RequestHelper
import unnamed.ResourceDownloader

class MainViewModel : BaseViewModel() {

    val mainData = MutableLiveData<MainData>()

    val progressState = MutableLiveData<Int>()

    val queueState = MutableLiveData<Int>()

    val errorData = RequestErrorData()
    val fileStatus = MutableLiveData<Int>()

    val preFileData = MutableLiveData<PagPlayer>()

    val readyState = MutableLiveData<Int>()

    val sizeState = MutableLiveData<Int>()

    fun getNetWorkTemplateList() {
        // This must run before the request is sent, so that a failure posted by this request
        // counts as new to observers.
        errorData.forgetEarlier()
        val getTemplatePram = GetTemplatePram(
            env = "test_online",
            pro_id = "6",
            version = "1.3.0"
        )
        val requestBody = Gson().toJson(getTemplatePram).toRequestBody(contentType = "application/json; charset=utf-8".toMediaTypeOrNull())

        // If the application resources are unavailable, the loading text can't be read, so no
        // request is sent and nothing is posted.
        ObviNixAPP.instance?.resources?.let {
            val call: suspend () -> DataResult<MainData> = {
                ApiClient.getService().getNetworkTemplate(requestBody)
            }
            RequestHelper.request(
                this,
                call,
                { data -> mainData.postValue(data) },
                { err -> errorData.postValue(err) },
                true,
                it.getString(R.string.get_data_text)
            )
        }
    }

    fun prepareTemplate(model: TemplateData?, context: Context) {
        val player = PagPlayer()
        if (model == null) return

        val url = model.fileUrl
        if (url == null) return

        val targetPath =
            context.externalCacheDir?.path + "/" + ResourceDownloader.getFileName(url)
        // A missing size skips the check. For example, with an expected size of 5000, a cached
        // length of 4950 differs by 50 and is reused, while 4800 differs by 200 and is downloaded
        // again.
        val originSize = model.size?.fileSize
        val targetFile = File(targetPath)
        // a cached file is only reused when its length is within 100 bytes of the expected size
        val sizeValid =
            originSize == null || abs(originSize - targetFile.length()) <= 100
        if (!targetFile.exists() || !sizeValid) {
            // The download result comes back through TemplateDownloadCallback, which posts preFileData and
            // readyState.
            downloadTemplate(url, targetPath, player)
            return
        }
        val loadSuccess = player.loadFile(targetPath)
        // A cached file that loads posts the player but not readyState; only the download path
        // posts readyState.
        if (loadSuccess) {
            preFileData.postValue(player)
        } else {
            // A file that passes the size check but won't load is deleted and fetched again into
            // the same player.
            FileUtils.deleteFile(targetPath)
            downloadTemplate(url, targetPath, player)
        }
    }


    fun downloadTemplate(url: String, targetPath: String, player: PagPlayer) {
        ResourceDownloader.getInstance()
            ?.download(url, targetPath, TemplateDownloadCallback(player, targetPath, this))
    }

    fun startLog() = viewModelScope.launch(Dispatchers.IO) {
        LogUploader.upload()
    }
}

/**
 * The failure of the latest catalogue request. The view model is shared by every page, so a page
 * that starts its own request must not be handed an earlier request's failure: [forgetEarlier],
 * called as a request starts, keeps the failure held so far from any observer.
 */
class RequestErrorData : MutableLiveData<RequestError>() {
    private var count = 0
    private var forgotten = 0

    override fun setValue(value: RequestError?) {
        count++
        super.setValue(value)
    }

    fun forgetEarlier() {
        forgotten = count
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in RequestError>) {
        // Each observer is wrapped, and count also rises on posts because postValue delivers
        // through setValue. For example, after two failures forgetEarlier sets forgotten to 2, and
        // a page observing from then on receives nothing until a third failure raises count to 3.
        super.observe(owner) { if (count > forgotten) observer.onChanged(it) }
    }
}
