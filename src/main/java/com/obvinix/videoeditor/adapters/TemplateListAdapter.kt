/*
 * Shows template thumbnails, each sized to its template's aspect ratio once its frame has been
 * measured, with a rounded cover loaded by Glide and a tag for free items. Taps report the
 * position, the template and the thumbnail view to an ItemClickListener. replaceTemplates refills
 * the same list in place, so the list given to the constructor must be non-null for binding and
 * replacing to work.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.ui.fargments.TemplateForTypeFragment
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.RequestOptions

class TemplateListAdapter(private val templates:MutableList<TemplateData>?) : RecyclerView.Adapter<TemplateListAdapter.OneViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    /**
     * Takes a nullable view but asserts it is non-null when passing it on.
     */
    open class BaseViewHolder constructor(v: View?) : RecyclerView.ViewHolder(v!!)

    class OneViewHolder constructor(v: View) : BaseViewHolder(v) {

        val thumbnail: ImageView = itemView.findViewById(R.id.iv_item_templpate)
        val  itemLayout: FrameLayout = itemView.findViewById(R.id.my_item_mainlayout)
        val tagImage: ImageView = itemView.findViewById(R.id.tag_img)
        val tagText: TextView = itemView.findViewById(R.id.templpate_tag_text)
        val freeTagImage: ImageView = itemView.findViewById(R.id.iv_item_templpate_free_tag)
        val tagLayout: LinearLayout = itemView.findViewById(R.id.temple_tag_layout)
        val context: Context = itemView.context

        /**
         * A null item leaves the holder as it was; any other item is cast to TemplateData.
         */
        fun bind(item: Any?, position: Int) {
            if (item == null) return

            val templateItem = item as TemplateData
            // A zero width or height falls back to 9:16
            val aspectRatio: Float? = when {
                templateItem.width == 0 || templateItem.height == 0 -> 9/16f
                else -> templateItem.height?.let { height ->
                    templateItem.width?.let { width -> width.toFloat() / height }
                } }

            // Posted so the frame has its measured width when the height is worked out.
            itemLayout.post {
                // The height is the frame width divided by the ratio: a 540 px frame with ratio
                // 0.5625 gives 960 px. A null ratio, from a null width or height, leaves the sizes
                // unchanged.
                val newHeight = aspectRatio?.let { itemLayout.width / it }
                if (newHeight != null) {
                    thumbnail.layoutParams.width = itemLayout.width
                    thumbnail.layoutParams.height = newHeight.toInt()

                    itemLayout.layoutParams.width = itemLayout.width
                    itemLayout.layoutParams.height =newHeight.toInt()
                    // Thumbnail and frame both take the new size, and requestLayout applies it.
                    // The thumbnail's background is then started as an AnimationDrawable, so the
                    // layout must give it one.
                    itemLayout.requestLayout()
                    (thumbnail.background as AnimationDrawable).start()
                }
            }

            // Only isFree == 2 shows the tag; any other value, null included, hides it, so a
            // reused holder keeps nothing of its previous item.
            if(templateItem.isFree == 2){
                freeTagImage.visibility = View.VISIBLE
            }else{
                freeTagImage.visibility = View.GONE
            }
            // The tag row is hidden for every item.
            tagLayout.visibility = View.GONE
            // With a null URL nothing is loaded, and the thumbnail keeps whatever it last showed.
            templateItem.previewUrl?.let {
                loadCover(it,thumbnail)
            }
        }

        /**
         * The load is posted, with 6 dp corners converted to pixels.
         */
        private fun loadCover(url: String, view: ImageView) {
            view.post {
                val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(6.0f)))

                Glide.with(context).load(url).apply(requestOptions)
                    .into(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main_temple_gif, parent, false)
        return OneViewHolder(view)
    }

    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding only runs when templates exists.
        holder.bind(templates!![position], position)
        // The click reads the list again at the bound position at tap time.
        holder.itemView.setOnClickListener { view ->
            itemClickListener?.onItemClick(position, templates!![position], holder.thumbnail)
        }
    }

    override fun getItemCount(): Int = templates?.size ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun replaceTemplates(list: MutableList<TemplateData>?) {
        // The list is cleared first; a null or empty list leaves it empty. Either way the whole
        // data set is reported changed, as the count may differ.
        templates!!.clear()
        list?.takeIf { it.size > 0 }?.let {
            templates!!.addAll(it)
        }
        notifyDataSetChanged()
    }
    interface ItemClickListener {
        fun onItemClick(pos: Int,data: TemplateData, image: ImageView)
    }

    /**
     * The fragment is stored as the ItemClickListener.
     */
    fun setItemClickListener(listener: TemplateForTypeFragment) {
        itemClickListener = listener
    }
}
