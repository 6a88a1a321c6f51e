/*
 * Deletes the mp4 and pag files that sit directly in one folder, working on the IO dispatcher. It
 * posts a percentage to progress after each deletion and a final outcome to state. The whole file
 * list is built before any deletion starts, so each percentage is measured against the count taken
 * at that moment.
 */
package com.obvinix.videoeditor.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvinix.architecture.page.BaseViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils

class SettingsViewModel : BaseViewModel() {
    //清理失败：0 清理完成：1
    val state: MutableLiveData<Int> = MutableLiveData()

    val progress: MutableLiveData<Int> = MutableLiveData()
    fun clearCache(folderPath: String) = viewModelScope.launch(Dispatchers.IO) {
        withContext(Dispatchers.IO) {
            // maxDepth(1) keeps the walk to the folder and its direct children, so files in
            // subfolders are left alone; a folder that does not exist yields no files at all.
            val files = File(folderPath).walk().maxDepth(1).filter {
                it.isFile
            }.filter {
                // The extension check is case-sensitive, so a file ending in ".MP4" is kept.
                it.extension in listOf("mp4", "pag")
            }.map { it.path }.toList()

            try {
                files.forEachIndexed { index, path ->
                    if (FileUtils.deleteFile(path)) {
                        // Progress counts the file just deleted, so with 4 files it posts 25, 50,
                        // 75 and 100.
                        progress.postValue(((index + 1).toFloat()/files.size * 100).toInt())
                    } else {
                        // A file that can't be deleted ends the clear as a failure.
                        state.postValue(0)
                        return@withContext
                    }
                }
            } catch ( e : IOException){
                state.postValue(0)
                return@withContext
            }

            // This is reached only when no deletion failed, which includes an empty list: with
            // zero matching files the loop is skipped, no progress is posted and state still
            // becomes 1.
            state.postValue(1)
        }
    }
}
