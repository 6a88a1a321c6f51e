/*
 * Holds stickers as ImageLayer objects and lets the user select, drag, delete, move the center of,
 * rotate-scale and pinch-scale them. Stickers live in bank under increasing ids. onDraw paints
 * them in insertion order, so later ones sit on top, and ACTION_DOWN searches from the top down. A
 * press picks an actionMode that later ACTION_MOVE events apply to selectedSticker as deltas from
 * lastX and lastY. A second finger hands control to the ScaleGestureDetector, which calls onScale.
 */
package com.obvinix.videoeditor.customviews.sticker.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.OnScaleGestureListener
import android.view.View
import com.obvinix.videoeditor.beans.StickerData
import unnamed.Geometry
import unnamed.ImageLayer

class StickerView : View, OnScaleGestureListener {

    companion object {
        // touch action modes
        private const val NONE = 0
        private const val MOVE = 1
        private const val DELETE = 2
        private const val CENTER_MOVE = 3
        private const val ROTATE_SCALE = 4
    }

    // -------------------------------------------
    // Members
    // -------------------------------------------

    private var canEdit = true // whether enabled touch and editing
    private var context: Context? = null
    var actionMode = 0 // NONE
    var scaleDetector: ScaleGestureDetector? = null // scaling detector
    /**
     * Set on a second pointer and cleared only on the final up or cancel, so single-finger moves
     * stay ignored for the rest of that gesture even after the extra finger lifts.
     */
    var pointerDown = false // more than one pointer down

    val paint: Paint = Paint()

    /**
     * LinkedHashMap keeps insertion order, which fixes both the paint order and the reversed
     * hit-test order.
     */
    val bank: LinkedHashMap<Int, ImageLayer> = LinkedHashMap<Int, ImageLayer>()

    /**
     * Incremented before each insert, so the first id is 1 and ids are not reused after a delete;
     * the delete check relies on ids being above 0.
     */
    var lastId = 0//记录加到view上sticker的id

    // currently selected sticker
    var selectedSticker: ImageLayer? = null
    /**
     * Scratch point shared by every hitTest call and overwritten each time.
     */
    val tempPoint = Point(0, 0)
    var lastX = 0f
    var lastY = 0f

    // -------------------------------------------
    // Constructors
    // -------------------------------------------
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    // ------------------------------------------
    // Private Helpers
    // -------------------------------------------

    private fun init(context: Context) {
        this.context = context
        actionMode = NONE
        paint.color = Color.RED
        paint.alpha = 100
        scaleDetector = ScaleGestureDetector(context, this)
    }

    // -------------------------------------------
    // Overridden Methods
    // -------------------------------------------
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var result = super.onTouchEvent(event)

        // do not support editing
        if (!canEdit)
            // Returning false while editing is off declines the gesture, so its later events are
            // not delivered here.
            return false

        // listen for scaling
        if (scaleDetector != null)
            // Fed every event before the switch, so pinch scaling works whatever the action mode
            // is.
            scaleDetector!!.onTouchEvent(event)

        // properties
        val action = event.action
        val x = event.x
        val y = event.y

        // Switch
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                var deleteId = -1
                // Stickers are checked from the top one (painted last) down and the first match
                // ends the scan. The delete, center and rotate handles count only on the sticker
                // that is already selected.
                for (sticker: Int in bank.keys.toList().asReversed()) {
                    val sel = bank[sticker] == selectedSticker
                    //是否删除
                    val dhitTest = bank[sticker]?.getDeleteRect()?.contains(x, y) == true
                    if (dhitTest && sel) {
                        deleteId = sticker
                        actionMode = DELETE
                        break
                    }
                    //center move
                    val mhitTest = bank[sticker]?.getCenterMoveRect()?.contains(x, y) == true
                    if (mhitTest && sel) {
                        actionMode = CENTER_MOVE
                        lastX = x
                        lastY = y
                        break
                    }

                    //rotate and scale
                    val rhitTest = bank[sticker]?.getRotateScaleRect()?.contains(x, y) == true
                    if (rhitTest && sel) {
                        actionMode = ROTATE_SCALE
                        lastX = x
                        lastY = y
                        break
                    }
                    //选择状态
                    if (hitTest(bank[sticker], x, y) == true) {
                        selectedSticker?.setSelected(false)

                        selectedSticker = bank[sticker]
                        selectedSticker?.setSelected(true)

                        actionMode = MOVE
                        lastX = x
                        lastY = y
                        break
                    }
                    invalidate()
                }
                // The sticker leaves bank on the press itself; no drag or release is needed.
                if (deleteId > 0 && actionMode == DELETE) {
                    bank.remove(deleteId)
                    actionMode = NONE
                    invalidate()
                }
                result = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A one-finger tap on empty space leaves actionMode at NONE, so the current
                // selection is cleared.
                if (!pointerDown) {
                    if (selectedSticker != null && actionMode == NONE) {
                        selectedSticker?.setSelected(false)
                        selectedSticker = null
                        invalidate()
                    }
                }
                pointerDown = false
                actionMode = NONE
                result = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerDown = true
                result = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Single-finger drags only; while pointerDown is set, the scale detector handles
                // the gesture.
                if (!pointerDown) {
                    if (actionMode == MOVE) {

                        val lastdx = x - lastX
                        val lastdy = y - lastY
                        if (selectedSticker != null) {
                            selectedSticker?.translate(lastdx, lastdy)
                            val centerX = selectedSticker?.getRect()?.centerX()!!
                            val centerY = selectedSticker?.getRect()?.centerY()!!
                            //边界检测
                            if (centerX >= width || centerX < 0 || centerY < 0 || centerY >= height) {
                                selectedSticker?.translate(-lastdx, -lastdy)
                            }
                            invalidate()
                        }
                        // These advance even when the move was undone, so each delta is measured
                        // from the previous event, not from the press.
                        lastX = x
                        lastY = y
                    } else if (actionMode == CENTER_MOVE) {

                        val lastdx = x - lastX
                        val lastdy = y - lastY
                        if (selectedSticker != null) {
                            selectedSticker?.moveCenter(lastdx, lastdy)
                            invalidate()
                        }
                        lastX = x
                        lastY = y
                    } else if (actionMode == ROTATE_SCALE) {
                        val lastdx = x - lastX
                        val lastdy = y - lastY
                        if (selectedSticker != null) {
                            // Receives the raw finger deltas of this event, not an angle or a
                            // factor.
                            selectedSticker?.rotateAndScale(lastdx, lastdy)
                            invalidate()
                        }
                        lastX = x
                        lastY = y
                    }
                }
                result = true
            }
        }

        // Return Call
        invalidate()
        return result
    }

    /**enable the Edit */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
        // The selected sticker's highlight follows the edit flag, so it shows again when editing
        // is turned back on.
        if (selectedSticker != null) {
            selectedSticker?.setSelected(canEdit)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // draw stickers
        for (sticker in bank.keys) {
            if (canvas != null) {
                bank[sticker]?.let { it.draw(canvas) }
            }
        }
    }

    /**
     * A null sticker still adds an empty layer. The new layer ends up as the only selected one,
     * because every layer in bank, the new one included, is deselected first.
     */
    fun addSticker(sticker: StickerData?) {
        val layer = ImageLayer(getContext())
        if (sticker != null) {
            val bitmap = sticker.bitmap
            if (bitmap != null) {
                layer.setBitmap(bitmap, this)
            }
            layer.setName(sticker.name)
        }
        lastId++
        bank[lastId] = layer
        for (entry in bank.entries) {
            entry.value.setSelected(false)
        }
        layer.setSelected(true)
        selectedSticker = layer
        invalidate()
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        if (selectedSticker != null) {
            // getScaleFactor is the ratio since the previous scale event, not since the pinch
            // began.
            selectedSticker?.scale(detector!!.scaleFactor)

            // need invalidate
            invalidate()
        }


        // Returning true tells the detector the event was consumed, so the next factor is measured
        // from this one.
        return true
    }

    /**
     * Returns true or false for a layer with a rect, and null otherwise. The touch point is
     * truncated to whole pixels (12.7 becomes 12). It is then passed with the rect center and the
     * sticker's negated angle to Geometry.rotatePoint and tested against getRect.
     */
    fun hitTest(sticker: ImageLayer?, x: Float, y: Float): Boolean? {
        // rotate the point
        tempPoint[x.toInt()] = y.toInt()
        if (sticker != null) {
            val rect = sticker.getRect()
            if (rect != null) {
                Geometry.rotatePoint(
                    tempPoint,
                    rect.centerX(),
                    sticker.getRect()!!.centerY(),
                    -sticker.getAngle()
                )
            }
        }

        // check if the point is in bitmap rect
        if (sticker != null) {
            val rect = sticker.getRect()
            if (rect != null)
                return rect.contains(tempPoint.x.toFloat(), tempPoint.y.toFloat())
        }
        return null
    }

    /**
     * Returning true lets the detector begin a scale gesture and go on to call onScale.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }
}
