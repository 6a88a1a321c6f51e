// Stand-in for zhpan's BannerViewPager library (not served): a ViewPager2 that shows the adapter's
// pages, moves to the next one every LOOP_INTERVAL ms (wrapping round) while its lifecycle is
// resumed, and reports page clicks.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2

class BannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View, position: Int)
    }

    private val pager = ViewPager2(context)
    private var adapter: BaseBannerAdapter<T>? = null
    private var clickListener: OnPageClickListener? = null
    private val loop = object : Runnable {
        override fun run() {
            if (data.size > 1) pager.currentItem = (pager.currentItem + 1) % data.size
            postDelayed(this, LOOP_INTERVAL)
        }
    }
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> startLoop()
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> stopLoop()
            else -> {}
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val data: List<T>
        get() = adapter?.items ?: emptyList()

    val currentItem: Int
        get() = pager.currentItem

    fun setAdapter(adapter: BaseBannerAdapter<T>): BannerViewPager<T> {
        this.adapter = adapter
        adapter.pageClickListener = clickListener
        pager.adapter = adapter
        return this
    }

    /** Loops while the lifecycle is resumed; adding the same lifecycle again changes nothing. */
    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T> {
        lifecycle.addObserver(lifecycleObserver)
        return this
    }

    fun setOnPageClickListener(listener: OnPageClickListener): BannerViewPager<T> {
        clickListener = listener
        adapter?.pageClickListener = listener
        return this
    }

    /** Shows these items from the first page on and starts looping. */
    fun create(data: List<T>) {
        adapter?.let {
            it.items.clear()
            it.items.addAll(data)
            it.notifyDataSetChanged()
        }
        pager.setCurrentItem(0, false)
        startLoop()
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        pager.setCurrentItem(item, smoothScroll)
    }

    fun stopLoop() {
        removeCallbacks(loop)
    }

    private fun startLoop() {
        stopLoop()
        postDelayed(loop, LOOP_INTERVAL)
    }

    companion object {
        const val LOOP_INTERVAL = 3000L
    }
}
