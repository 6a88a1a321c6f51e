package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import com.obvinix.videoeditor.beans.TextStickerData
import kotlin.math.hypot
import kotlin.math.max

/**
 * One text sticker: its text drawn with the font, size and colours of [data], placed by its center
 * ([x], [y]), [scale] and [rotation] (degrees). While selected it shows its frame and three handles
 * at the rotated corners: delete top-left, rotate top-right, resize bottom-right.
 */
class StickerItem {

    private var density = 1f
    private var drawText = PLACEHOLDER
    private var inputText: String? = PLACEHOLDER
    private var locked = false

    private val fillPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val outlinePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    private val mBounds = RectF()
    private val mDeleteRect = RectF()
    private val mResizeRect = RectF()
    private val mRotateRect = RectF()
    private var mX = 0f
    private var mY = 0f
    private var mScale = 1f
    private var mRotation = 0f

    var data: TextStickerData? = null
        set(value) {
            field = value
            update()
        }

    var name: String? = null

    var isSelected: Boolean = false

    val x: Float
        get() = mX

    val y: Float
        get() = mY

    val scale: Float
        get() = mScale

    val rotation: Float
        get() = mRotation

    /** The frame before rotation, text plus padding. */
    val bounds: RectF?
        get() = mBounds

    val deleteRect: RectF?
        get() = mDeleteRect

    val resizeRect: RectF?
        get() = mResizeRect

    val rotateRect: RectF?
        get() = mRotateRect

    /** The text as typed, without the line breaks added for drawing. */
    val text: String?
        get() = inputText

    /** Takes sizes from [context] and starts at the middle of [view]. */
    fun attachTo(context: Context, view: View) {
        density = context.resources.displayMetrics.density
        framePaint.strokeWidth = 2 * density
        mX = view.width / 2f
        mY = view.height / 2f
        update()
    }

    /** The line-wrapped text that is drawn. */
    fun setText(text: String) {
        drawText = text
        update()
    }

    fun setNoText(text: String) {
        inputText = text
    }

    /**
     * A touch that selects this sticker in place of another locks it, so that tap only selects;
     * a tap on the sticker that is already current is a click.
     */
    fun markSelected(reselect: Boolean) {
        locked = reselect
    }

    fun isLocked(): Boolean = locked

    fun translate(dx: Float, dy: Float) {
        mX += dx
        mY += dy
        update()
    }

    /** [factor] is relative to the current scale. */
    fun zoom(factor: Float) {
        mScale *= factor
        update()
    }

    /** The resize handle moved by (dx, dy): scales by the change of its distance from the center. */
    fun resize(dx: Float, dy: Float) {
        val handleX = mResizeRect.centerX()
        val handleY = mResizeRect.centerY()
        val oldLength = hypot(handleX - mX, handleY - mY)
        if (oldLength == 0f) {
            return
        }
        mScale *= hypot(handleX + dx - mX, handleY + dy - mY) / oldLength
        update()
    }

    /** The rotate handle moved by (dx, dy): turns by the angle it swept around the center. */
    fun rotate(dx: Float, dy: Float) {
        val handleX = mRotateRect.centerX()
        val handleY = mRotateRect.centerY()
        mRotation += Geometry.sweptDegrees(handleX, handleY, dx, dy, mX, mY)
        update()
    }

    fun draw(canvas: Canvas) {
        draw(canvas, mX, mY, mScale, mRotation)
        if (!isSelected) {
            return
        }
        canvas.save()
        canvas.rotate(mRotation, mX, mY)
        canvas.drawRect(mBounds, framePaint)
        canvas.restore()
        val radius = HANDLE_RADIUS_DP * density
        canvas.drawCircle(mDeleteRect.centerX(), mDeleteRect.centerY(), radius, deletePaint)
        canvas.drawCircle(mRotateRect.centerX(), mRotateRect.centerY(), radius, handlePaint)
        canvas.drawCircle(mResizeRect.centerX(), mResizeRect.centerY(), radius, handlePaint)
    }

    /** Draws only the text, centered on (x, y), scaled and rotated. */
    fun draw(canvas: Canvas, x: Float, y: Float, scale: Float, rotation: Float) {
        val lines = drawText.split("\n")
        val lineHeight = fillPaint.fontSpacing
        var baseline = -lines.size * lineHeight / 2 - fillPaint.fontMetrics.ascent
        canvas.save()
        canvas.translate(x, y)
        canvas.rotate(rotation)
        canvas.scale(scale, scale)
        for (line in lines) {
            val left = -fillPaint.measureText(line) / 2
            if (outlinePaint.strokeWidth > 0) {
                canvas.drawText(line, left, baseline, outlinePaint)
            }
            canvas.drawText(line, left, baseline, fillPaint)
            baseline += lineHeight
        }
        canvas.restore()
    }

    /** Applies the style of [data] and recomputes the frame and the handles. */
    private fun update() {
        val json = data?.textJson
        val textSize = (json?.getFontSize() ?: DEFAULT_FONT_SIZE_DP) * density
        for (paint in arrayOf(fillPaint, outlinePaint)) {
            paint.typeface = data?.typeface
            paint.textSize = textSize
        }
        fillPaint.color = json?.getFontColor()?.let { Color.parseColor(it) } ?: Color.WHITE
        outlinePaint.color = json?.getOutLineColor()?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
        outlinePaint.strokeWidth = (json?.getOutLineWidth() ?: 0) * density

        val lines = drawText.split("\n")
        var textWidth = 0f
        for (line in lines) {
            textWidth = max(textWidth, fillPaint.measureText(line))
        }
        val halfWidth = textWidth * mScale / 2 + PADDING_DP * density
        val halfHeight = lines.size * fillPaint.fontSpacing * mScale / 2 + PADDING_DP * density
        mBounds.set(mX - halfWidth, mY - halfHeight, mX + halfWidth, mY + halfHeight)
        setHandle(mDeleteRect, rotated(mBounds.left, mBounds.top))
        setHandle(mRotateRect, rotated(mBounds.right, mBounds.top))
        setHandle(mResizeRect, rotated(mBounds.right, mBounds.bottom))
    }

    private fun rotated(x: Float, y: Float): PointF = Geometry.rotated(x, y, mX, mY, mRotation)

    private fun setHandle(handle: RectF, point: PointF) {
        val radius = HANDLE_RADIUS_DP * density
        handle.set(point.x - radius, point.y - radius, point.x + radius, point.y + radius)
    }

    companion object {
        /** The text shown until something is typed, as the input screen also uses. */
        private const val PLACEHOLDER = "Abc"
        private const val DEFAULT_FONT_SIZE_DP = 24
        private const val PADDING_DP = 8
        private const val HANDLE_RADIUS_DP = 12
    }
}
