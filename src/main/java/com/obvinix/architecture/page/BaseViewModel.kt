package com.obvinix.architecture.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel 基类：页面观察 loadingState 来显示或关闭加载框
 */
open class BaseViewModel : ViewModel() {

    private val loadingState = LoadingState()

    fun loadingState(): LoadingState = loadingState

    class LoadingState {
        private val loadingMessage = MutableLiveData<String>()
        private val loadingVisible = MutableLiveData<Boolean>()

        /** A posted message shows the loading dialog with that text. */
        fun loadingMessage(): MutableLiveData<String> = loadingMessage

        /** Posting false closes the loading dialog. */
        fun loadingVisible(): MutableLiveData<Boolean> = loadingVisible
    }
}
