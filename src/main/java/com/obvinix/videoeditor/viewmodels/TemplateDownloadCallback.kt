/*
 * Receives the download events for one template file and turns them into MainViewModel states.
 * Progress goes to sizeState, and readyState gets 0 after a successful load, 1 when the downloaded
 * file won't load, 2 on failure and 3 on cancel.
 */
package com.obvinix.videoeditor.viewmodels

import android.annotation.SuppressLint
import java.io.File
import unnamed.FileUtils
import unnamed.PagPlayer
import unnamed.ResourceDownloader.DownloadListener

class TemplateDownloadCallback(val preFile: PagPlayer, val targetPath: String, val  model: MainViewModel) : DownloadListener {
        override fun onCancel() {
            model.readyState.postValue(3)
            // Cancel and failure both delete whatever was written to targetPath, so a later
            // prepareTemplate finds no file and downloads again.
            val deleteFile = File(targetPath)
            if (deleteFile.exists()) {
                FileUtils.deleteFile(deleteFile)
            }
        }

        override fun onFail(isTimeOut: Boolean) {
            model.readyState.postValue(2)
            val deleteFile = File(targetPath)
            if (deleteFile.exists()) FileUtils.deleteFile(deleteFile)
        }

        @SuppressLint("SetTextI18n")
        override fun onProgress(progress: Int) {
            model.sizeState.postValue(progress)
        }

        override fun onComplete() {
            val loadSuccess = preFile.loadFile(targetPath)
            if (loadSuccess) {
                model.preFileData.postValue(preFile)
                model.readyState.postValue(0)
            } else {
                model.readyState.postValue(1)
            }
        }
    }
