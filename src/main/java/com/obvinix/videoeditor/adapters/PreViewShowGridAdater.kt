/*
 * Shows each LocalFile's video as a rounded thumbnail and tracks one selected position, the only
 * row that shows the edit icon. Thumbnails load with no memory or disk cache, and
 * ThumbnailLoadListener marks the file lost and shows the add icon when a load fails. Tapping a
 * thumbnail selects it, rebinds every row, then reports onReplace if that row's add icon is
 * visible and onAdd otherwise. The edit icon opens a BubblePopup, whose button ids come back
 * through onClick and go to the OnItemActionListener with the selected position.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import unnamed.BubblePopup
import unnamed.UriUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

open class PreViewShowGridAdater(private val context: Context,private var files:MutableList<LocalFile>?) : RecyclerView.Adapter<PreViewShowGridAdater.VideoHolder>(),
    BubblePopup.OnClickListener {

    /**
     * Starts at 0, so the first row shows the edit icon before any tap.
     */
    private var selectedPosition: Int = 0
    private var listener: OnItemActionListener? = null
    private var popup: BubblePopup? = null

    /**
     * Each callback gets the selected position and the file at it, or null when there is no file
     * list.
     */
    interface OnItemActionListener {
        fun onAdjust(position: Int,file: LocalFile?)
        fun onReplace(position: Int,file: LocalFile?)
        fun onAdd(position: Int,file: LocalFile?)
        fun onAiMatte(position: Int, file: LocalFile?)
    }

    open fun getSelectedPosition(): Int{
        return selectedPosition
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "ShowToast",
        "CheckResult"
    )
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val file = files!![position]
        val roundOptions = RequestOptions().transform(RoundedCorners(SizeUtils.dp2px(8f)))
        roundOptions.transform(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(8f))
        )

        holder.editIcon.visibility = if(selectedPosition == position) View.VISIBLE else View.GONE

        // With no videoPath, a pending load for the recycled icon is cancelled, the icon cleared
        // and the add icon hidden. The load listener never runs, so isIslost stays as it was.
        file.videoPath?.let {
            // Both caches are skipped, so every rebind, including the full rebinds caused by
            // selectPosition, reads the file again.
            Glide.with(context)
                .load(UriUtils.toUri(it))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(ThumbnailLoadListener(holder, file))
                .apply(roundOptions)
                .into(holder.icon)
        } ?: run {
            Glide.with(context).clear(holder.icon)
            holder.icon.setImageBitmap(null)
            holder.addIcon.visibility = View.GONE
        }

        holder.editIcon.setOnClickListener {
            showPopup(holder.icon)
        }

        holder.icon.setOnClickListener {
            // Uses the position captured when this row was bound.
            selectPosition(position)

            // A visible add icon means the last load for this row failed, so the tap asks for a
            // replacement instead of an addition.
            val isReplace = holder.addIcon.visibility == View.VISIBLE

            val currentFile = files?.get(selectedPosition)
            if (isReplace) {
                listener?.onReplace(selectedPosition,currentFile)
            } else {
                listener?.onAdd(selectedPosition,currentFile)
            }
        }
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view =  LayoutInflater.from(context).inflate(R.layout.preview_item_show_video, null, false)
        return VideoHolder(view)
    }

    /**
     * Rebinds every row so the edit icon moves to the new position. No range check is made on the
     * value.
     */
    open fun selectPosition(position: Int) {
        selectedPosition = position
        notifyItemRangeChanged(0, itemCount)
    }


    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: android.widget.ImageView = itemView.findViewById(R.id.pre_view_iv_icon)
        val editIcon: android.widget.ImageView = itemView.findViewById(R.id.pre_view_edit_icon)
        val addIcon: android.widget.ImageView = itemView.findViewById(R.id.pre_view_add_icon)
    }

    /**
     * Holds the holder and file of one bind. Returning false from both callbacks lets Glide still
     * apply the result or the failure to the target.
     */
    class ThumbnailLoadListener(
        private val holder: VideoHolder,
        private val file: LocalFile
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Clears any image left over from a recycled row before the file is flagged as lost.
            holder.icon.setImageBitmap(null)
            file.isIslost = true
            holder.addIcon.visibility = View.VISIBLE
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            file.isIslost = false
            holder.addIcon.visibility = View.GONE
            return false  // 让 Glide 自己处理显示
        }
    }

    /**
     * The popup is created on first use and then reused, and each call re-anchors it to the tapped
     * thumbnail.
     */
    fun showPopup(view: View) {
        if (popup == null) {
            popup = BubblePopup(context)
        }
        popup?.setAnchorView(view)
        popup?.setClickListener(this)
        popup?.updatePosition()
        popup?.show()
    }

    /**
     * Ids other than the three buttons are ignored and leave the popup open. Each action targets
     * the selected row, which is the only row whose edit icon can be tapped.
     */
    override fun onClick(id: Int?) {
        when (id) {
            R.id.adjust_btn -> {
                if (selectedPosition >= 0) {
                    listener?.onAdjust(selectedPosition, files?.get(selectedPosition))
                    popup?.dismiss()
                }
            }
            R.id.replace_btn -> {
                if (selectedPosition >= 0) {
                    listener?.onReplace(selectedPosition, files?.get(selectedPosition))
                    popup?.dismiss()
                }
            }
            R.id.aimatt_btn -> {
                if (selectedPosition >= 0) {
                    listener?.onAiMatte(selectedPosition, files?.get(selectedPosition))
                    popup?.dismiss()
                }
            }
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemActionListener) {
        this.listener = listener
    }

}
