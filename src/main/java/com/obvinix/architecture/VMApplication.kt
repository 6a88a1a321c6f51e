/*
 * Application that owns one ViewModelStore, so view models requested through it are one instance
 * per class app-wide.
 */
package com.obvinix.architecture

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 应用基类：持有应用级的 ViewModelStore，供各页面共享同一个 ViewModel
 */
open class VMApplication : Application(), ViewModelStoreOwner {

    private val appViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = appViewModelStore
}
