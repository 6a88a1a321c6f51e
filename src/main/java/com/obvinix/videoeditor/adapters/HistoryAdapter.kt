/*
 * Shows saved history entries as rounded thumbnails in a RecyclerView, and sizes each row to the
 * aspect ratio stored in the entry's template JSON. The adapter holds the entry list, an edit-mode
 * flag and a list of entries marked for deletion, and binding reads all three to pick the choice
 * icon's visibility and image. Taps go to one OnItemClickListener with the live adapter position,
 * so removeItem and replaceData may change the list between bind and tap. The flag and the delete
 * list change without any notify call here, so callers must refresh the rows themselves
 * afterwards.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.beans.TemplateData
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.request.RequestOptions
import java.util.ArrayList

class HistoryAdapter(mDatas: MutableList<HistoryData>?) : RecyclerView.Adapter<HistoryAdapter.OneViewHolder>() {

    /**
     * This is the same list instance passed to the constructor, and replaceData and removeItem
     * change it in place. When it is null the adapter shows zero rows.
     */
    private var mDatas: MutableList<HistoryData>? = mDatas
    /**
     * Holds the entries shown with the selected choice icon, matched by equals. The adapter never
     * fills it; it changes only through the list returned by getDeleteData.
     */
    private var mDeleteData: MutableList<HistoryData> = ArrayList()
    private var isEditModel = false

    /**
     * Returns -1 when the entry is absent and null when there is no list.
     */
    fun getPosition(data: HistoryData): Int? {
        return mDatas?.indexOf(data)
    }

    fun getDeleteData(): MutableList<HistoryData> = mDeleteData

    fun isEditMode() = isEditModel

    private var mOnItemClickListener: OnItemClickListener? = null


    /**
     * The index must be valid. Later rows move up by one through the item-removed notification
     * rather than a full rebind.
     */
    fun removeItem(position: Int) {
        mDatas?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Copies the new entries into the existing list instead of swapping the reference, and a null
     * argument just empties it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: List<HistoryData>?) {
        mDatas?.clear()
        list?.let { mDatas?.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag, so visible rows keep their old choice icon until they are rebound.
     */
    fun setEditMode(isEditModel: Boolean) {
        this.isEditModel = isEditModel
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: HistoryData, icon: ImageView)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        // mDatas cannot be null here, because getItemCount returns 0 without a list and so no row
        // is ever bound.
        holder.bind(mDatas!![position])
        // The listener reports the holder's position at the time of the tap, which follows
        // removals made after this bind.
        holder.itemView.setOnClickListener { _ ->
            val current = holder.bindingAdapterPosition
            if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                mOnItemClickListener!!.onItemClick(current, mDatas!![current], holder.thumbnail)
            }
        }
        if (isEditModel) {
            holder.choiceIcon.visibility = View.VISIBLE
        } else {
            holder.choiceIcon.visibility = View.GONE
        }

        if (mDeleteData.contains(mDatas!![position])) {
            holder.choiceIcon.setBackgroundResource(R.mipmap.choice_icon_select)
        } else {
            holder.choiceIcon.setBackgroundResource(R.mipmap.choice_icon)
        }
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
        return OneViewHolder(view)
    }

    /**
     * The !! throws if a null view is passed.
     */
    open class BaseViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

     class OneViewHolder(view: View) : BaseViewHolder(view) {

        val thumbnail: ImageView = view.findViewById(R.id.iv_item_history)
        val choiceIcon: ImageView = view.findViewById(R.id.iv_item_choice)
        val freeTag: ImageView = view.findViewById(R.id.iv_item_history_free_tag)
        val mainLayout: FrameLayout = view.findViewById(R.id.histor_item_mainlayout)
        val context: Context = view.context

        /**
         * Subclassing the TypeToken keeps the generic type, so Gson can build a TemplateData.
         */
        private class TemplateTypeToken : TypeToken<TemplateData>()

        @SuppressLint("CheckResult")
        fun bind(data: HistoryData?) {
            data?.let { history ->
                val roundOptions = RequestOptions().transform(RoundedCorners(SizeUtils.dp2px(16f)))
                // Changes roundOptions in place to center-crop and then round by the same 16dp,
                // replacing the single rounding set above.
                roundOptions.transform(
                    CenterCrop(),
                    RoundedCorners(SizeUtils.dp2px(16f))
                )

                val templateData = Gson().fromJson(
                    history.templateData,
                    TemplateTypeToken().type
                ) as TemplateData
                // An isFree value of 1 hides the tag, and any other value shows it.
                freeTag.visibility =
                    if (templateData.isFree == 1) View.GONE else View.VISIBLE


                // Width-to-height ratio; stays 9:16 when either size is 0
                var scale: Float? = 0.5625f
                // Sizes of 720 by 1280 give 0.5625. If one size is null and the other is non-zero,
                // scale stays null and neither height is changed.
                if (templateData.width != 0 && templateData.height != 0) {
                    scale = null
                    if (templateData.width != null && templateData.height != null) {
                        scale =
                            templateData.width!! / (templateData.height!! * 1f)
                    }
                }

                // The work is posted so that mainLayout has a measured width. For example, a width
                // of 360 with a scale of 0.5625 gives a height of 640.
                this.mainLayout.post {
                    val scaledHeight = scale?.let { mainLayout.width / it }


                    this.thumbnail.layoutParams.width = mainLayout.width
                    scaledHeight?.let { this.thumbnail.layoutParams.height = it.toInt() }

                    scaledHeight?.let { this.mainLayout.layoutParams.height = it.toInt() }
                    this.mainLayout.requestLayout()

                    (this.thumbnail.background as AnimationDrawable).start()

                    // Without a stored thumbnail path, Glide uses the frame at 1000 microseconds
                    // into the mp4.
                    if (history.tumbfilePath.isNullOrEmpty()) {
                        Glide.with(this.context)
                            .load(history.mp4filePath)
                            .frame(1000L)
                            .apply(roundOptions).into(this.thumbnail)
                    } else {
                        Glide.with(this.context).load(history.tumbfilePath)
                            .apply(roundOptions).into(this.thumbnail)
                    }

                }
            }
        }


     }
}
