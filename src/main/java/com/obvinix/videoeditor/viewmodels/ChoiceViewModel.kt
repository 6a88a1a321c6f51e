/*
 * Holds the state of a choice screen: local files loaded with the same launch helper and loading
 * tip as AgainChoiceViewModel, plus layers and selectedIndex, which this class declares but never
 * writes.
 */
package com.obvinix.videoeditor.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import org.libpag.PAGLayer
import unnamed.LocalFileLoader
import unnamed.launch

class ChoiceViewModel : BaseViewModel() {
    val localFiles = MutableLiveData<MutableList<LocalFile>>()
    val layers = MutableLiveData<List<PAGLayer>>()
    val selectedIndex = MutableLiveData<Int>()

    fun loadLocalFiles(context: Context) {
        // Skipped entirely when the app instance or its resources are null; failures are swallowed
        // by the empty onError, so observers get no update.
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
