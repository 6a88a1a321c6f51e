/*
 * Touch moves a float value, and onDraw shifts the ticks by it around a fixed yellow centre line.
 * Ticks sit 8 dp apart, so 8 dp of drag is one degree. The listener hears the start, each change
 * and the end of a drag, and the value is not snapped to whole degrees.
 */
package com.obvinix.videoeditor.customviews.clipsview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 旋转刻度盘：左右拖动改变角度（-45° 到 45°，每度一格），松手后保持当前值
 */
class ScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface ScaleListener {
        fun onScale(currentValue: Float)
        fun onScaleStart()
        fun onScaleEnd()
    }

    private val tickSpacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = resources.displayMetrics.density }
    private var currentValue = 0f
    private var lastX = 0f
    private var listener: ScaleListener? = null

    fun getcurrentValue(): Float = currentValue

    fun resetScale() {
        // Redraws at zero without notifying the listener.
        currentValue = 0f
        invalidate()
    }

    fun setSelectScaleListener(listener: ScaleListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        // Ticks move left as the value grows, so the tick under the centre line is the current angle.
        for (degree in -MAX_DEGREE..MAX_DEGREE) {
            val x = centerX + (degree - currentValue) * tickSpacing
            // Every fifth degree is long and white; the others are short and grey.
            val tall = degree % 5 == 0
            paint.color = if (tall) Color.WHITE else Color.GRAY
            canvas.drawLine(x, height * (if (tall) 0.2f else 0.35f), x, height * (if (tall) 0.8f else 0.65f), paint)
        }
        paint.color = Color.YELLOW
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                listener?.onScaleStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging right lowers the value: a 16 dp move to the right is two ticks, so 10
                // becomes 8.
                val value = (currentValue - (event.x - lastX) / tickSpacing).coerceIn(-MAX_DEGREE.toFloat(), MAX_DEGREE.toFloat())
                lastX = event.x
                // At a clamp the value stays put, so no redraw or callback fires.
                if (value != currentValue) {
                    currentValue = value
                    invalidate()
                    listener?.onScale(currentValue)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onScaleEnd()
        }
        // Consumes every event so the view keeps receiving MOVE and UP after DOWN.
        return true
    }

    companion object {
        private const val MAX_DEGREE = 45
    }
}
