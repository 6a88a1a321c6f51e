/*
 * Walks the app from its launcher screen through up to four activities in one Robolectric test,
 * with the stub server running the whole time. Each pass lets the main looper run for three
 * seconds, records the current screen's text and picture through show, and then builds the
 * activity that screen asked to start. The walk ends early when a screen starts nothing. The
 * server is stopped in a finally block, so an exception on any screen still stops it.
 */
package com.obvinix.videoeditor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.ui.WelcomeActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user does: the stub server on loopback, then the launcher activity, following each
 * screen it opens for a few seconds. Prints each screen's visible text and writes a PNG of it under
 * target/screens/. Run with: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        val server = StubServer.start()
        try {
            var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            for (screen in 1..SCREENS) {
                runLooperFor(SECONDS_PER_SCREEN * 1000L)
                show(activity, screen)
                // nextStartedActivity takes the recorded intent off the queue, and null means the
                // screen stayed where it was, so the walk can end before SCREENS passes.
                val next = shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                // The next activity is built from the very intent the previous screen sent, so it
                // gets the same extras it would get on a device; the previous activity is left as
                // it is.
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity, screen: Int) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        println("== Screen $screen: ${activity.javaClass.simpleName}")
        texts.forEach { println("   $it") }
        // A decor view that has not been laid out has width or height 0, which createBitmap
        // rejects, so each side is raised to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$screen-${activity.javaClass.simpleName}.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: ${file.path})")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole, children included.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    companion object {
        private const val SCREENS = 4
        private const val SECONDS_PER_SCREEN = 3
    }
}
