// Stand-in for zhpan's BannerViewPager library (not served): BaseBannerAdapter, which makes a page
// from getLayoutId's layout for each item and lets bindData fill it.
package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    internal val items = mutableListOf<T>()
    internal var pageClickListener: BannerViewPager.OnPageClickListener? = null

    protected abstract fun bindData(holder: BaseViewHolder<T>?, data: T?, position: Int, pageSize: Int)

    abstract fun getLayoutId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.itemView.setOnClickListener { pageClickListener?.onPageClick(it, position) }
        bindData(holder, items[position], position, items.size)
    }

    override fun getItemCount() = items.size
}
