/*
 * Fragment base that inflates its binding the same way as BaseVMDialog and runs initData, initView
 * and createObserver in that order after the view is created. Loading dialogs are handed to the
 * host activity, and shared view models come from the VMApplication store.
 */
package com.obvinix.architecture.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.obvinix.architecture.VMApplication

/**
 * Fragment 基类：由类型参数生成 ViewBinding，依次调用 initData、initView、createObserver
 */
open class BaseVMFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is reassigned each time the view is recreated, so it is only valid from here on.
        binding = BaseVMActivity.inflateBinding(javaClass, inflater, container, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        createObserver()
    }

    open fun initData() {}

    open fun initView() {}

    open fun createObserver() {}

    /** The one instance shared by every page of the app. */
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        ViewModelProvider(requireActivity().application as VMApplication, ViewModelProvider.NewInstanceFactory()).get(modelClass)

    /**
     * Does nothing when the host is not a BaseVMActivity. Unlike the activity's version, view
     * models fetched here get no loading observers.
     */
    fun showLoading(message: String) {
        (activity as? BaseVMActivity<*>)?.showLoading(message)
    }

    fun hideLoading() {
        (activity as? BaseVMActivity<*>)?.hideLoading()
    }
}
