/*
 * Turns an upward finger drag inside this layout into expanding its bottom sheet.
 * dispatchTouchEvent sees every touch before the children do and compares the vertical travel
 * since the press. Once setBehavior has supplied the sheet behavior, it switches a collapsed sheet
 * to expanded. The event is always passed on afterwards.
 */
package com.obvinix.videoeditor.customviews.sticker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MyRelativeLayout : RelativeLayout {
    private var behavior: BottomSheetBehavior<MyRelativeLayout>? = null
    private var mTouchY = 0f

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> mTouchY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moved up: a press at y 300 moved to y 285 gives 15,
                // which is over the 10 px threshold, so a collapsed sheet expands.
                val dy = mTouchY - ev.y
                if (dy > 10) {
                    val collapsed = behavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                    if (collapsed) {
                        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

                    }
                }
            }
            MotionEvent.ACTION_UP -> {

                behavior?.let {
                    behavior?.isDraggable = true

                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    fun setBehavior(mBehavior: BottomSheetBehavior<MyRelativeLayout>) {
        behavior = mBehavior
    }

}
