/*
 * Shows a list of ClassData entries as cards. Each card has a rounded preview of the first
 * detail's image, an English title and a chosen or not-chosen marker. onCreateViewHolder inflates
 * question_layout. onBindViewHolder passes the entry to OneViewHolder.bind and sends clicks on the
 * whole row to the ItemClickListener. bind uses post to delay sizing and image loading until the
 * view has a measured width. A null classes list shows no rows.
 */
package com.obvinix.videoeditor.adapters

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.ClassData

class QuestionAdapter(var classes: List<ClassData>?) :
    RecyclerView.Adapter<QuestionAdapter.OneViewHolder>() {

    // 加回调
    interface ItemClickListener {
        fun onItemClick(position: Int,questionData: ClassData, questionImage: ImageView)
    }

    /**
     * Set through setOnItemClickListener; while it is null, row clicks do nothing.
     */
    private var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: OneViewHolder, position: Int) {
        val itemData = classes!![position]
        holder.bind(itemData, position)
        holder.itemView.setOnClickListener {
            // The ImageView goes to the listener so the receiver can work with the exact view
            // shown for the clicked row.
            listener?.onItemClick(position, classes!![position], holder.questionImage)  // 当子项被点击时通知 Activity
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.question_layout, parent, false)
        return  OneViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return classes?.size ?:0
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    open class BaseViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    class OneViewHolder(view: View) : BaseViewHolder(view) {
        val questionImage: ImageView = view.findViewById(R.id.iv_question)
        val questionBackground: ImageView = view.findViewById(R.id.iv_question_bg)
        val choiceIcon: ImageView = view.findViewById(R.id.iv_question_choice)
        val nameText: TextView = view.findViewById(R.id.qustion_item_name)
        val mainLayout: FrameLayout = view.findViewById(R.id.my_qustion_mainlayout)
        val context: Context = view.context

        /**
         * data must be a ClassData, and a null value leaves the row untouched. The title's English
         * text must be non-null. A non-null detail list must hold at least one entry, because
         * get(0) is read.
         */
        fun bind(data: Any?, position: Int) {
            if (data != null) {
                val classData = data as ClassData
                // Posted so that mainLayout.width is already measured when resizeLayout reads it;
                // read directly during binding, it can still be 0.
                mainLayout.post {
                    resizeLayout(9f / 16.0f, this)
                }
                val preview = classData.detail?.get(0)
                preview?.run {
                    previewUrl?.let { previewUrl ->
                        loadImage(previewUrl, questionImage)
                    }
                }
                val name = classData.title?.translate?.en
                nameText.text = name!!
                val detailData = classData.detail?.get(0)
                // Both branches set the background visibility and the icon, so a recycled row
                // never keeps the previous entry's chosen state.
                if (detailData != null && detailData.isChoice) {
                    questionBackground.visibility = View.VISIBLE
                    choiceIcon.setBackgroundResource(R.mipmap.choice_icon_select)
                } else {
                    questionBackground.visibility = View.GONE
                    choiceIcon.setBackgroundResource(R.mipmap.choice_icon)
                }
            }
        }
         /**
          * Height is width divided by scale, which makes the frame 9:16 portrait: a width of 360
          * px with scale 0.5625 gives 640 px. The image view's background must be an
          * AnimationDrawable, because it is cast and started here.
          */
         private fun resizeLayout(scale: Float, holder: OneViewHolder) {
             // 重新设置 mainLayout 上下文的宽高比例
             val layoutWidth = holder.mainLayout.width
             val layoutHeight = layoutWidth / scale
             // 设置 qustion imageview 宽高比例
             holder.questionImage.layoutParams.width = layoutWidth
             holder.questionImage.layoutParams.height = layoutHeight.toInt()
             // 设置qustion layout 宽高比
             holder.mainLayout.layoutParams.width = layoutWidth
             holder.mainLayout.layoutParams.height = layoutHeight.toInt()
             holder.mainLayout.requestLayout()
             (holder.questionImage.background as AnimationDrawable).start()

         }


        /**
         * Waits for the image view's message queue, then loads the URL through Glide with corners
         * rounded by 8 dp, which SizeUtils converts to pixels.
         */
        private fun loadImage(previewUrl: String, questionImage: ImageView) {
             questionImage.post {
                fun loadRoundedImage(holder: OneViewHolder, previewUrl: String, questionImage: ImageView) {
                       val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))
                        Glide.with(holder.context)
                            .load(previewUrl)
                            .apply(requestOptions)
                            .into(questionImage)
                  }
                 loadRoundedImage(this, previewUrl, questionImage)
             }
        }


    }

}
