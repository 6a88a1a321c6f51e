package unnamed

import android.graphics.Paint
import android.graphics.Path
import android.graphics.Xfermode

/**
 * One pen or eraser stroke as drawn: its path in layer coordinates, the paint and colour, the width
 * in screen pixels, the zoom at touch-down and the blend mode. Kept for undo and redo.
 */
class DrawStroke {

    private var mPath: Path? = null
    private var mPaint: Paint? = null
    private var mColor = 0
    private var mStrokeWidth = 0f
    private var mScale = 1f
    private var mXfermode: Xfermode? = null

    fun path(): Path? = mPath

    fun setPath(path: Path) {
        mPath = path
    }

    fun paint(): Paint? = mPaint

    fun setPaint(paint: Paint?) {
        mPaint = paint
    }

    fun color(): Int = mColor

    fun setColor(color: Int) {
        mColor = color
    }

    fun strokeWidth(): Float = mStrokeWidth

    fun setStrokeWidth(width: Float) {
        mStrokeWidth = width
    }

    fun scale(): Float = mScale

    fun setScale(scale: Float) {
        mScale = scale
    }

    fun xfermode(): Xfermode? = mXfermode

    fun setXfermode(xfermode: Xfermode?) {
        mXfermode = xfermode
    }
}
