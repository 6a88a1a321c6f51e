/*
 * Base activity that builds its view binding by reflection from the subclass's type argument, then
 * runs the initData, initView and createObserver hooks in that order. View models come either from
 * the activity's own store or from the VMApplication store. Any BaseViewModel among them has its
 * loading state wired to one lazily created LoadingDialog. inflateBinding is also used by the
 * fragment and dialog bases.
 */
package com.obvinix.architecture.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.obvinix.architecture.VMApplication
import com.obvinix.architecture.view.LoadingDialog
import java.lang.reflect.ParameterizedType

/**
 * Activity 基类：由类型参数生成 ViewBinding，依次调用 initData、initView、createObserver
 */
open class BaseVMActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    private var baseLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set before any hook runs, so all three hooks may use it; the page must extend
        // BaseVMActivity with a concrete binding class.
        binding = inflateBinding(javaClass, layoutInflater)
        setContentView(binding.root)
        initData(savedInstanceState)
        initView(savedInstanceState)
        createObserver()
    }

    /** Reads the intent and prepares the page's data; runs before initView. */
    open fun initData(savedInstanceState: Bundle?) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun createObserver() {}

    /** A view model of this page alone. */
    fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T =
        observeLoading(ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(modelClass))

    /** The one instance shared by every page of the app. */
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        observeLoading(ViewModelProvider(application as VMApplication, ViewModelProvider.NewInstanceFactory()).get(modelClass))

    /**
     * Observers follow this activity's lifecycle. A null message still shows the dialog, with
     * empty text; loadingVisible only hides it on false, so true does nothing. LiveData passes its
     * latest value to a new observer, so a model already holding a message shows the dialog as
     * soon as it is fetched here.
     */
    private fun <T : ViewModel> observeLoading(model: T): T {
        if (model is BaseViewModel) {
            model.loadingState().loadingMessage().observe(this) { showLoading(it ?: "") }
            model.loadingState().loadingVisible().observe(this) { if (it == false) hideLoading() }
        }
        return model
    }

    fun showLoading(message: String, cancelable: Boolean = true) {
        // Showing a dialog on a window that is going away is skipped.
        if (isFinishing || isDestroyed) return
        // One dialog per activity, created on first use and reused, so repeated messages only
        // update its text.
        val dialog = baseLoadingDialog ?: LoadingDialog(this).also { baseLoadingDialog = it }
        dialog.setDismissible(cancelable)
        dialog.setMessage(message)
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        baseLoadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun showToast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideLoading()
        super.onDestroy()
    }

    companion object {
        /** Finds the binding class in the page's type argument and calls its static inflate. */
        @Suppress("UNCHECKED_CAST")
        fun <VB : ViewBinding> inflateBinding(pageClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup? = null, useParent: Boolean = false): VB {
            // Walks up from the runtime page class to the nearest superclass declared with type
            // arguments and takes the first argument. A page extending
            // BaseVMActivity<ActivitySettingBinding>, even through plain subclasses, yields
            // ActivitySettingBinding. With no such superclass, type!! throws, and a type-variable
            // argument fails the cast.
            var type: Class<*>? = pageClass
            while (type != null && type.genericSuperclass !is ParameterizedType) type = type.superclass
            val bindingClass = (type!!.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
            return if (useParent) {
                // attachToParent is always false here: the parent only supplies layout params, and
                // the fragment returns the root for its container to receive.
                bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, parent, false) as VB
            } else {
                bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
            }
        }
    }
}
