/*
 * Sends user feedback and diagnostic logs to a backend and reports the outcome through four
 * LiveData fields. sendFeedBack posts a JSON body built from SendCMSPram. sendLogs zips the given
 * log with any crash, dump and extra files into log.zip and uploads it as multipart form data
 * alongside product, version and email fields. Success posts true to feedBackSent or logSent, and
 * failure posts a RequestError to feedBackError or logError.
 */
package com.obvinix.videoeditor.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.SendCMSPram
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient
import unnamed.AppDirs
import unnamed.FileUtils
import unnamed.RequestError
import unnamed.ZipUtils
import unnamed.launch

class FeedBackViewModel : BaseViewModel() {
    val feedBackError = MutableLiveData<RequestError?>()
    val logError = MutableLiveData<RequestError?>()
    val feedBackSent = MutableLiveData<Boolean?>()
    val logSent = MutableLiveData<Boolean?>()

    /**
     * Recomputed on every read: the absolute path of crash.txt in the log directory, or null when
     * that file does not exist.
     */
    val crashLogPath: String?
        get() {
            val crashFile: File = File(AppDirs.getLogDir(), "crash.txt")
            if (crashFile.exists()) {
                return crashFile.absolutePath
            }
            return null
        }

    fun sendLogs(
        email: String,
        filePath: String,
        dumpFile: String?,
        extraFile: String?
    ) {
        // 1. 准备请求参数
        val params: MutableMap<String, Any> =
            LinkedHashMap<String, Any>()
        params.put("product_id", 4652)
        params.put("version", "1.3.0")
        params.put("useremail", email)
        // 2. 准备日志文件列表并打包成 zip
        val files: MutableList<String?> =
            ArrayList<String?>()
        // filePath is added with no existence check, whereas the dump and extra files are added
        // only when non-null and present on disk.
        files.add(filePath)
        val crashPath = crashLogPath
        if (crashPath != null) {
            files.add(crashPath)
        }
        if (dumpFile != null && FileUtils.exists(dumpFile)) {
            files.add(dumpFile)
        }
        if (extraFile != null && FileUtils.exists(extraFile)) {
            files.add(extraFile)
        }

        // No separator is inserted here, so log.zip lands inside the log directory only if
        // getLogDir returns a path ending in one.
        val zipPath = AppDirs.getLogDir() + "log.zip"
        val success = ZipUtils.zip(files, zipPath)
        if (success) {
            // 3. 构建 Multipart 请求
            val zipFile: File = File(zipPath)
            val requestBody: RequestBody =
                zipFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val uploadParams: MutableMap<String, Any> =
                LinkedHashMap<String, Any>()
            // A LinkedHashMap keeps insertion order, so the form fields go out as product_id,
            // version, useremail, followed by the file part.
            uploadParams.putAll(params)
            val builder: MultipartBody.Builder =
                MultipartBody.Builder()
            for (entry in uploadParams.entries) {
                builder.addFormDataPart(entry.key, entry.value.toString())
            }
            builder.addFormDataPart("file", zipFile.getName(), requestBody)
            // 4. 发送请求
            ObviNixAPP.instance?.resources?.let { resources ->
                launch(
                    { ApiClient.getService().uploadLogs(builder.build().parts) },
                    { v -> logSent.postValue(true) },
                    { error: RequestError -> logError.postValue(error) },
                    true,
                    resources.getString(R.string.get_data_text)
                )
            }
        } else {
                // When zipping fails no request is made; logError receives code 1002 with the
                // feedback-failed text, or null if the app resources are unavailable.
                logError.postValue(
                    ObviNixAPP.instance?.resources?.getString(R.string.feedback_failed_text)
                        ?.let { RequestError(it, 1002) }
                )
        }
    }

    fun sendFeedBack(email: String, content: String) {
        // Same product id and version as sendLogs, except that this version string carries a
        // leading V.
        val pram: SendCMSPram?=SendCMSPram(4652, "Sample_Clip_Editor", email, content, "V1.3.0", "Android")
        val body =
           Gson().toJson(pram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The JSON body is built before launch; results use postValue, which may be called from a
        // background thread.
        ObviNixAPP.instance?.resources?.let { resources ->
            launch(
                { ApiClient.getService().sendFeedback(body) },
                { result ->feedBackSent.postValue(true) },
                { error: RequestError -> feedBackError.postValue(error) },
                true,
                resources.getString(R.string.get_data_text)
            )
        }
    }
}
