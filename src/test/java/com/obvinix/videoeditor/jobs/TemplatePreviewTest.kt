/*
 * Exercises TemplateActivity's vertical pager of category templates under Robolectric, with a stub
 * server supplying preview videos and template files. open gives ShadowMediaPlayer media info for
 * the two preview paths in the external cache, binds the activity to a PlayerService built
 * directly by Robolectric, and starts at position 0. The tests then follow that service's
 * MediaPlayer and the broadcasts sent to it while swiping with fake drags, tapping cards and
 * pressing Use. Along the way they check downloads, the guide overlay, the progress layout and the
 * handoff to ChoiceActivity. The configured shadows make startActivityIfNeeded record its intent
 * and give on-screen TextureViews a SurfaceTexture.
 */
package com.obvinix.videoeditor.jobs

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.SizeData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.server.PlayerService
import com.obvinix.videoeditor.ui.ChoiceActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.PrefStore

/** J7 and J26: swiping through a category's templates, each previewed by PlayerService, and "Use". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [StartIfNeededShadow::class, TextureViewShadow::class])
class TemplatePreviewTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the cache directory path afresh.
     */
    private val cache get() = app.externalCacheDir!!.path
    /**
     * Lazy, so it is created on first use in open or playing; after that one instance serves the
     * whole test.
     */
    private val service by lazy { Robolectric.buildService(PlayerService::class.java).create().get() }

    @Before fun start() { server = StubServer.start(0) }
    @After fun stop() { server.stop() }

    /** Opens the category as the home screen does; binding reaches [service]. */
    private fun open(category: ClassData): TemplateActivity {
        // ShadowMediaPlayer only prepares data sources it has media info for: a 4000 ms duration
        // and no preparation delay for each preview path.
        listOf("party_lights", "cake_time").forEach {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$cache/$it.mp4"), ShadowMediaPlayer.MediaInfo(4000, 0))
        }
        // Makes bindService for PlayerService hand back this service's binder, so the activity
        // drives the same instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(null))
        val intent = Intent(app, TemplateActivity::class.java).putExtra("classdata", category).putExtra("position", 0)
        return Robolectric.buildActivity(TemplateActivity::class.java, intent).setup().get()
    }

    /**
     * The pager's first child is its RecyclerView; position i must already be laid out, otherwise
     * findViewHolderForAdapterPosition returns null and !! throws.
     */
    private fun card(activity: TemplateActivity, i: Int) =
        (activity.binding.verticalViewPag.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * True only while the service's player is playing and its data source is exactly this path.
     */
    private fun playing(path: String) = service.mediaPlayer!!.let { it.isPlaying && shadowOf(it).dataSource == DataSource.toDataSource(path) }

    /**
     * Down and up at the same point and time, so the card reads it as a tap rather than a drag.
     */
    private fun tap(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /**
     * Actions of every broadcast sent so far, oldest first; the test reads its ends to see the
     * commands sent to the player.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents.map { it.action }

    @Test
    fun swipeTemplatesPreviewEachAndUseOne() {
        // The first preview is cached already, 88 bytes off the size the catalogue gives: it is used as it is.
        val category = birthdayCategory(server)
        category.detail!![0].size = Gson().fromJson("{\"video_size\":32}", SizeData::class.java)
        File("$cache/party_lights.mp4").writeBytes(ByteArray(120))
        val activity = open(category)
        assertEquals(View.VISIBLE, activity.binding.guideLayout.visibility)
        runLooperFor(1500)
        // Still 120 bytes: the file was not downloaded again.
        assertEquals(120, File("$cache/party_lights.mp4").length())
        assertTrue(playing("$cache/party_lights.mp4"))
        // The first broadcast of the run is the play command.
        assertEquals("splayer.PLAY", broadcasts().first())
        // The cover image is hidden once the preview plays.
        assertEquals(View.GONE, card(activity, 0).findViewById<View>(R.id.video_img_view).visibility)

        // Swiping up shows the next template, whose preview comes from the server; the guide goes for good.
        val pager = activity.binding.verticalViewPag
        pager.beginFakeDrag()
        // Dragging up by 60% of the pager height moves to the next page when the drag ends.
        pager.fakeDragBy(-pager.height * 0.6f)
        pager.endFakeDrag()
        runLooperFor(1500)
        assertEquals(View.GONE, activity.binding.guideLayout.visibility)
        // Dismissing the guide is stored in PrefStore under this key.
        assertTrue(PrefStore.getBoolean("FIST_GUDIE_FLAG", false))
        // The cached preview must match the server's file byte for byte.
        assertTrue(File("stubs/server-data/files/templates/cake_time.mp4").readBytes().contentEquals(File("$cache/cake_time.mp4").readBytes()))
        assertTrue(playing("$cache/cake_time.mp4"))
        assertEquals(View.GONE, card(activity, 1).findViewById<View>(R.id.video_img_view).visibility)

        // A tap pauses and shows the play icon; the next one plays on.
        tap(card(activity, 1))
        assertFalse(service.mediaPlayer!!.isPlaying)
        assertEquals(View.VISIBLE, card(activity, 1).findViewById<View>(R.id.template_item_play).visibility)
        tap(card(activity, 1))
        assertTrue(service.mediaPlayer!!.isPlaying)
        assertEquals(listOf("splayer.PAUSE", "splayer.RESUME"), broadcasts().takeLast(2))

        // "Use" first asks for the photos permission; granting it goes on with the download.
        card(activity, 1).findViewById<View>(R.id.temple_use_btn).performClick()
        // The Use click recorded this permission request instead of starting the download.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        assertEquals(View.GONE, activity.binding.temproLayout.visibility)
        // Pops the intent the click may have started, so the nextStartedActivity call further down
        // returns the ChoiceActivity launch.
        shadowOf(activity).nextStartedActivity
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Robolectric does not answer the request itself, so the grant is both set on the app and
        // passed to the callback by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Progress shows 0% right after the grant and reaches 100% once the download finishes on
        // the looper.
        assertEquals("0%", activity.binding.temproProtext.text.toString())
        assertEquals(View.VISIBLE, activity.binding.temproLayout.visibility)
        runLooperFor(1000)
        assertEquals("100%", activity.binding.temproProtext.text.toString())
        val choice = shadowOf(activity).nextStartedActivity
        assertEquals(ChoiceActivity::class.java.name, choice.component!!.className)
        assertEquals("Cake Time", choice.getParcelableExtra<TemplateData>("template")!!.title!!.translate!!.en)
    }

    @Test
    fun aTemplateWithoutAWidthShowsItsCardAtNineBySixteen() {
        val category = birthdayCategory(server)
        // With no width, the card falls back to 9:16: a 360dp xhdpi screen is 720 px wide, and 720
        // × 16 / 9 = 1280.
        category.detail!![1].width = null
        val activity = open(category)
        runLooperFor(1500)
        assertEquals(1280, card(activity, 1).findViewById<View>(R.id.video_img_view).layoutParams.height)
    }

    @Test
    fun failedDownloadsShowLoadingFailed() {
        val category = birthdayCategory(server)
        // Both URLs name files the stub server lacks, so the template download at position 0 and
        // the preview at position 1 both fail.
        category.detail!![0].fileUrl = "http://127.0.0.1:${server.port}/files/templates/gone.pag"
        category.detail!![1].videoUrl = "http://127.0.0.1:${server.port}/files/templates/gone.mp4"
        // Granted up front, so Use goes straight to the download without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = open(category)
        runLooperFor(1500)
        card(activity, 0).findViewById<View>(R.id.temple_use_btn).performClick()
        runLooperFor(1000)
        assertEquals(View.GONE, activity.binding.temproLayout.visibility)
        assertEquals(app.getString(R.string.loadingfailed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Moving to page 1 tries its preview; the failure shows a second toast and disables that
        // card's Use button.
        activity.binding.verticalViewPag.currentItem = 1
        runLooperFor(1500)
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(card(activity, 1).findViewById<View>(R.id.temple_use_btn).isEnabled)
    }

    @Test
    fun anEmptyCategoryOpensWithNoTemplates() {
        // An empty detail list still shows the category title, but the adapter has no items.
        val activity = open(birthdayCategory(server).apply { detail = mutableListOf() })
        runLooperFor(500)
        assertEquals("Birthday", activity.binding.templateClassTitle.text.toString())
        assertEquals(0, activity.binding.verticalViewPag.adapter!!.itemCount)
    }
}
