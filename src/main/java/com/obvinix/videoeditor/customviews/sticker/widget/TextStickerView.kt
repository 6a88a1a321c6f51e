/*
 * Holds a set of text stickers keyed by increasing integer ids, paints them, and lets the user
 * select, drag, resize, rotate, pinch-zoom and delete them by touch. A touch-down picks the
 * topmost sticker or handle under the finger and sets a touch mode. Later move events apply that
 * mode to the current item until up or cancel resets it. currentItem, touchMode, lastX/lastY and
 * multiTouch are shared between these handlers. A registered StickerListener is told about
 * deletions and short taps.
 */
package com.obvinix.videoeditor.customviews.sticker.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.obvinix.videoeditor.beans.TextStickerData
import unnamed.Geometry
import unnamed.StickerItem
import com.blankj.utilcode.util.SizeUtils

class TextStickerView : View, ScaleGestureDetector.OnScaleGestureListener {
    private val tempPoint: Point = Point(0, 0)
    private var scaleDetector: ScaleGestureDetector? = null
    private var mContext: Context? = null
    /**
     * Insertion order of this LinkedHashMap is the paint order, so the last added sticker is drawn
     * on top and is the first one checked on touch-down.
     */
    private val bank = LinkedHashMap<Int, StickerItem>()
    /**
     * Pre-incremented before use, so ids start at 1: the first sticker gets 1 and the second gets
     * 2. Removed ids are not handed out again.
     */
    var nextStickerId: Int = 0

    /**
     * Holds one of the STICKER_TOUCH_MODE_* values: set on touch-down, read on move, and reset to
     * NONE on up or cancel.
     */
    var touchMode: Int = 0
    private var currentItem: StickerItem? = null

    /**
     * Finger position at the previous handled event; move deltas are measured from here, and it is
     * updated after each step.
     */
    var lastX: Float = 0f
    var lastY: Float = 0f
    var lastDownTime: Long = 0L
    /**
     * True once a second pointer goes down. Single-finger move, resize and rotate are skipped
     * until the gesture ends, so only the pinch zoom acts.
     */
    var multiTouch: Boolean = false

    val paint: Paint = Paint()
    private var listener: StickerListener? = null
    /**
     * When false, onTouchEvent returns false at once, so no sticker can be changed by touch.
     */
    private var canEdit: Boolean = true

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initialize(context)
    }

    fun addSticker(data: TextStickerData) {
        val item = StickerItem()
        item.attachTo(context, this)
        item.data = data
        item.name = data.name

        bank[++nextStickerId] = item

        // Only the new sticker stays selected and becomes current, so later text and gesture calls
        // act on it.
        for (i in bank.entries) i.value.isSelected = false

        item.isSelected = true

        currentItem = item

        invalidate()
    }

    fun hitTest(item: StickerItem?, x: Float, y: Float): Boolean? {
        // Indexed assignment calls Point.set(x, y) and truncates the floats, so (10.7, 4.2)
        // becomes (10, 4). The shared tempPoint is overwritten on every call.
        tempPoint[x.toInt()] = y.toInt()
        // Rotate the touch point back into the item's unrotated frame
        if (item != null) {
            if (item.bounds != null) {
                Geometry.rotatePoint(
                    tempPoint, item.bounds!!.centerX(),
                    item.bounds!!.centerY(),
                    -item.rotation
                )
            }
        }
        // Null when the item or its bounds is null; callers compare the result with true, so that
        // counts as a miss.
        return item?.bounds?.contains(
            tempPoint.x.toFloat(),
            tempPoint.y.toFloat()
        )
    }

    fun initialize(context: Context) {
        this.mContext = context
        touchMode = 0

        // An alpha of 100 out of 255 makes this red translucent.
        paint.setColor(Color.RED)
        paint.setAlpha(100)

        // The view is its own scale listener, so pinch events fed in from onTouchEvent reach
        // onScale.
        scaleDetector = ScaleGestureDetector(context, this)
    }

    fun getBank(): LinkedHashMap<Int, StickerItem> {
        return bank
    }

    fun getCurrentItem(): StickerItem? {
        return currentItem
    }

    fun getListener(): StickerListener? {
        return listener
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        for (id in bank.keys) {
            val item = bank.get(id)
            if (null != canvas && null != item)
                item.draw(canvas)
        }
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        var scaleFactor: Float
        if (null != detector) {
            // getScaleFactor gives the span ratio since the previous scale event, so each callback
            // passes only that step, such as 1.05, to zoom. With no current item, only a redraw
            // happens.
            scaleFactor = detector.scaleFactor
            currentItem?.let {
                it.zoom(scaleFactor)
            }
        }
        invalidate()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Kept as the return value for actions not handled below, such as a second pointer
        // lifting.
        var handled: Boolean = super.onTouchEvent(event)

        if (!canEdit) return false
        // The detector sees every event, including the ones the switch ignores, so it can track
        // both pointers for the pinch.
        scaleDetector?.onTouchEvent(event)

        val action: Int = event.action
        val eventX: Float = event.x
        val eventY: Float = event.y

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Start time of the gesture, compared on up to tell a short tap from a drag.
                lastDownTime = System.currentTimeMillis()

                var deleteItemId: Int = -1
                var hit: Boolean
                // The scan walks a copy of the ids from the top sticker (painted last) down, and
                // the first sticker that matches wins. A selected sticker's delete, resize and
                // rotate handles, the only ones drawn, are checked before its body.
                for (id in bank.keys.toList().asReversed()) {
                    val item = bank.get(id)
                    val handles = item?.isSelected == true
                    if (handles && (item?.deleteRect)?.contains(eventX, eventY) == true) {
                        touchMode = STICKER_TOUCH_MODE_DELETE
                        deleteItemId = id
                        break
                    } else if (handles && (item?.resizeRect)?.contains(eventX, eventY) == true) {
                        // A handle hit moves the selection to this sticker before setting the
                        // mode, and lastX/lastY give the first move its origin.
                        currentItem?.isSelected = false
                        currentItem = item
                        item?.isSelected = true
                        touchMode = STICKER_TOUCH_MODE_SCALE
                        lastX = eventX
                        lastY = eventY

                        break
                    } else if (handles && item?.rotateRect?.contains(eventX, eventY) == true) {
                        currentItem?.isSelected = false
                        currentItem = item
                        item?.isSelected = true
                        touchMode = STICKER_TOUCH_MODE_ROTATE
                        lastX = eventX
                        lastY = eventY

                        break
                    } else {
                        hit = hitTest(item, eventX, eventY) == true
                        if (hit) {
                            currentItem?.isSelected = false
                            // True when nothing was current or a different sticker was hit, so
                            // tapping the already current sticker passes false.
                            val reselect = currentItem == null || currentItem != item
                            currentItem = item
                            currentItem?.markSelected(reselect)
                            currentItem?.isSelected = true

                            touchMode = STICKER_TOUCH_MODE_MOVE
                            lastX = eventX
                            lastY = eventY

                            break
                        }
                    }
                }
                invalidate()

                // Ids start at 1, so deleteItemId stays -1 unless a delete handle was hit.
                // Resetting the mode to NONE makes the following move events do nothing.
                if (deleteItemId > 0 && touchMode == STICKER_TOUCH_MODE_DELETE) {
                    bank.remove(deleteItemId)
                    touchMode = STICKER_TOUCH_MODE_NONE
                    invalidate()

                    listener?.onDelete()
                }
                // Returning true on down makes Android deliver the rest of the gesture to this
                // view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!multiTouch) {
                    val dx = eventX - lastX
                    val dy = eventY - lastY

                    when (touchMode) {
                        STICKER_TOUCH_MODE_MOVE -> {
                            currentItem?.let { item ->
                                item.translate(dx, dy)
                                invalidate()
                                // The margin is 15dp times the sticker's scale. The bounds, shrunk
                                // by that margin on each side, must still overlap the view, or the
                                // step is undone. For example, with a 45px margin, bounds moved to
                                // -260..40 shrink to -215..-5, which misses 0..width, so the drag
                                // reverts.
                                val margin = SizeUtils.dp2px(15f) * item.scale
                                val l = (item.bounds!!.left + margin).toInt()
                                val t = (item.bounds!!.top + margin).toInt()
                                val r = (item.bounds!!.right - margin).toInt()
                                val b = (item.bounds!!.bottom - margin).toInt()
                                val marginBounds = Rect(l, t, r, b)
                                // intersect changes only the temporary view-sized Rect it is
                                // called on.
                                if (!Rect(0, 0, width, height).intersect(marginBounds)) {
                                    item.translate(-dx, -dy)
                                    invalidate()
                                }
                            }
                            // Updated even when the step was undone, so the next delta starts from
                            // the finger while the sticker stays at its last accepted spot.
                            lastX = eventX
                            lastY = eventY
                        }

                        // resize and rotate receive the raw finger delta since the previous event,
                        // not an absolute position.
                        STICKER_TOUCH_MODE_SCALE -> {
                            currentItem?.let { item ->
                                item.resize(dx, dy)
                                invalidate()
                            }
                            lastX = eventX
                            lastY = eventY
                        }

                        STICKER_TOUCH_MODE_ROTATE -> {
                            currentItem?.let { item ->
                                item.rotate(dx, dy)
                                invalidate()
                            }
                            lastX = eventX
                            lastY = eventY
                        }
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!multiTouch) {
                    currentItem?.let {
                        // A down that hit no sticker or handle leaves touchMode at NONE, so
                        // lifting the finger clears the selection.
                        if (touchMode == STICKER_TOUCH_MODE_NONE) {
                            it.isSelected = false
                            currentItem = null
                            invalidate()
                        }
                    }
                }

                // This runs after the deselect above, so a quick tap on empty space reports
                // nothing. Any down-to-up under 150 ms on a sticker that is not locked counts as a
                // click, whether or not it moved.
                val deltaTime = System.currentTimeMillis() - lastDownTime
                if (deltaTime < 150) {
                    currentItem?.let { sticker ->
                        if (!sticker.isLocked()) {
                            listener?.onStickerClick(currentItem)
                        }
                    }
                }

                // Both are reset on every up or cancel, so the next gesture starts in NONE with
                // single-finger handling turned back on.
                multiTouch = false
                touchMode = STICKER_TOUCH_MODE_NONE
                return false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
                handled = true
            }
        }
        return handled
    }

    /**
     * The current sticker's selected flag follows canEdit, so turning editing off deselects it and
     * turning it on selects it again.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
        currentItem?.isSelected = canEdit
        invalidate()
    }

    fun setCuText(string: String) {
        currentItem?.setText(string)
        invalidate()
    }

    /**
     * Only replaces the reference; no selected flags change and no redraw is requested.
     */
    fun setCurrentItem(currentItem: StickerItem?) {
        this.currentItem = currentItem
    }

    fun setListener(listener: StickerListener?) {
        this.listener = listener
    }

    fun setNoCuText(string: String) {
        currentItem?.setNoText(string)
    }

    /**
     * onDelete fires after a sticker is removed through its delete handle, and onStickerClick
     * receives the current sticker after a short tap.
     */
    interface StickerListener {
        fun onDelete()
        fun onStickerClick(stickerItem: StickerItem?)
    }

    companion object {
        /**
         * touchMode starts at 0, which matches NONE.
         */
        val STICKER_TOUCH_MODE_NONE: Int = 0
        val STICKER_TOUCH_MODE_MOVE: Int = 1
        val STICKER_TOUCH_MODE_DELETE: Int = 2
        val STICKER_TOUCH_MODE_SCALE: Int = 3
        val STICKER_TOUCH_MODE_ROTATE: Int = 4
    }
}
