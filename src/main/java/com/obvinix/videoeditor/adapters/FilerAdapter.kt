/*
 * RecyclerView adapter for filter templates with a single selection. Local templates have their
 * previews decoded from assets once in init and cached by previewUrl, while online ones load by
 * URL through Glide. Tapping an icon moves selectedPosition, rebinds every row so the highlight
 * and spinner follow it, then forwards the template to the registered listener.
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
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.blankj.utilcode.util.SizeUtils
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.TemplateData
import java.util.LinkedHashMap

class FilerAdapter(private val context: Context, private var templates: List<TemplateData>?) : RecyclerView.Adapter<FilerAdapter.VideoHolder>() {

    /**
     * Index of the highlighted row; it starts at 0, so the first item is selected before any tap.
     */
    private var selectedPosition = 0
    private var listener: OnItemClickListener? = null // 添加监听器

    /**
     * Keyed by previewUrl and filled only in init, with bitmaps of local templates alone.
     */
    private val bitmapCache: MutableMap<String, Bitmap> = LinkedHashMap()

    init {
        this.bitmapCache.clear()
        // Decodes once per local template on the constructing thread; a missing asset makes
        // assets.open throw.
        for (template in templates.orEmpty()) {
            if (!template.isIsonline) {
                val inputStream = template.previewUrl?.let { context.assets.open(it) }
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                template.previewUrl?.let { bitmapCache.put(it, bitmap) }
            }
        }
    }

    @SuppressLint("CheckResult", "UseCompatLoadingForDrawables", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val template = templates?.get(position)
        template?.let { holder.title.text = it.title?.translate?.en }
        // The transforms call replaces this single transform, so the result is a center crop
        // followed by 8dp rounded corners.
        val options = RequestOptions().transform(RoundedCorners(SizeUtils.dp2px(8f)))
        options.transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
        if (template != null && template.isIsonline){
            Glide.with(context).load(template.previewUrl).apply(options).into(holder.icon)
        }else {
            // Local previews come from the init cache instead of reopening assets on each bind.
            val bitmap = template?.previewUrl?.let { bitmapCache.get(it) }
            Glide.with(context).load(bitmap).apply(options).into(holder.icon)
        }
        // Holders are recycled, so the bar is set on every bind: shown only on the selected server
        // filter while it is not downloaded yet.
        holder.progressBar.visibility =
            if (position == selectedPosition && template?.isIsonline == true && template.isdownload == false) View.VISIBLE else View.GONE
        // Set on every bind because holders are reused across positions.
        if (position == selectedPosition) {
            holder.background.setBackground(context.getDrawable(R.drawable.sticker_frame_color))
        } else {
            holder.background.setBackground(context.getDrawable(R.mipmap.rect_bg))
        }
        holder.icon.setOnClickListener {
            // 更新当前选中项
            setSelectedPosition(position)
            // Shows the spinner at once for a template not yet downloaded; the next bind
            // recomputes it by the rule above.
            if (template?.isdownload == false) {
                holder.progressBar.visibility = View.VISIBLE
            }
            listener?.onFilterItemClick(position, template)
        }
        // Returning true consumes every touch on the bar, so taps on it do not reach the views
        // beneath.
        holder.progressBar.setOnTouchListener { view: View?, motionEvent: MotionEvent? -> true }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_filers_layout, null, false)
        return VideoHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return templates?.size ?: 0
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.iv_filtter__icon)
        var background: ImageView = itemView.findViewById(R.id.iv_filtter_bg)
        var title: TextView = itemView.findViewById(R.id.iv_filtter_text)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_loading)
    }

    /**
     * Rebinds every row rather than only the old and new selection, so both highlights update.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyItemRangeChanged(
            0,
            itemCount
        )
    }

    fun interface OnItemClickListener {
        fun onFilterItemClick(position: Int, data: TemplateData?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
