/*
 * Shows one category's sticker templates as tappable rounded thumbnails and marks the tapped one
 * with a frame. Online templates load their previewUrl through Glide. Offline ones are decoded
 * from app assets once in init, cached in bitmapCache by previewUrl, and handed to Glide from
 * there at bind time. A tap sets selectedPosition, which rebinds all rows, and then reports the
 * template to the listener.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.TemplateData

class StickerItemAdapter(private val context: Context, var templates: List<TemplateData>?) :
    RecyclerView.Adapter<StickerItemAdapter.VideoHolder>() {

    /**
     * Filled only in init, for templates not marked online; its keys are their previewUrl asset
     * paths.
     */
    private val bitmapCache: MutableMap<String, Bitmap> = mutableMapOf()

    // 定义一个回调接口
    interface StickerItemClickListener {
        fun onItemClick(position: Int, template: TemplateData)
    }

    private var listener: StickerItemClickListener? = null

    /**
     * -1 means no sticker is selected, so no row shows the frame until the first tap.
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    init {
        bitmapCache.clear()
        templates?.forEach {
            // Decoding runs on the calling thread while the adapter is constructed, once per
            // offline template; use closes the asset stream after decoding.
            if (!it.isIsonline) {
                val bitmap = it.previewUrl?.let { path -> context.assets.open(path) }
                    .use { stream -> BitmapFactory.decodeStream(stream) }
                it.previewUrl?.let { url ->
                    bitmapCache[url] = bitmap
                }
            }
        }
    }

    // Set the listener
    fun setOnItemClickListener(listener: StickerItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "ShowToast", "CheckResult",
        "ClickableViewAccessibility"
    )
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {

        val template = templates!![position]

        val options = RequestOptions()
            .transform(RoundedCorners(SizeUtils.dp2px(8f)))
        // Because this transforms call comes last on the same options, stickers are center-cropped
        // and then rounded by 8 dp.
        options.transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
        if (template.isIsonline) {
                Glide.with(context)
                    .load(template.previewUrl).
                    apply(options).
                    into(holder.stickerImage)
        } else {
            val bitmap = bitmapCache[template.previewUrl]
                Glide.with(context)
                    .load(bitmap).
                    apply(options).
                    into(holder.stickerImage)
        }

        // Hidden on every bind so a recycled row does not keep a spinner. It is shown again only
        // on the selected row, and only when its template's isdownload is false.
        holder.loadingProgress.visibility = View.GONE // Hide loading progress
        if (position == selectedPosition) {
            holder.stickerBackground.background = context.getDrawable(R.drawable.sticker_frame_color)
            if (template.isdownload == false) {
                holder.loadingProgress.visibility = View.VISIBLE // Show loading progress
            }
        } else {
            holder.stickerBackground.background = null
        }
        // 处理点击事件
        holder.stickerImage.setOnClickListener {
            // 将点击事件传递给父Activity
            selectedPosition = position
            // The selection is set before the listener is told, so the frame has already been
            // asked to move to the tapped sticker when the listener runs.
            listener?.onItemClick(position, template = template)
        }
        // Returning true consumes every touch on the visible spinner, so a tap on it is not acted
        // on.
        holder.loadingProgress.setOnTouchListener { v: View, event: MotionEvent ->
              // Intercepts all touch events
            true
        }
    }



    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.sticker_item_layout, null, false)
        return VideoHolder(v)
    }

    // 适配器中每个项的ViewHolder
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickerImage: ImageView = itemView.findViewById(R.id.sticker_img)
        val loadingProgress: ProgressBar = itemView.findViewById(R.id.sticker_progress_loading)
        val stickerBackground: ImageView = itemView.findViewById(R.id.iv_sticker_bg)
    }




    override fun getItemCount(): Int {
        return templates?.size ?: 0
    }
}
