/*
 * Shows templates one per full-width page, each card sized from its template's width and height,
 * with a cover image over a video view, a VIP badge and a use button. The host marks one page as
 * selected through setSelectedPosition. That rebinds all pages, and only the selected one drops
 * its cover and spinner and enables its use button after a short delay. Quick taps on a page
 * toggle the play icon and report play or pause to the PlayStateListener. The use button reports
 * its template to the OnItemUseListener, and both listeners are optional.
 */
package com.obvinix.videoeditor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.customviews.videoplayer.CustomTextureView
import com.blankj.utilcode.util.ScreenUtils

/**
 * The list is held by reference, not copied, so changes made to it elsewhere show only after a
 * notify call.
 */
class TemplateCardPagerAdapter(
    private val context: Context,
    private val templates: MutableList<TemplateData>,
) : RecyclerView.Adapter<TemplateCardPagerAdapter.ViewPagerViewHolder>() {

    private var useClickListener: OnItemUseListener? = null
    private var playStateListener: PlayStateListener? = null
    /**
     * -1 means no page is selected; it is compared against the adapter position on every bind.
     */
    private var selectedPosition = -1
    /**
     * Time of the last ACTION_DOWN in milliseconds, shared by all pages; a tap counts only if the
     * finger lifts within 100 ms of it.
     */
    private var lastTouchTime : Long = 0

    class ViewPagerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val videoView: CustomTextureView = itemView.findViewById(R.id.video_view)
        val videoImage: ImageView = itemView.findViewById(R.id.video_img_view)
        val playIcon: ImageView = itemView.findViewById(R.id.template_item_play)
        val useButton: TextView = itemView.findViewById(R.id.temple_use_btn)
        val loadingBar: ProgressBar = itemView.findViewById(R.id.circular_determinate)
        val vipBadge: ImageView = itemView.findViewById(R.id.temple_vip_btn)
        val rootView: View = itemView
        /**
         * Only VISIBLE counts; INVISIBLE and GONE both read as false, which decides whether the
         * next tap starts or pauses play.
         */
        val isPlayIconVisible: Boolean
            get() = playIcon.visibility == View.VISIBLE

        /**
         * Sets the cover, the size and placement of the cover and video views, and the badge; it
         * leaves the visibility of cover, spinner and play icon to onBindViewHolder.
         */
        fun bindTemplate(template: TemplateData, context: Context){
            videoView.isOpaque = true
            Glide.with(context)
                .load(template.previewUrl)
                .into(videoImage)
            // A zero or missing width or height keeps the 9:16 ratio aligned to the top
            var gravity: Int = Gravity.TOP
            // Used as is when width or height is 0 or null; otherwise replaced by width / height,
            // e.g. 1080 x 1920 gives 0.5625.
            var aspectRatio: Float? = 9/16f
            // Both sizes must be non-null and nonzero before the real ratio replaces the default.
            if ((template.width ?: 0) != 0 && (template.height ?: 0) != 0) {
                aspectRatio = template.height?.let { height ->
                    template.width?.let { width -> width.toFloat() / height }
                }
                gravity = Gravity.CENTER
            }

            // Height is the screen width divided by the ratio: if the screen is 1080 wide and the
            // ratio 0.5625, the height is 1920.
            val viewHeight = aspectRatio?.let { ScreenUtils.getScreenWidth() / it }

            // Cover and video get equal params, screen width wide and viewHeight tall with the
            // same gravity, so the video lies exactly under its cover.
            val videoImageParams = viewHeight?.let { FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), it.toInt()) }
            videoImageParams?.gravity = gravity
            videoImage.layoutParams = videoImageParams

            val videoParams = viewHeight?.let { FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), it.toInt()) }
            videoParams?.gravity = gravity
            videoView.layoutParams = videoParams

            // Only isFree == 1 hides the VIP badge; any other value, null included, shows it.
            when(template.isFree){
                1 -> vipBadge.visibility = View.GONE
                else -> vipBadge.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, parent, false)
        return ViewPagerViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // The whole set is rebound so the previously selected page also returns to its unselected
        // state.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = templates.size

    /**
     * Ids are just positions, so an id does not follow its item when the list changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {

        val data = templates[position]
        holder.bindTemplate(data, context)
        
        if (selectedPosition == position) {
            // INVISIBLE, not VISIBLE, so isPlayIconVisible reads false and the first tap calls
            // onPlayPaused.
            holder.playIcon.visibility = View.INVISIBLE

            // The cover and spinner are hidden and the use button enabled 100 ms after binding, if
            // the card is still the selected one by then.
            holder.playIcon.postDelayed({
                if (holder.bindingAdapterPosition == selectedPosition) restoreHolderState(holder)
            }, 100)
        } else {
            // Unselected pages show cover and spinner, hide the play icon, and disable the use
            // button at 30% opacity; this also resets a recycled holder that was selected before.
            holder.playIcon.visibility = View.GONE
            holder.loadingBar.visibility = View.VISIBLE
            holder.videoImage.visibility = View.VISIBLE
            holder.useButton.isEnabled = false
            holder.useButton.alpha = 0.3f
        }

        // Listeners are set again on each bind and capture this holder, replacing the ones from an
        // earlier bind.
        holder.rootView.setOnTouchListener { v, event ->
            handlePlayTouch(holder, v, event)
        }
        // Every touch on the cover is consumed, so taps on it do not reach the root's play toggle.
        holder.videoImage.setOnTouchListener { view, motionEvent ->
            ignoreTouch(view,motionEvent)
        }
        // The position is the one at bind time, captured in the lambda.
        holder.useButton.setOnClickListener { view ->
            onUseClicked(position, data, view)
        }
    }

    private fun onUseClicked(position: Int, data: TemplateData, view: View) {
        useClickListener?.onItemClick(position, data)
    }

    /**
     * Tap detection: ACTION_DOWN stamps the time, and ACTION_UP within 100 ms flips the play icon
     * and tells the listener. For example, down at 1000 and up at 1060 toggles, while up at 1150
     * does nothing. Returning true for every event keeps the rest of the gesture coming to this
     * listener.
     */
    private fun handlePlayTouch(holder: ViewPagerViewHolder,v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->{
                this.lastTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                        if (System.currentTimeMillis() - this.lastTouchTime < 100) {

                            // A visible icon means paused, so the tap hides it and starts play;
                            // otherwise it shows the icon and pauses.
                            if (holder.isPlayIconVisible) {
                                holder.playIcon.visibility = View.GONE
                                playStateListener?.onPlayStarted()
                            } else {
                                holder.playIcon.visibility = View.VISIBLE
                                playStateListener?.onPlayPaused()
                            }

                        }

                }
            }

        return true
    }

    /**
     * The selected page's ready state: cover and spinner hidden, use button enabled at full
     * opacity.
     */
    private fun restoreHolderState(holder: ViewPagerViewHolder) {
        holder.loadingBar.visibility = View.GONE
        holder.videoImage.visibility = View.GONE
        holder.useButton.isEnabled = true
        holder.useButton.alpha = 1.0f
    }

    fun setMyClickListener(listener: OnItemUseListener?) {
        this.useClickListener = listener
    }

    fun setPlayStateListener(listener: PlayStateListener?) {
        this.playStateListener = listener
    }

    interface OnItemUseListener {
        fun onItemClick(position: Int, data: TemplateData)
    }

    interface PlayStateListener {
        fun onPlayStarted()
        fun onPlayPaused()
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
