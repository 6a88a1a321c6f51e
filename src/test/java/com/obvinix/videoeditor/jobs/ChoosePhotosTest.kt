/*
 * Tests the photo chooser for a template's slots, with five device photos and image-read
 * permission granted. The first test checks the count text, that a tap fills the first empty slot
 * newest first, choosing through the big preview, and the toast when all slots are full. It also
 * checks deleting a slot, long-press drag reordering in the strip, and the intent handed on to the
 * preview. The second test opens the chooser before the template is downloaded and checks that its
 * slots still fill. Each test starts and stops its own stub server, and the looper runs after
 * every touch so the screen settles.
 */
package com.obvinix.videoeditor.jobs

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.ShowGridAdapter
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.BigPreViewActivity
import com.obvinix.videoeditor.ui.ChoiceActivity
import com.obvinix.videoeditor.ui.PreViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** J8: choosing the photos for a template's slots. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [StartIfNeededShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChoosePhotosTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        server = StubServer.start(0)
        putDevicePhotos(5)
        // READ_MEDIA_IMAGES is granted up front so the chooser can list the photos without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After fun stop() { server.stop() }

    private fun RecyclerView.tap(position: Int, id: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        runLooperFor(300)
    }

    /** Long-presses slot [from] and drags it onto slot [to]. */
    private fun drag(strip: RecyclerView, from: Int, to: Int) {
        val start = strip.findViewHolderForAdapterPosition(from)!!.itemView
        // x0 and y are the centre of the starting slot; y never changes, so the drag is
        // horizontal.
        val (x0, y) = (start.left + start.right) / 2f to (start.top + start.bottom) / 2f
        // A quarter into the target from the side it is entered, so the dragged slot passes its edge.
        val x1 = strip.findViewHolderForAdapterPosition(to)!!.itemView.let { it.left + it.width / 4f * (if (to < from) 1 else 3) }
        val down = SystemClock.uptimeMillis()
        // Every event shares the one down time, so the strip sees a single gesture.
        fun send(action: Int, x: Float) = strip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, x0)
        // Holding still for a second before moving lets the long press register and start the
        // drag.
        runLooperFor(1000)
        // Ten moves of a tenth of the distance each, with looper time between them, carry the slot
        // across step by step.
        for (step in 1..10) { send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10); runLooperFor(100) }
        send(MotionEvent.ACTION_UP, x1)
        runLooperFor(500)
    }

    /**
     * Returns the slot names in strip order; an empty slot has an empty videoName.
     */
    private fun slots(choice: ChoiceActivity) = (choice.binding.haveChociceRecyclerview.adapter as ShowGridAdapter).files!!.map { it.videoName }

    @Test
    fun chooseFewerThenTooManyPhotosAndGoOn() {
        // Cake Time has three photo layers; "Use" has loaded it as the app-wide template.
        val template = birthdayCategory(server).detail!![1]
        val controller = Robolectric.buildActivity(ChoiceActivity::class.java,
            Intent(app, ChoiceActivity::class.java).putExtra("template", preparedTemplate(template))).setup()
        val choice = controller.get()
        runLooperFor(1000)
        val grid = choice.binding.recyclerView
        // The five device photos set up in start appear in the grid.
        assertEquals(5, grid.adapter!!.itemCount)
        assertEquals("Choose 1 to 3 photos", choice.binding.text.text.toString())
        assertEquals(listOf("", "", ""), slots(choice))
        assertFalse(choice.binding.okBtn.isEnabled)

        // Newest first: a tap fills the first empty slot, and the grid counts the choice.
        grid.tap(0, R.id.iv)
        assertEquals(listOf("photo5.png", "", ""), slots(choice))
        assertTrue(choice.binding.okBtn.isEnabled)
        // The chosen photo's cell shows its place in the choice order.
        assertEquals("1", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.iv_num).text.toString())

        // The big preview selects the file it shows; this screen is stopped meanwhile.
        grid.tap(3, R.id.iv_see_big)
        val big = shadowOf(choice).nextStartedActivityForResult
        // With newest first, grid position 3 of five is photo2, which sits under DCIM in the app's
        // external files folder.
        assertEquals(app.getExternalFilesDir(null)!!.path + "/DCIM/photo2.png", big.intent.getStringExtra("path"))
        // The chooser is paused and stopped while the big preview is up, then restarted, given the
        // result and resumed, as on a device.
        controller.pause().stop()
        val preview = Robolectric.buildActivity(BigPreViewActivity::class.java, big.intent).setup().get()
        preview.binding.bigPreIvOk.performClick()
        controller.restart().start()
        shadowOf(choice).receiveResult(big.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        controller.resume()
        runLooperFor(300)
        assertEquals(listOf("photo5.png", "photo2.png", ""), slots(choice))

        grid.tap(1, R.id.iv)
        grid.tap(2, R.id.iv)
        // The tap on row 1 put photo4 in the last free slot; the tap on row 2 finds all three
        // slots full, shows phothavemax and changes nothing.
        assertEquals(app.getString(R.string.phothavemax), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("photo5.png", "photo2.png", "photo4.png"), slots(choice))

        // Deleting a slot leaves it empty; a long-press drag moves a photo; fewer photos than slots may go on.
        val strip = choice.binding.haveChociceRecyclerview
        strip.tap(1, R.id.iv_cancel)
        // Deleting slot 1 empties it in place; the other photos keep their slots.
        assertEquals(listOf("photo5.png", "", "photo4.png"), slots(choice))
        drag(strip, 2, 1)
        // Dragging slot 2 onto slot 1 swaps photo4 with the empty slot.
        assertEquals(listOf("photo5.png", "photo4.png", ""), slots(choice))
        choice.binding.okBtn.performClick()
        val next = shadowOf(choice).nextStartedActivity
        assertEquals(PreViewActivity::class.java.name, next.component!!.className)
        assertEquals("Cake Time", next.getParcelableExtra<TemplateData>("template")!!.title!!.translate!!.en)
        // The empty third slot is passed on as it is, so the list keeps one entry per slot.
        assertEquals(listOf("photo5.png", "photo4.png", ""), next.getParcelableArrayListExtra<LocalFile>("pathlist")!!.map { it.videoName })
        assertTrue(next.getBooleanExtra("isnew", false))
    }

    @Test
    fun photosListedBeforeTheTemplateIsDownloadedFillItsSlots() {
        // The template is not loaded yet: the screen downloads it, and the device's photos come first.
        val template = birthdayCategory(server).detail!![1]
        val choice = Robolectric.buildActivity(ChoiceActivity::class.java,
            Intent(app, ChoiceActivity::class.java).putExtra("template", template)).setup().get()
        runLooperFor(1500)
        assertEquals("Choose 1 to 3 photos", choice.binding.text.text.toString())
        choice.binding.recyclerView.tap(0, R.id.iv)
        assertEquals(listOf("photo5.png", "", ""), slots(choice))
    }
}
