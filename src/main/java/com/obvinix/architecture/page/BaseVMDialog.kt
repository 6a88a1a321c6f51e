/*
 * Dialog fragment base that inflates its binding from the subclass's type argument through
 * BaseVMActivity.inflateBinding, with the container supplying layout params, then calls initView
 * once the view exists.
 */
package com.obvinix.architecture.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

/**
 * 对话框基类：由类型参数生成 ViewBinding，视图创建后调用 initView
 */
open class BaseVMDialog<VB : ViewBinding> : AppCompatDialogFragment() {

    lateinit var binding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reading binding before this line throws, because the lateinit is still unset.
        binding = BaseVMActivity.inflateBinding(javaClass, inflater, container, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun initView() {}
}
