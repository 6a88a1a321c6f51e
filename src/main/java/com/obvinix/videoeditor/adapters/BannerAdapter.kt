/*
 * Banner pager adapter that loads each page's image URL into the item_banner layout's ImageView
 * with Glide.
 */
package com.obvinix.videoeditor.adapters

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obvinix.videoeditor.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter(private val mContext: Context) : BaseBannerAdapter<String>() {

    override fun bindData(holder: BaseViewHolder<String>?, data: String?, position: Int, pageSize: Int) {
        // A null entry skips loading, so the recycled view keeps whatever image it showed before.
        data?.let {
            // A missing holder or view yields null and loading is skipped.
            val imageView = holder?.findViewById(R.id.iv_banner_image) as ImageView?
            if (imageView != null) {
                Glide.with(mContext).load(data).into(imageView)
            }
        }
    }

    /**
     * Every viewType gives the same layout, so all pages share one look.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }
}
