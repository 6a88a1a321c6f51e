/*
 * Keeps an off-screen layer bitmap filled with a solid colour shaped by a source image's alpha.
 * The user draws on it with a pen or clears it with an eraser, and the layer is shown through a
 * zoom-and-pan matrix. Touches are mapped through the inverse of myTypeMatrix into layer
 * coordinates, built into a smoothed Path, previewed in onDraw, and committed to the layer by
 * finishStroke when the finger lifts. Committed strokes go to savePath; undo rebuilds the layer
 * from the source and replays the rest, while redo paints a stroke from deletePath back on top.
 * Pinch zoom stays between 1x and 5x, two-finger drags pan, and DarwListener is told of matrix and
 * content changes.
 */
package com.obvinix.videoeditor.customviews.ai.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.obvinix.videoeditor.R
import unnamed.DrawStroke
import kotlin.math.abs

class DarwView : View, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    var darwListener: DarwListener? = null
    private var sourceBitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null

    private var currentPath: Path? = null
    private var bitmapPaint: Paint? = null
    private var layerBitmap: Bitmap? = null
    private var penPaint: Paint? = null
    private var circlePaint: Paint? = null

    /**
     * Undo stack of committed strokes in drawing order; undo replays all but the last entry onto a
     * rebuilt layer.
     */
    var savePath: MutableList<DrawStroke> = mutableListOf<DrawStroke>()
    /**
     * Redo stack filled by undo; redo takes from its end, and finishStroke clears it when a new
     * stroke is committed.
     */
    var deletePath: MutableList<DrawStroke> = mutableListOf<DrawStroke>()
    private var currentStroke: DrawStroke? = null

    /**
     * Touch point in layer coordinates (after the inverse matrix), truncated to Int, used as the
     * centre of the brush circle.
     */
    private var touchX: Int = 0
    private var touchY: Int = 0
    private var showBrush: Boolean = false
    /**
     * Set by a single-finger move so that, after a multi-finger gesture, ACTION_UP commits the
     * stroke only if it had already drawn something.
     */
    private var hasMoved: Boolean = false

    private var scaling = false
    /**
     * Set on ACTION_POINTER_DOWN and cleared on the following ACTION_UP; while true, moves do not
     * extend the path and onDraw shows no preview.
     */
    private var multiTouch: Boolean = false
    private var editMode: Boolean = false

    private var lastX = 0f
    private var lastY = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var strokeWidth = 10
    private var context: Context? = null

    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    var myTypeMatrix: Matrix? = null
    /**
     * Only the two-argument constructor sets the context, paints, gesture detectors and matrix;
     * this one leaves them all null.
     */
    constructor(c: Context) : super(c) {}

    @SuppressLint("Recycle")
    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
        context = c
        init()
        scaleDetector = ScaleGestureDetector(this.context, this)
        gestureDetector = GestureDetector(this.context, this, null, true)
        myTypeMatrix = Matrix()
        setClickable(true)
    }

    /**
     * Reads MSCALE_X from the matrix; since this view only applies uniform scales and translations
     * to it, this is the current zoom, e.g. 2 after pinching to double size.
     */
    private fun getMatrixScaleX(): Float {
        val matrixValues = FloatArray(9)
        myTypeMatrix?.getValues(matrixValues)
        return matrixValues[Matrix.MSCALE_X]
    }

    /**
     * Rebuilds the pen or eraser paint for the current editMode, regenerates the layer from
     * sourceBitmap if one was set, and resets currentPath; undo relies on this to discard what was
     * drawn.
     */
    fun init() {
        if (editMode) {
            initPen()
        } else {
            initEraser()
        }

        sourceBitmap?.let {
            setSourceBitmap(it)
        }

        bitmapPaint = Paint(Paint.DITHER_FLAG)
        bitmapPaint?.isFilterBitmap = true

        circlePaint = Paint(Paint.DITHER_FLAG)
        circlePaint?.setColor(Color.WHITE)
        circlePaint?.style = Paint.Style.STROKE
        circlePaint?.strokeWidth = 5f

        currentPath = Path()
    }

    /**
     * Eraser setup: CLEAR makes the stroked layer pixels fully transparent, so the colour set here
     * does not reach the committed pixels.
     */
    fun initEraser() {

        penPaint = Paint()
        editMode = false
        penPaint?.isDither = true
        penPaint?.isAntiAlias = true
        penPaint?.isFilterBitmap = true
        penPaint?.setColor(context!!.getColor(R.color.paint_text_touch))
        penPaint?.style = Paint.Style.STROKE
        penPaint?.strokeJoin = Paint.Join.ROUND
        penPaint?.strokeCap = Paint.Cap.ROUND
        penPaint?.strokeWidth = strokeWidth.toFloat()
        val mode = PorterDuff.Mode.CLEAR
        penPaint?.xfermode = PorterDuffXfermode(mode)
    }

    fun initPen() {
        editMode = true
        penPaint = Paint()
        penPaint?.isDither = true
        penPaint?.isAntiAlias = true
        penPaint?.isFilterBitmap = true
        penPaint?.setColor(context!!.getColor(R.color.paint_text))
        penPaint?.style = Paint.Style.STROKE
        penPaint?.strokeJoin = Paint.Join.ROUND
        penPaint?.strokeCap = Paint.Cap.ROUND
        penPaint?.strokeWidth = strokeWidth.toFloat()
        val mode = PorterDuff.Mode.SRC_OVER
        penPaint?.xfermode = PorterDuffXfermode(mode)
    }

    /**
     * Needs viewWidth and viewHeight from onSizeChanged to be non-zero, since Bitmap.createBitmap
     * rejects a zero size; each call replaces the layer with a fresh one, so strokes on the old
     * layer are lost.
     */
    fun setSourceBitmap(bitmap: Bitmap) {
        sourceBitmap = bitmap
        layerBitmap =
            Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(layerBitmap!!)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.isFilterBitmap = true
        // With DST_ATOP the first draw onto the empty layer lays down the solid colour, and the
        // second keeps that colour but takes the source bitmap's alpha, so the layer becomes a
        // coloured mask that is opaque only where the source is.
        val mode = PorterDuff.Mode.DST_ATOP
        paint.xfermode = PorterDuffXfermode(mode)
        val tempBitmap = Bitmap.createBitmap(
            bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        tempBitmap?.eraseColor(context!!.getColor(R.color.paint_text))
        // scale the source so it covers the whole view
        val sx = viewWidth.toFloat() / bitmap.getWidth()
        val sy = viewHeight.toFloat() / bitmap.getHeight()
        // The larger ratio covers the view and, with no translation in the matrix, crops the
        // overflow at the right or bottom: a 540x1200 source in a 1080x1920 view gives sx 2 and sy
        // 1.6, so it is drawn at 1080x2400.
        val max = maxOf(sx, sy)

        val matrix = Matrix()
        matrix.postScale(max, max)
        drawCanvas?.drawBitmap(tempBitmap, matrix, paint)
        drawCanvas?.drawBitmap(bitmap, matrix, paint)
        invalidate()
    }

    /**
     * Paints the most recently undone stroke straight onto the current layer with its own xfermode
     * and recorded width, then moves it back to savePath; no rebuild is needed because it lands on
     * top of the strokes that preceded it.
     */
    fun redo() {

        if (deletePath.size > 0) {
            val stroke = deletePath[deletePath.size - 1]
            savePath.add(stroke)
            stroke.paint()?.color = stroke.color()
            stroke.paint()?.strokeWidth = stroke.strokeWidth()
            val scale = stroke.scale()
            val path = stroke.path()
            path?.let {
                it.fillType = Path.FillType.WINDING
                // Converts the recorded screen width to layer pixels with the zoom recorded at
                // ACTION_DOWN, e.g. width 10 at zoom 2 draws 5 layer pixels.
                penPaint?.strokeWidth = stroke.strokeWidth() / scale
                penPaint?.color = context!!.getColor(R.color.paint_text)
                penPaint?.xfermode = stroke.xfermode()
                drawCanvas?.let { it1 -> penPaint?.let { it2 -> it1.drawPath(it, it2) } }
            }
            deletePath.removeAt(deletePath.size - 1)
            darwListener?.onChange()
            invalidate()

        }
    }

    /**
     * Moves under 4 layer pixels on both axes are ignored to keep jitter out of the path; each
     * curve uses the previous point as control and ends at the midpoint, e.g. from (10,10) a move
     * to (20,10) adds a curve ending at (15,10).
     */
    fun extendPath(x: Float, y: Float) {
        val dx: Float = abs(x - lastX)
        val dy: Float = abs(y - lastY)
        if (dx >= 4 || dy >= 4) {
            currentPath?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
    }

    fun startStroke(x: Float, y: Float) {
        currentPath?.reset()
        currentPath?.moveTo(x, y)
        lastX = x
        lastY = y
    }

    fun getbmp(): Bitmap? {
        return layerBitmap
    }

    /**
     * This commits the path to the layer and then records the stroke for undo; a new stroke drops
     * the undone strokes that redo would replay. A null currentPath stops the preview in onDraw.
     */
    fun finishStroke() {
        // Extends the path from the last curve midpoint to the last accepted point, so the stroke
        // reaches where the finger was last tracked.
        currentPath?.lineTo(lastX, lastY)
        val scale = getMatrixScaleX()
        currentPath?.let {
            it.fillType = Path.FillType.WINDING
            penPaint?.setColor(context!!.getColor(R.color.paint_text))
            // Layer width is the screen width divided by the zoom, so a stroke looks strokeWidth
            // pixels wide on screen: 10 at zoom 2 commits 5.
            penPaint?.strokeWidth = strokeWidth / scale
            if (editMode) {
                penPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            } else {
                penPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            penPaint?.let { it1 -> drawCanvas?.drawPath(it, it1) }
        }
        currentStroke?.let {
            savePath.add(it)
            deletePath.clear()
        }
        currentPath = null
    }

    /**
     * init re-runs setSourceBitmap when a source is set, which gives a new layer; the remaining
     * strokes are then replayed in order so later erasures still clear earlier pen strokes.
     */
    fun undo() {
        val str = savePath.size.toString() + "--------------"
        System.out.println(str)
        if (savePath.size > 0) {
            // rebuild the layer and replay every remaining stroke
            init()
            // The last stroke moves to deletePath before the replay so it is left out of it.
            val stroke = savePath[savePath.size - 1]
            deletePath.add(stroke)
            savePath.removeAt(savePath.size - 1)

            for (stroke in savePath) {
                stroke?.let {
                    val scale = stroke.scale()
                    stroke.paint()?.color = stroke.color()
                    val path = stroke.path()
                    path?.let {
                        path.fillType = Path.FillType.WINDING
                        penPaint?.setColor(context!!.getColor(R.color.paint_text))
                        penPaint?.let { it1 -> it1.strokeWidth = stroke.strokeWidth() / scale }
                        penPaint?.xfermode = stroke.xfermode()
                        penPaint?.let { it1 -> drawCanvas?.drawPath(path, it1) }
                    }
                }
            }
            darwListener?.onChange()
            invalidate()

        }
    }

    override fun onDown(event: MotionEvent?):Boolean {
        return true
    }

    override fun onShowPress(event: MotionEvent?) {
    }

    override fun onSingleTapUp(event: MotionEvent?):Boolean {
        return false
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Concatenating the matrix lets the layer and preview be drawn in layer coordinates, the
        // same space the touch points were mapped into.
        canvas.concat(myTypeMatrix)
        layerBitmap?.let {
            canvas.drawBitmap(it, 0F, 0F, bitmapPaint)
        }
        // The preview goes straight onto the view canvas and is not part of the layer until
        // finishStroke runs.
        if (!multiTouch && !scaling && this.currentPath != null) {
            val scale = getMatrixScaleX()

            penPaint?.setColor(context!!.getColor(R.color.paint_text_touch))
            // Same screen-constant width rule as finishStroke.
            val brushWidth = (strokeWidth).toFloat() / scale
            penPaint?.setStrokeWidth(brushWidth)
            if (editMode) {
                penPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            } else {
                penPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            penPaint?.let {
                canvas.drawPath(currentPath!!, it)
            }
            if (showBrush) {
                circlePaint?.strokeWidth = (5 / scale)
                circlePaint?.let {
                    // A 360-degree sweep with a stroke-style paint draws the brush outline, a
                    // circle as wide as the stroke centred on the touch point; its 5/scale outline
                    // stays 5 pixels on screen.
                    canvas.drawArc(
                        touchX - brushWidth / 2,
                        touchY - brushWidth / 2,
                        touchX + brushWidth / 2,
                        touchY + brushWidth / 2,
                        360f,
                        360f,
                        true,
                        it
                    )
                }
            }
        }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        val newScale = getMatrixScaleX() * scaleFactor

        // Zoom steps that would leave the open range 1 to 5 are dropped whole rather than clamped:
        // at 4.8 a factor of 1.1 gives 5.28 and nothing changes.
        if (newScale > 1f && newScale < 5f) {
            myTypeMatrix?.postScale(
                scaleFactor,
                scaleFactor,
                detector.getFocusX(),
                detector.getFocusY()
            )
            invalidate()
            myTypeMatrix?.let { darwListener?.onMatrixChanged(it) }
        }

        // Set even when the step is rejected, so the preview stays hidden for the whole pinch
        // until onScaleEnd.
        scaling = true
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        scaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        scaling = false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ):Boolean {
        // only pan when more than one finger is down
        if (e2?.getPointerCount()!! > 1) {
            // Scroll distances are previous minus current position, so they are negated to move
            // the content with the fingers.
            myTypeMatrix?.postTranslate(-distanceX, -distanceY)
            myTypeMatrix?.let { darwListener?.onMatrixChanged(it) }
            invalidate()
        }
        return false
    }

    override fun onLongPress(event: MotionEvent?) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ):Boolean {
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Size is captured only until a layer exists, so later resizes keep the layer's dimensions
        // and the stroke coordinates valid.
        if (layerBitmap == null) {
            viewWidth = w
            viewHeight = h
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent):Boolean {
        // Both detectors see every event before the drawing logic, so a pinch updates the matrix
        // and scaling flag before this event is mapped.
        scaleDetector?.onTouchEvent(event)
        gestureDetector?.onTouchEvent(event)
        var x = event.getX()
        var y = event.getY()

        // map the touch point back into untransformed bitmap coordinates
        val result = FloatArray(2)
        val invertMatrix = Matrix()
        myTypeMatrix?.invert(invertMatrix)
        invertMatrix.mapPoints(result, floatArrayOf(x, y))
        x = result[0]
        y = result[1]
        touchX = x.toInt()
        touchY = y.toInt()
        when (event.getActionMasked()) {
            MotionEvent.ACTION_DOWN -> {
                currentStroke = DrawStroke()
                currentStroke!!.setColor(context!!.getColor(R.color.paint_text))
                currentPath = Path()
                currentStroke?.setPath(currentPath!!)
                currentStroke?.setPaint(penPaint)
                currentStroke?.setScale(getMatrixScaleX())
                if (editMode) {
                    val mode = PorterDuff.Mode.SRC_OVER
                    currentStroke?.setXfermode(PorterDuffXfermode(mode))
                } else {
                    currentStroke?.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
                }

                // The unscaled width and the zoom are stored separately; undo and redo divide them
                // to get the layer width.
                currentStroke?.setStrokeWidth((strokeWidth).toFloat())

                startStroke(x, y)
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                if (!multiTouch) {
                    showBrush = true
                    extendPath(x, y)
                    hasMoved = true;
                }
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                showBrush = false
                if (!multiTouch) {
                    finishStroke()
                } else {
                    // After a multi-finger gesture the stroke is committed only if one finger had
                    // drawn before the second touched; otherwise it is never recorded in savePath.
                    if (hasMoved) {
                        finishStroke()
                    }
                    multiTouch = false
                    // pull the content back so it still covers the whole view
                    val matrixBoundsVisible = RectF(0F, 0F, width.toFloat(), height.toFloat())
                    val layoutBoundsVisible = RectF(0F, 0F, width.toFloat(), height.toFloat())
                    myTypeMatrix?.mapRect(matrixBoundsVisible)
                    // Where the zoomed content no longer covers the view, each edge with a gap is
                    // shifted back to the view's edge: at zoom 2 with content moved 50 px right,
                    // the mapped left is 50 and a -50 translation closes the gap.
                    if (!matrixBoundsVisible.contains(layoutBoundsVisible)) {
                        if (matrixBoundsVisible.left > layoutBoundsVisible.left) {
                            myTypeMatrix?.postTranslate(
                                -matrixBoundsVisible.left + layoutBoundsVisible.left, 0F
                            )
                        }
                        if (matrixBoundsVisible.right < layoutBoundsVisible.right) {
                            myTypeMatrix?.postTranslate(
                                -matrixBoundsVisible.right + layoutBoundsVisible.right, 0F
                            )
                        }
                        if (matrixBoundsVisible.top > layoutBoundsVisible.top) {
                            myTypeMatrix?.postTranslate(
                                0F, -matrixBoundsVisible.top + layoutBoundsVisible.top
                            )
                        }
                        if (matrixBoundsVisible.bottom < layoutBoundsVisible.bottom) {
                            myTypeMatrix?.postTranslate(
                                0F, -matrixBoundsVisible.bottom + layoutBoundsVisible.bottom
                            )
                        }
                    }
                    myTypeMatrix?.let { darwListener?.onMatrixChanged(it) }
                }
                hasMoved = false
                invalidate()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
            }
        }
        // Reported for every touch event, including moves and actions not handled above.
        darwListener?.onChange()
        return true
    }

    /**
     * Only sets the flag, which the next ACTION_DOWN, the preview and finishStroke read to pick
     * SRC_OVER or CLEAR.
     */
    fun setEditModel(editModel: Boolean) {
        editMode = editModel
    }

    /**
     * Takes screen pixels; committed strokes divide this by the zoom, and the width set on the
     * paint here lasts only until the next draw resets it.
     */
    fun setstoker(width: Int) {
        strokeWidth = width
        penPaint?.strokeWidth = width.toFloat()
    }

    companion object

    /**
     * onMatrixChanged follows each zoom, pan and edge correction with the live matrix object;
     * onChange follows every touch event, undo and redo.
     */
    interface DarwListener {

        fun onMatrixChanged(matrix: Matrix)
        fun onChange()

    }
}
