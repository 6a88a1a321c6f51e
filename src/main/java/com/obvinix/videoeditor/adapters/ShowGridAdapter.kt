/*
 * Lists the user's added local videos as a grid of numbered thumbnails. One tile is marked as
 * selected, and preview and delete actions go out through ItemActionListener. Each bind asks Glide
 * for a thumbnail from the file's videoPath. ThumbnailLoadListener writes the result back into
 * both the tile (the add button) and the LocalFile (isIslost). Changing selectedPosition rebinds
 * every row, so only one tile shows the selected frame.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import unnamed.UriUtils

/*
* 添加的视频
* */

open class ShowGridAdapter(private val context: Context, var files: List<LocalFile>?) :
    RecyclerView.Adapter<ShowGridAdapter.VideoHolder>() {

    private var itemListener: ItemActionListener? = null
    /**
     * Starts at 0, so the first tile is selected until changed. The setter rebinds all rows from 0
     * to itemCount so that both the old and the new selection redraw.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    interface ItemActionListener {
        fun onItemPreview(position: Int, model: LocalFile)
        fun onItemDelete(position: Int, model: LocalFile)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "CheckResult")
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val file = files!![position]

        val options = RequestOptions()
            .transform(RoundedCorners(SizeUtils.dp2px(8f)))
        // This second call on the same options sets the chain that is used: center-crop, then 8 dp
        // rounded corners.
        options.transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
        file.videoPath?.let {
            // Memory and disk caches are both skipped, so every bind decodes the thumbnail from
            // the file again.
            Glide.with(context)
                .load(UriUtils.toUri(it))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(ThumbnailLoadListener(holder, file))
                .apply(options)
                .into(holder.icon)
        } ?: run {
            // With no path, the image is cleared so a recycled tile shows nothing from its
            // previous file, and the add button is hidden.
            holder.icon.setImageBitmap(null)
            holder.addButton.visibility = View.GONE
        }

        holder.cancelButton.setOnClickListener {
            itemListener?.onItemDelete(position, file)
        }
        if (position == selectedPosition) {
            holder.background.background = context.getDrawable(R.mipmap.rect_bg_select)
        } else {
            holder.background.background = context.getDrawable(R.mipmap.rect_bg)
        }
        if (file.videoPath.isNullOrEmpty()) {
            holder.cancelButton.visibility = (View.GONE)
        } else {
            holder.cancelButton.visibility = (View.VISIBLE)
        }
        holder.icon.setOnClickListener {
            itemListener?.onItemPreview(position, file)
        }
        // Tiles are numbered from 1, so position 0 shows 1.
        holder.positionText.text = (position + 1).toString()
    }

    /*
    设置缩略图
   */
    class ThumbnailLoadListener(private val holder: VideoHolder, private val file: LocalFile) : RequestListener<Drawable> {
        /**
         * Marks the file as lost and shows the add button. Returning false lets Glide still update
         * the target as usual.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            holder.icon.setImageBitmap(null)
            file.isIslost = true
            holder.addButton.visibility = View.VISIBLE
            return false
        }

        /**
         * Clears the lost flag and hides the add button, so a file that loads on a later bind is
         * no longer marked.
         */
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            file.isIslost = false
            holder.addButton.visibility = View.GONE
            return false
        }
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_show_video, null, false)
        return VideoHolder(v)
    }


    fun setOnItemClickListener(mItemListener: ItemActionListener) {
        this.itemListener = mItemListener
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val background: ImageView = itemView.findViewById(R.id.iv_bg)
        val cancelButton: ImageView = itemView.findViewById(R.id.iv_cancel)
        val positionText: TextView = itemView.findViewById(R.id.iv_postion)
        val addButton: ImageView = itemView.findViewById(R.id.iv_addbtn)
    }
}
