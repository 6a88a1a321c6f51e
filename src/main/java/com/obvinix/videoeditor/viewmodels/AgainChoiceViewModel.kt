/*
 * Loads the local file list through LocalFileLoader in the background and publishes it on
 * localFiles, showing a loading tip while the work runs.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import unnamed.LocalFileLoader
import unnamed.launch

class AgainChoiceViewModel : BaseViewModel() {
    val localFiles = MutableLiveData<List<LocalFile>>()

    fun loadLocalFiles(context: Context) {
        // With no app instance nothing is loaded, and the empty onError means a failed load leaves
        // localFiles unchanged.
        ObviNixAPP.instance?.resources?.let { resources ->
            launch(
                { LocalFileLoader.loadLocalFiles(context) },
                { data -> localFiles.value = data },
                onError = {},
                showLoading = true,
                loadingTips = resources.getString(R.string.get_data_text)
            )
        }
    }
}
