// Stand-in for zhpan's BannerViewPager library (not served): BaseViewHolder, the views of one page.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun findViewById(id: Int): View? = itemView.findViewById(id)
}
