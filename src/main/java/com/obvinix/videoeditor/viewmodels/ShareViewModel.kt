/*
 * Hands edited local videos to a PagPlayer so it can replace its editable content, then reports
 * the outcome through status; it can also ask the media scanner to pick up a saved file.
 * uploadFiles shares one listener across every replacement, so status and the loading indicator
 * follow whichever callbacks the player fires. isSave only decides whether completion posts 1 or
 * 2.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.beans.LocalFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PagPlayer
import unnamed.ProgressListener

class ShareViewModel : BaseViewModel() {

    val sharing: MutableLiveData<Boolean> = MutableLiveData()

    //1:save 2:ok 3:fail
    val status: MutableLiveData<Int> = MutableLiveData()

    val progress: MutableLiveData<Int> = MutableLiveData()

    /**
     * Entries are paired with localFiles by position, so localFiles needs at least as many items
     * as there are entries.
     */
    fun uploadFiles(preFile: PagPlayer, localFiles: List<LocalFile>, context: Context, isSave: Boolean = false) {
        val entries = preFile.entries
        loadingState().loadingMessage().postValue("")

        val listener = object : ProgressListener {

            override fun onStart() {
            }

            override fun onProgress(progress: Float) {
            }

            // This runs for each replacement that completes, so with three entries status can be
            // posted three times and loading hidden three times.
            override fun onComplete() {
                loadingState().loadingVisible().postValue(false)
                if (isSave) {
                    status.postValue(1)
                } else {
                    status.postValue(2)
                }
            }

            // Unlike onComplete, this leaves the loading indicator as it is and only changes
            // status.
            override fun onError() {
                status.postValue(3)
            }
        }

        // A null entries list skips the loop, so no replacement starts and status is never posted;
        // the fourth argument is true only when the file's path differs from its old path.
        entries?.forEachIndexed { index, it ->
            val file = localFiles[index]
            preFile.replaceImageAsync(
                    it.editableIndex, file.videoPath, null, file.videoPathOld != file.videoPath, listener)
        }
    }
    fun saveVideo(path: String, context : Context) = viewModelScope.launch(Dispatchers.IO) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file behind this file
        // URI.
        val photoUri = Uri.fromFile(File(path))
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri))
    }

}
