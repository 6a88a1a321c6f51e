/*
 * Custom View that draws a gray rectangular outline inside its padding. A white stroke traces that
 * outline clockwise from the top-left corner, covering curProgress out of 100 of the perimeter.
 * Assigning curProgress invalidates the view. onDraw then rebuilds both paths from the sizes that
 * onMeasure stored, so measuring must come before drawing.
 */
package com.obvinix.videoeditor.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class SquareProgress : View {

    private val colorGray = Color.GRAY
    private val colorProgress = Color.WHITE
    private val colorDot = Color.WHITE
    private val maxProgress = 100
    /**
     * The value is not clamped: 0 or less leaves the stroke at the start point, and 100 or more
     * draws the full loop.
     */
    var curProgress = 0
        set(value) {
            field = value
            invalidate()
        }
    private var progressPaint: Paint
    private var bgPaint: Paint
    private var dotPaint: Paint
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var bgStrokeWidth = 0f
    private var progressStrokeWidth = 0f
    private var dotRadius = 0f
    private var showDot = true


    /**
     * There is no primary constructor, so each constructor must assign the three Paint properties,
     * which have no initializer; initPaints then replaces them with configured ones.
     */
    constructor(context: Context?) : super(context) {
        progressPaint=Paint()
        bgPaint= Paint()
        dotPaint=Paint()
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        progressPaint=Paint()
        bgPaint= Paint()
        dotPaint=Paint()
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        progressPaint=Paint()
        bgPaint= Paint()
        dotPaint=Paint()
        initPaints()
    }

     private fun dpToPx(dp: Float): Float {
        // Scales by display density, so 10dp at density 2.0 gives 20px.
        return dp * context.resources.displayMetrics.density
    }

    private fun initPaints() {
        // The dot is switched off here, and nothing in this class switches it back on, so onDraw
        // skips drawCircle.
        showDot = false
        progressPaint = Paint().also { paint ->
            progressStrokeWidth = dpToPx(10f)
            paint.isAntiAlias = true
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = progressStrokeWidth
            paint.color = colorProgress
        }
        bgStrokeWidth = dpToPx(10f)
        bgPaint = Paint().also { paint ->
            //背景画笔
            paint.isAntiAlias = true
            paint.color = colorGray
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = bgStrokeWidth
        }

        dotPaint = Paint().also { paint ->
            //圆点画笔
            dotRadius = dpToPx(20f)
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.color = colorDot
        }
    }

    //测量高度
    private fun measureHeight(measureSpec: Int): Int {
        // EXACTLY takes the given size. AT_MOST and UNSPECIFIED start from suggestedMinimumHeight
        // plus vertical padding, and only AT_MOST caps that value at the given size; for example,
        // minimum 0, padding 16 and AT_MOST 400 yield 16.
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        val padding = paddingTop + paddingBottom
        var result = size
        if (mode == MeasureSpec.EXACTLY) {
            result = size
        } else {
            result = suggestedMinimumHeight + padding
            if (mode == MeasureSpec.AT_MOST) {
                result = minOf(result, size)
            }
        }
        return result
    }

    //测量宽度
    private fun measureWidth(measureSpec: Int): Int {
        // Applies the same rule as measureHeight to width and horizontal padding.
        val mode = MeasureSpec.getMode(measureSpec)
        val sizeWidth = MeasureSpec.getSize(measureSpec)
        val padding = paddingLeft + paddingRight
        var result = sizeWidth
        if (mode == MeasureSpec.EXACTLY) {
            //match_parent
            result = sizeWidth
        } else {
            //wrap_content
            result = suggestedMinimumWidth + padding
            if (mode == MeasureSpec.AT_MOST) {
                //AT_MOST 说明是wrap_content，那么result的值不能超过最大尺寸
                result = minOf(result, sizeWidth)
            }
        }
        return result
    }

    private var progressX = 0f
    private var progressY = 0f
    private var rectWidth = 0f
    private var rectHeight = 0f
    private var perimeter = 0f
    private lateinit var progressPath: Path

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // w and h are the content box after padding. The corner pairs below run clockwise:
        // top-left, top-right, bottom-right, bottom-left.
        val w = measuredWidth - paddingRight - paddingLeft
        val h = measuredHeight - paddingTop - paddingBottom
        val startX = paddingLeft
        val startY = paddingTop
        val endX = paddingLeft + w
        val endY = paddingTop
        val endX1 = paddingLeft + w
        val endY1 = paddingTop + h
        val endX2 = paddingLeft
        val endY2 = paddingTop + h
        rectWidth = (endX1 - startX).toFloat()
        rectHeight = (endY1 - startY).toFloat()
        val path = Path().apply {
            moveTo(startX.toFloat(), startY.toFloat())
            lineTo(endX.toFloat(), endY.toFloat())
            lineTo(endX1.toFloat(), endY1.toFloat())
            lineTo(endX2.toFloat(), endY2.toFloat())
            close()
        }
        // Strokes are centered on the path, so half of each 10dp stroke lies outside the content
        // box, in the padding.
        canvas.drawPath(path, bgPaint) //背景进度条
        // With an empty content box the perimeter is 0 and every edge ratio is NaN, which compares
        // false. A fraction between 0 and 1 then lands in the fraction<1 branch, where all the
        // points coincide.
        perimeter = 2 * (rectWidth + rectHeight)
        progressPath = Path().apply {
            moveTo(startX.toFloat(), startY.toFloat())
        }
        // Each branch finds the edge holding the tip by comparing fraction with cumulative edge
        // lengths over the perimeter, then draws through every corner already passed. Example: w
        // 300 and h 100 give perimeter 800, with edges ending at 0.375, 0.5 and 0.875. curProgress
        // 60 is a distance of 480, on the bottom edge, so x = startX + 800 - 100 - 480 = startX +
        // 220.
        var fraction = curProgress.toFloat() / maxProgress
        //由于区间不确定问题 这里只处理正右下左四个边的扫过的两个端点
        when {
            fraction <= 0 -> {
                progressX = startX.toFloat()
                progressY = startY.toFloat()
                progressPath.lineTo(startX.toFloat(), startY.toFloat())
            }
            fraction < rectWidth / perimeter -> {
                progressX = startX.toFloat() + perimeter * curProgress / maxProgress
                progressY = startY.toFloat()
                progressPath.lineTo(progressX, progressY)
            }
            fraction < (rectHeight + rectWidth) / perimeter -> {
                progressX = endX1.toFloat()
                progressY = startY.toFloat() + perimeter * curProgress / maxProgress - rectWidth
                progressPath.lineTo(endX.toFloat(), endY.toFloat())
                progressPath.lineTo(progressX, progressY)
            }
            fraction < (2 * rectWidth + rectHeight) / perimeter -> {
                progressX =
                    startX.toFloat() + perimeter - rectHeight - perimeter * curProgress / maxProgress
                progressY = endY2.toFloat()
                progressPath.lineTo(endX.toFloat(), endY.toFloat())
                progressPath.lineTo(endX1.toFloat(), endY1.toFloat())
                progressPath.lineTo(progressX, progressY)
            }
            // On the left edge the tip rises from the bottom, so y = startY + perimeter -
            // distance; curProgress 90 with perimeter 800 gives startY + 80.
            fraction<1->{
                progressX = startX.toFloat()
                progressY = startY.toFloat() + perimeter - perimeter * curProgress / maxProgress
                progressPath.lineTo(endX.toFloat(), endY.toFloat())
                progressPath.lineTo(endX1.toFloat(), endY1.toFloat())
                progressPath.lineTo(endX2.toFloat(), endY2.toFloat())
                progressPath.lineTo(progressX, progressY)
            }
            fraction >= 1 -> {
                progressX = startX.toFloat()
                progressY = startY.toFloat()
                progressPath.lineTo(endX.toFloat(), endY.toFloat())
                progressPath.lineTo(endX1.toFloat(), endY1.toFloat())
                progressPath.lineTo(endX2.toFloat(), endY2.toFloat())
                progressPath.close()
            }
        }
        canvas.drawPath(progressPath, progressPaint) //画进度条
        // progressX and progressY are the tip set by the branch above, where the dot would be
        // centered.
        if (showDot) canvas.drawCircle(progressX, progressY, dotRadius * 0.6f, dotPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure runs first. setMeasuredDimension then replaces its result with the sizes
        // from measureWidth and measureHeight, which onDraw reads back from these fields.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = measureWidth(widthMeasureSpec)
        //获取测量后的高度
        measuredHeight = measureHeight(heightMeasureSpec)
        //设置测量后的宽高
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
