/*
 * RecyclerView adapter that shows local files as grid cells: a center-cropped thumbnail loaded
 * with Glide, a selection mark and count, and a duration label for videos. Taps on the thumbnail
 * and on the preview button go to one OnItemClickListener, which is set after construction. A null
 * list behaves as empty.
 */
package com.obvinix.videoeditor.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.databinding.ItemGridVideoBinding
import java.io.File

/*
* 设备中的图片
* */

class VideoGridAdapter(private val context: Context, private val files: List<LocalFile>?) :
    RecyclerView.Adapter<VideoGridAdapter.VideoHolder>() {

    private var itemListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: LocalFile?)
        fun onSeeBigClick(position: Int, item: LocalFile?, view: View)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(ItemGridVideoBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * A file chosen n times shows the check mark and n; one not chosen shows neither.
     */
    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // files is non-null here, since getItemCount returns 0 for a null list and no bind happens
        // then.
        val file = files!![position]
        file.videoPath?.let {
            Glide.with(context).load(File(it)).apply(RequestOptions().transform(CenterCrop())).into(holder.binding.iv)
        }
        val chosen = (file.choiceNum ?: 0) > 0
        holder.binding.ivChose.visibility = if (chosen) View.VISIBLE else View.GONE
        holder.binding.ivNum.visibility = if (chosen) View.VISIBLE else View.GONE
        holder.binding.ivNum.text = (file.choiceNum ?: 0).toString()
        holder.binding.tvDuration.visibility = if (file.isVideo == true) View.VISIBLE else View.GONE
        // duration is in milliseconds: 125000 gives 2 and 5, shown as 02:05. Minutes are not
        // wrapped, so 3725000 shows 62:05. The text is set even when the label is hidden.
        holder.binding.tvDuration.text = String.format("%02d:%02d", file.duration / 60000, file.duration / 1000 % 60)
        // The listeners capture the position and the file at bind time. Nothing is called until
        // setOnItemClickListener has been used.
        holder.binding.iv.setOnClickListener { itemListener?.onItemClick(position, file) }
        // Passes the thumbnail view, not the button that was tapped, as the view argument.
        holder.binding.ivSeeBig.setOnClickListener { itemListener?.onSeeBigClick(position, file, holder.binding.iv) }
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }

    class VideoHolder(val binding: ItemGridVideoBinding) : RecyclerView.ViewHolder(binding.root)
}
