package unnamed

import android.graphics.Point
import kotlin.math.cos
import kotlin.math.sin

object Geometry {

    /**
     * Rotates [point] in place by [degrees] around ([centerX], [centerY]); the result is truncated
     * to whole pixels.
     */
    fun rotatePoint(point: Point, centerX: Float, centerY: Float, degrees: Float) {
        val radians = Math.toRadians(degrees.toDouble())
        val dx = point.x - centerX
        val dy = point.y - centerY
        val x = centerX + dx * cos(radians) - dy * sin(radians)
        val y = centerY + dx * sin(radians) + dy * cos(radians)
        point.set(x.toInt(), y.toInt())
    }
}
