/*
 * Exercises PreViewActivity on the second Birthday template from the stub catalogue, with three
 * device photos loaded through LocalFileLoader after media read permission is granted. open builds
 * the preview intent the way the choice screen does, then lets the looper run so the PAG
 * composition loads. layerColour then reads the centre pixel of each editable image layer through
 * MainViewModel, tying each slot to the colour of the photo that filled it. The main test plays,
 * seeks, selects a slot, goes through AgainChoiceActivity twice and leaves with confirmation. The
 * other tests cover a photo deleted from the device and a template file that cannot be fetched.
 */
package com.obvinix.videoeditor.jobs

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.obvinix.architecture.VMApplication
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.AgainChoiceActivity
import com.obvinix.videoeditor.ui.PreViewActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import com.obvinix.videoeditor.viewmodels.MainViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGImageLayer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LocalFileLoader

/** J9 and J10: the composed preview of the chosen photos, arranging its slots, and replacing one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [StartIfNeededShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewArrangeTest {
    /**
     * Started on a free port for each test and read through birthdayCategory(server) to get the
     * template.
     */
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var photos: List<LocalFile>

    @Before fun start() {
        // Port 0 lets the system choose a free port, so this class does not wait for the app's
        // fixed port.
        server = StubServer.start(0)
        putDevicePhotos(3)
        // The permission is granted before loadLocalFiles runs, and the loader is given the three
        // photos just put on the device.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        photos = LocalFileLoader.loadLocalFiles(app)
    }

    @After fun stop() { server.stop() }

    /** Cake Time (three photo layers over 8 s) with the slots chosen as the choice screen passes them. */
    private fun open(slots: List<LocalFile>): ActivityController<PreViewActivity> {
        // detail[1] is the second Birthday template; it goes through preparedTemplate before being
        // put into the intent.
        val template = preparedTemplate(birthdayCategory(server).detail!![1])
        val intent = Intent(app, PreViewActivity::class.java).putExtra("template", template)
            .putParcelableArrayListExtra("pathlist", ArrayList(slots)).putExtra("isnew", true)
        // isnew true marks a new project, and the back press at the end of the main test then asks
        // before leaving.
        return Robolectric.buildActivity(PreViewActivity::class.java, intent).setup().also { runLooperFor(1000) }
    }

    /**
     * Gets MainViewModel from the application's view-model store to read preFileData, takes the
     * first layer for the editable index, and returns its bitmap's centre pixel; slot 0 is also
     * checked to be 16 by 30 px.
     */
    private fun layerColour(index: Int): Int {
        val main = ViewModelProvider(app as VMApplication, ViewModelProvider.NewInstanceFactory()).get(MainViewModel::class.java)
        val image = (main.preFileData.value!!.pagFile.getLayersByEditableIndex(index, 5)[0] as PAGImageLayer).image()!!.bitmap()
        if (index == 0) assertEquals(16 to 30, image.width to image.height)
        return image.getPixel(image.width / 2, image.height / 2)
    }

    /**
     * Sends a down and an up at x, vertically centred in the view, both with time 0; on the seek
     * bar this jumps to the touched point.
     */
    private fun tap(view: View, x: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.height / 2f, 0))
    }

    @Test
    fun previewFillsLayersPlaysSeeksAndReplacesOne() {
        // Blue and green chosen for three slots: the empty middle slot takes the first photo again.
        val controller = open(listOf(photos[0], LocalFile(), photos[1]))
        val preview = controller.get()
        val b = preview.binding
        // The middle slot, chosen empty, shows blue, the colour of photos[0].
        assertEquals(listOf(Color.BLUE, Color.BLUE, Color.GREEN), (0..2).map(::layerColour))
        assertTrue(b.previewPre.isPlaying)
        assertTrue(b.previewTimeSeek.progress > 0)
        // The template lasts 8 s, so the end label reads 00:08.
        assertEquals("00:08", b.previewTimeEnd.text.toString())

        b.previewPlayBtn.performClick()
        assertFalse(b.previewPre.isPlaying)
        val bar = b.previewTimeSeek
        // x lies midway along the track between the paddings, so the seek lands at half of 8 s,
        // 00:04, and playback resumes.
        tap(bar, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) / 2f)
        runLooperFor(200)
        assertTrue(b.previewPre.isPlaying)
        assertEquals("00:04", b.previewTimeStart.text.toString())

        // Tapping the second slot shows its layer; its popup replaces the photo.
        val strip = b.editRecyclerview
        // Selecting slot 1 moves the composition to progress 0.25 and pauses it there.
        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pre_view_iv_icon).performClick()
        assertEquals(0.25, b.previewPre.progress, 0.001)
        assertFalse(b.previewPre.isPlaying)
        runLooperFor(200)
        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pre_view_edit_icon).performClick()
        // The edit icon opens a popup dialog, and its replace button starts AgainChoiceActivity
        // for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.replace_btn).performClick()
        val replace = shadowOf(preview).nextStartedActivityForResult
        assertEquals(AgainChoiceActivity::class.java.name, replace.intent.component!!.className)
        // The slot index goes out under the extra key postion.
        assertEquals(1, replace.intent.getIntExtra("postion", -1))
        // Back from the choice returns nothing; a tap there returns the photo and its slot.
        for (back in listOf(true, false)) {
            // Each pass stops the preview, runs the choice screen on the same intent, then
            // restarts the preview and hands back the result before resume, as a started
            // activity's result arrives.
            controller.pause().stop()
            val again = Robolectric.buildActivity(AgainChoiceActivity::class.java, replace.intent).setup().get()
            runLooperFor(1000)
            val grid = again.binding.chociceRecyclerview
            assertEquals("2", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.iv_num).text.toString())
            if (back) again.binding.againChoiceBackBtn.performClick()
            else grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv).performClick()
            assertTrue(again.isFinishing)
            controller.restart().start()
            // After back, the slot stays blue; after a tap on grid cell 2, it turns red, while the
            // other slots keep their colours.
            shadowOf(preview).receiveResult(replace.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
            controller.resume()
            runLooperFor(1000)
            assertEquals(listOf(Color.BLUE, if (back) Color.BLUE else Color.RED, Color.GREEN), (0..2).map(::layerColour))
        }
        // Playback is running again after both returns.
        assertTrue(b.previewPre.isPlaying)

        // Leaving a new project asks first; confirming goes back to the templates.
        preview.onBackPressed()
        runLooperFor(200)
        // The confirmation is a DialogFragment tagged suertoclose; its OK button starts
        // TemplateActivity and finishes the preview.
        val dialog = preview.supportFragmentManager.findFragmentByTag("suertoclose") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.findViewById<View>(R.id.suer_close_dialog_ok_btn).performClick()
        assertEquals(TemplateActivity::class.java.name, shadowOf(preview).nextStartedActivity.component!!.className)
        assertTrue(preview.isFinishing)
    }

    @Test
    fun aPhotoGoneFromTheDeviceBlocksExport() {
        val controller = open(photos)
        // The third photo's file is deleted after the preview has loaded; the preview is then
        // paused and resumed before export is tapped.
        File(photos[2].videoPath!!).delete()
        controller.pause().resume()
        runLooperFor(1000)
        controller.get().binding.previewExportBtn.performClick()
        // Export shows the lostdata toast and starts no screen.
        assertEquals(app.getString(R.string.lostdata), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun adjustIsIgnoredWhileTheTemplateFailedToLoad() {
        // fileUrl names gone.pag on the stub server, and the loadingfailed toast below shows that
        // loading failed.
        val template = birthdayCategory(server).detail!![1].apply { fileUrl = "http://127.0.0.1:${server.port}/files/templates/gone.pag" }
        val intent = Intent(app, PreViewActivity::class.java).putExtra("template", template)
            .putParcelableArrayListExtra("pathlist", ArrayList(photos)).putExtra("isnew", true)
        val preview = Robolectric.buildActivity(PreViewActivity::class.java, intent).setup().get()
        runLooperFor(1000)
        assertEquals(app.getString(R.string.loadingfailed), ShadowToast.getTextOfLatestToast())
        preview.binding.editRecyclerview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.pre_view_edit_icon).performClick()
        // With no loaded template, the popup's adjust button starts nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.adjust_btn).performClick()
        assertNull(shadowOf(preview).nextStartedActivity)
    }
}
