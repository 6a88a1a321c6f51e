/*
 * Tests the AI matte screen end to end on the 200 x 100 orange test photo, opened from the
 * preview's popup. The test erases a stroke, undoes and redoes it, paints with a wider repair pen
 * and holds the eye button. It then reads the saved PNG back pixel by pixel and hands the result
 * intent to the preview, whose slot must then hold the transparent cut-out. A second test checks
 * that the finger hint toast appears on the first opening only.
 */
package com.obvinix.videoeditor.edit

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.jobs.startAppServer
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.AiMattMainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** J12: a photo cut out from the preview's "AI matte", touched up with the brushes and put back into the slot. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiMattJobTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, and stop
     * releases it after that test.
     */
    private val server = startAppServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aiMatteFromPreviewPutsTheCutOutIntoTheSlot() {
        val (preview, started) = openFromPreview(photo(), R.id.aimatt_btn)
        val ai = Robolectric.buildActivity(AiMattMainActivity::class.java, started).setup().get()
        runLooperFor(1500)
        val tools = ai.binding.mattItem
        assertEquals(View.VISIBLE, ai.binding.editEarLayout.visibility)
        assertEquals(ai.getString(R.string.use_fingers), ShadowToast.getTextOfLatestToast())
        // Nothing has been drawn yet, so undo and redo both start disabled.
        assertFalse(tools.aiLastBtn.isEnabled)
        assertFalse(tools.aiNextBtn.isEnabled)

        // The eraser across the middle of the photo (shown at 720 x 360), undone and redone.
        drag(ai.binding.aiDrwaView, 300f, 180f, 420f, 180f)
        assertTrue(tools.aiLastBtn.isEnabled)
        tools.aiLastBtn.performClick()
        // One undo leaves nothing more to undo and makes redo possible; the redo below restores
        // the opposite state.
        assertFalse(tools.aiLastBtn.isEnabled)
        assertTrue(tools.aiNextBtn.isEnabled)
        tools.aiNextBtn.performClick()
        assertTrue(tools.aiLastBtn.isEnabled)
        assertFalse(tools.aiNextBtn.isEnabled)

        // The repair pen, wider, over the corner the engine left out.
        tools.repairBtn.performClick()
        tools.penSizeSeek.progress = 80
        drag(ai.binding.aiDrwaView, 10f, 10f, 100f, 10f)

        // Holding the eye shows the cut-out alone.
        touch(ai.binding.atVisBtn, MotionEvent.ACTION_DOWN, 5f, 5f)
        assertEquals(View.GONE, ai.binding.aiDrwaView.visibility)
        touch(ai.binding.atVisBtn, MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(View.VISIBLE, ai.binding.aiDrwaView.visibility)

        tools.aiOkBtn.performClick()
        runLooperFor(600)
        val out = started.getStringExtra("outputPath")!!
        val saved = BitmapFactory.decodeFile(out)
        // The file keeps the photo's own 200 x 100 size, not the 720 x 360 it was shown at, so
        // touches scale by 3.6: the eraser's 300..420 at y 180 becomes about 83..117 at y 50.
        assertEquals(200, saved.width)
        assertEquals(100, saved.height)
        // (2, 2) lies under the repair stroke (10..100 at y 10 on screen is about 3..28 at y 3
        // here), (100, 50) under the eraser, (2, 98) stays transparent, and (100, 20) keeps the
        // photo's orange.
        assertTrue(Color.alpha(saved.getPixel(2, 2)) > 0)
        assertEquals(0, Color.alpha(saved.getPixel(100, 50)))
        assertEquals(0, Color.alpha(saved.getPixel(2, 98)))
        assertEquals(ORANGE, saved.getPixel(100, 20))
        assertEquals(Activity.RESULT_OK, shadowOf(ai).resultCode)
        // The result carries the path under the key outputpath in lower case, while the request
        // intent holds it as outputPath.
        assertEquals(out, shadowOf(ai).resultIntent.getStringExtra("outputpath"))
        shadowOf(preview).receiveResult(started, shadowOf(ai).resultCode, shadowOf(ai).resultIntent)
        runLooperFor(500)
        // A transparent pixel in the slot's image shows that the preview loaded the cut-out and
        // not the original opaque photo.
        assertEquals(0, Color.alpha(slotImage()!!.bitmap().getPixel(50, 50)))
    }

    /**
     * Both builds use the same intent; only the first shows the use_fingers toast, so the
     * first-use state outlasts a single activity instance.
     */
    @Test
    fun theFingerTipShowsOnFirstUseOnly() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AiMattMainActivity::class.java).putExtra("bitmappath", photo().path)
            .putExtra("outputPath", File(app.cacheDir, "cut.png").path)
        Robolectric.buildActivity(AiMattMainActivity::class.java, intent).setup()
        runLooperFor(1000)
        assertEquals(app.getString(R.string.use_fingers), ShadowToast.getTextOfLatestToast())
        // reset clears the recorded toasts, so the null check below sees only what the second
        // screen showed.
        ShadowToast.reset()
        Robolectric.buildActivity(AiMattMainActivity::class.java, intent).setup()
        runLooperFor(1000)
        assertNull(ShadowToast.getLatestToast())
    }
}
