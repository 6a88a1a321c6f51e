package unnamed

import android.graphics.Point
import android.graphics.PointF
import kotlin.math.atan2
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

    /** ([x], [y]) rotated by [degrees] around ([centerX], [centerY]). */
    fun rotated(x: Float, y: Float, centerX: Float, centerY: Float, degrees: Float): PointF {
        val radians = Math.toRadians(degrees.toDouble())
        val dx = x - centerX
        val dy = y - centerY
        return PointF(
            (centerX + dx * cos(radians) - dy * sin(radians)).toFloat(),
            (centerY + dx * sin(radians) + dy * cos(radians)).toFloat()
        )
    }

    /** The angle in degrees that a handle at ([x], [y]) sweeps around the center when moved by ([dx], [dy]). */
    fun sweptDegrees(x: Float, y: Float, dx: Float, dy: Float, centerX: Float, centerY: Float): Float {
        val oldAngle = Math.toDegrees(atan2((y - centerY).toDouble(), (x - centerX).toDouble()))
        val newAngle = Math.toDegrees(atan2((y + dy - centerY).toDouble(), (x + dx - centerX).toDouble()))
        return (newAngle - oldAngle).toFloat()
    }
}
