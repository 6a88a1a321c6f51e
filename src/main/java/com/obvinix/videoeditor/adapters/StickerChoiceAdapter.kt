/*
 * Pages sticker categories: each ClassData becomes a page with a five-column grid, and a
 * StickerItemAdapter shows that category's templates in it. Every bind builds a fresh inner
 * adapter and registers the host EditPictureActivity as its click listener. It also records the
 * adapter in itemAdapters, so refreshItemAdapter can later redraw one page's stickers by index.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.itemdecortion.GridItemDecoration
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.ui.EditPictureActivity

class StickerChoiceAdapter(private val context: Context, var classes: List<ClassData>?) :
    RecyclerView.Adapter<StickerChoiceAdapter.VideoHolder>() {
    /**
     * Each bind puts its new inner adapter under the page's position; refreshItemAdapter looks
     * adapters up by that position.
     */
    private val itemAdapters = mutableMapOf<Int, StickerItemAdapter>()

    init {
        itemAdapters.clear()
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "ShowToast", "CheckResult",
        "ClickableViewAccessibility"
    )
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val classData = classes!![position]
        // 创建GridLayoutManager对象，设置跨度为5
        val layoutManager = GridLayoutManager(context, 5)
        holder.recyclerView.layoutManager = layoutManager
        // 创建自定义ItemDecoration并将其添加到RecyclerView
        val spacing = SizeUtils.dp2px(4f) // 分隔线尺寸
        val itemDecoration = GridItemDecoration(spacing)
        // A rebound page keeps the spacing it was given on its first bind.
        if (holder.recyclerView.itemDecorationCount == 0) holder.recyclerView.addItemDecoration(itemDecoration)
        holder.recyclerView.setHasFixedSize(true)
        // A new inner adapter on every bind resets its selected sticker to none and decodes its
        // offline previews again.
        holder.itemAdapter = StickerItemAdapter(context, classData.detail)
        // The context must be an EditPictureActivity that implements
        // StickerItemAdapter.StickerItemClickListener; any other context fails this cast.
        holder.itemAdapter?.setOnItemClickListener(context as EditPictureActivity)
        holder.recyclerView.adapter = holder.itemAdapter
        holder.recyclerView.itemAnimator?.apply {
            // 禁用各种动画效果，防止刷新图标
            addDuration = 0
            changeDuration = 0
            moveDuration = 0
            removeDuration = 0
        }
        // Replaces any adapter stored for this position, so the map always holds the one most
        // recently bound there.
        holder.itemAdapter?.let { adapter ->
            itemAdapters[position] = adapter
        }

    }


    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // Each page fills its parent in both directions, overriding the sizes set in the layout
        // file.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.fragment_sticker, parent, false)
        val layoutParams = v.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        v.layoutParams = layoutParams
        return VideoHolder(v)
    }

    /**
     * Rebinds every sticker, from 0 to itemCount, on the page stored under index.
     */
    fun refreshItemAdapter(index: Int){
        // A page not bound yet is ignored instead of throwing.
        itemAdapters[index]?.let { adapter ->
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    override fun getItemCount(): Int {
        return classes?.size ?: 0
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView : RecyclerView = itemView.findViewById(R.id.sticker_recyclerView)
        /**
         * Set on each bind; null until the holder is first bound.
         */
        var itemAdapter: StickerItemAdapter? = null
    }
}
