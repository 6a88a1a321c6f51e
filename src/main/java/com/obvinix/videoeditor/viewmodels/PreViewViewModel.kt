/*
 * Applies the user's chosen local files to the editable slots of a PagPlayer. It can fill all
 * slots at once through one shared progress listener that hides the loading indicator, or fill a
 * single slot by position with no listener. Each replacement passes true when the file's path
 * differs from its old path and false when the two match.
 */
package com.obvinix.videoeditor.viewmodels

import android.os.Build
import androidx.annotation.RequiresApi
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.beans.LocalFile
import unnamed.PagPlayer
import unnamed.ProgressListener

class PreViewViewModel : BaseViewModel() {
    @RequiresApi(Build.VERSION_CODES.N)
    fun applyPreFileSelection(
        preFile: PagPlayer,
        localFiles: List<LocalFile>
    ) {
        val entries = preFile.getEntries()
        loadingState().loadingMessage().postValue("")
        // One listener serves every entry, so the first replacement that reports completion hides
        // the loading indicator, even if other replacements may still be running.
        val progressListener = object : ProgressListener {
            override fun onStart() {}

            override fun onProgress(progress: Float) {
            }

            override fun onComplete() {
                loadingState().loadingVisible().postValue(false)
            }

            override fun onCancel() {
            }
        }
        // Entries are matched to localFiles by position, so the list needs at least as many items
        // as there are entries.
        entries?.forEachIndexed { index, entity ->
            val localFile = localFiles[index]
            if (localFile.videoPathOld == localFile.videoPath) {
                preFile.replaceImageAsync(
                    entity.editableIndex, localFile.videoPath,
                    null,
                    false,
                    progressListener
                )
            } else {
                preFile.replaceImageAsync(
                    entity.editableIndex, localFile.videoPath,
                    null,
                    true,
                    progressListener
                )
            }
        }
    }

    fun applyLocalFileAt(
        preFile: PagPlayer,
        localFile: LocalFile,
        index: Int
    ) {
        val entities = preFile.getEntries()
        // index is a position in the entry list and must lie within it; the player receives that
        // entry's editableIndex instead.
        val editableIndex = entities[index].editableIndex
        if (localFile.videoPathOld == localFile.videoPath) {
            preFile.replaceImageAsync(editableIndex, localFile.videoPath, null, false, null)
        } else {
            preFile.replaceImageAsync(editableIndex, localFile.videoPath, null, true, null)
        }
    }
}
