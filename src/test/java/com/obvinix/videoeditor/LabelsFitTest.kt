package com.obvinix.videoeditor

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.edit.openEditor
import com.obvinix.videoeditor.jobs.ExportFixtures
import com.obvinix.videoeditor.jobs.startAppServer
import com.obvinix.videoeditor.jobs.startHome
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** On a 360 dp wide screen, each label shows whole: one line, inside its view and its parents, clear of other controls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LabelsFitTest {
    private var server: StubServer? = null

    /**
     * The native graphics library looks up its java.nio classes once, on the first thread that needs them; from
     * a picture loader's background thread that lookup fails and aborts the JVM, so the test thread makes it first.
     */
    @Before fun nativeGraphicsOnTheTestThread() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    @After fun stop() {
        server?.stop()
        ExportFixtures.forgetProcessState()
    }

    @Test
    fun homeTitleBar() {
        // The title bar is the same with or without a catalogue; with no server, no pictures load behind it.
        val home = startHome()
        runLooperFor(500)
        assertLabelsFit(home.binding.mainTablayout.parent as View, listOf("Discover", "History"))
    }

    @Test
    fun cropPanel() {
        server = startAppServer()
        val editor = openEditor()
        editor.binding.mainChoiceItem.cropBtn.performClick()
        runLooperFor(300)
        assertLabelsFit(editor.binding.cropItem.root, listOf("Cancel", "Reset", "Rotate", "Flip", "OK"))
    }

    @Test
    fun exportScreenAfterSaving() {
        ExportFixtures.deviceStorage()
        server = startAppServer()
        val export = ExportFixtures.saveVideo()
        assertLabelsFit(export.binding.root, listOf("TikTok", "Instagram", "Facebook", "More"))
    }

    private fun assertLabelsFit(root: View, expected: List<String>) {
        val shown = mutableListOf<View>().also { collect(root, it) }
        val labels = shown.filterIsInstance<TextView>().filter { it.text.isNotBlank() }
        assertTrue(labels.map { it.text.toString() }.containsAll(expected))
        val controls = shown.filter { it.isClickable }
        for (label in labels) {
            val text = label.text.toString()
            val layout = label.layout
            assertEquals("$text: lines", 1, layout.lineCount)
            assertEquals("$text: ellipsized", 0, layout.getEllipsisCount(0))
            val bounds = screenRect(label)
            val left = bounds.left + label.totalPaddingLeft + layout.getLineLeft(0).toInt()
            val top = bounds.top + label.totalPaddingTop
            val drawn = Rect(left, top, left + layout.getLineWidth(0).toInt(), top + layout.height)
            var parent: View? = label
            while (parent != null && parent !== root.parent) {
                assertTrue("$text: $drawn outside ${parent.javaClass.simpleName} ${screenRect(parent)}", screenRect(parent).contains(drawn))
                parent = parent.parent as? View
            }
            // A label laid over a control (the watermark on the preview) lies wholly inside it; one that runs
            // into a neighbour overlaps it only in part.
            for (control in controls) {
                if (control === label || isAncestor(control, label)) continue
                val other = Rect().also { control.getGlobalVisibleRect(it) }
                assertFalse("$text: $drawn runs into $control", Rect.intersects(drawn, other) && !other.contains(drawn))
            }
        }
    }

    private fun collect(view: View, into: MutableList<View>) {
        if (!view.isShown || view.width == 0 || view.height == 0) return
        into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun isAncestor(ancestor: View, view: View): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it === ancestor }

    private fun screenRect(view: View): Rect {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
}
