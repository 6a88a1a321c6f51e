/*
 * Shows a row of text-style previews, loading online previews by URL and local ones from app
 * assets. Local previews are decoded once in the constructor into a cache keyed by their asset
 * path, and binding hands the cached bitmap to Glide. Tapping a preview selects it and rebinds
 * every item, so only the selected one gets the frame drawable and, while not downloaded, a
 * spinner. The tap is then reported to a TextItemClickListener.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.TemplateData
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.RequestOptions

class TextItemAdapter(context: Context,templates: MutableList<TemplateData>?) : RecyclerView.Adapter<TextItemAdapter.VideoHolder>() {
    private var itemClickListener: TextItemClickListener? = null
    private val context: Context
    private var templates: MutableList<TemplateData>? = null
    private var selectedPosition = -1
    /**
     * Maps asset path to decoded bitmap; it is filled only in init, for items whose isIsonline is
     * false.
     */
    private val bitmapCache: MutableMap<String, Bitmap> = LinkedHashMap()

    init {
        this.context = context
        this.templates = templates
        bitmapCache.clear()
        // Every offline item's asset is opened and decoded here, while the adapter is built; an
        // item with no previewUrl is not stored.
        for (data in templates.orEmpty()){
            if(!data.isIsonline){
                val assetManager: AssetManager = context.assets
                val inputStream = data.previewUrl?.let { assetManager.open(it) }
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                data.previewUrl?.let { bitmapCache[it] = bitmap }
            }
        }
    }
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // Inflated with a null parent, so the layout attributes on the XML root are not applied.
        return VideoHolder(LayoutInflater.from(context).inflate(R.layout.text_item_layout, null,false))
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "ShowToast", "CheckResult",
        "ClickableViewAccessibility"
    )
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val data = templates!![position]
        // Corner radius is 8 dp converted to pixels by SizeUtils.
        val options: RequestOptions = RequestOptions().transform(RoundedCorners(SizeUtils.dp2px(8.0f)))
        options.transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8.0f)))
        if (data.isIsonline){
            Glide.with(context)
                .load(data.previewUrl)
                .apply(options)                   ///圆角设置
                .into(holder.image)
        }else{
            // Local items are looked up by previewUrl in the cache filled in init.
            val bitmap = bitmapCache[data.previewUrl]
            Glide.with(context)
                .load(bitmap)
                .apply(options)
                .into(holder.image)
        }


        // Holders are recycled, so the spinner is set on every bind: shown only on the selected
        // item while it is not downloaded yet.
        holder.loadingBar.visibility =
            if (position == selectedPosition && data.isdownload == false) View.VISIBLE else View.GONE
        // Only the selected item gets the frame; all others clear it, since holders are reused.
        if (position == selectedPosition) {
            holder.backgroundImage.background = context.getDrawable(R.drawable.sticker_frame_color)
        }else {
            holder.backgroundImage.background = null
        }
        // Selecting rebinds every item first, then this holder shows its spinner if needed and the
        // listener is told.
        holder.image.setOnClickListener {
            setSelectedPosition(position)
            if (data.isdownload == false) {
                holder.loadingBar.visibility = View.VISIBLE
            }
            itemClickListener?.onTextItemClick(position, data)
        }
        // The spinner consumes all touches, so taps on it do not reach the views below.
        holder.loadingBar.setOnTouchListener { v, event ->
            ignoreTouch(v,event)
        }
    }

    inner class VideoHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var image: ImageView = itemview.findViewById(R.id.text_img)
        var loadingBar: ProgressBar = itemView.findViewById(R.id.text_progress_loading)
        var backgroundImage :ImageView = itemView.findViewById(R.id.iv_text_bg)
        var rootView: View = itemView
    }

    override fun getItemCount(): Int {
        return templates?.size ?: 0
    }

    /**
     * Rebinds every item from 0 to itemCount, so the old and the new selection both redraw.
     */
    fun setSelectedPosition(layoutPosition: Int) {
        selectedPosition = layoutPosition
        notifyItemRangeChanged(0,itemCount)
    }

    fun setOnItemClickListener(listener: TextItemClickListener) {
        itemClickListener = listener
    }

    interface TextItemClickListener {
        fun onTextItemClick(pos: Int,data: TemplateData)
    }

    /**
     * Returns true for every action, so the view consumes all touches it receives.
     */
    private fun ignoreTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            return true
        }
        return true
    }
}
