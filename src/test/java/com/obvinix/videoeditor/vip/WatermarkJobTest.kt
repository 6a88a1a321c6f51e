/*
 * Drives the VIP gates of the preview and export screens under Robolectric and checks where they
 * send the user. Each test builds a project Intent from template and photo files copied into the
 * app's external cache, then opens a screen and taps its buttons. After each tap it reads the
 * subscription screen's "type" extra, view visibility and PrefStore values. Free windows are
 * seeded and counted as a JSON array under WatermarkPrefs.freeListKey. Exports run the
 * LoadingMp4Activity they start and read the text file that the stub renderer writes.
 */
package com.obvinix.videoeditor.vip

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Environment
import com.obvinix.stubbilling.PlayBilling
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.ExportActivity
import com.obvinix.videoeditor.ui.LoadingMp4Activity
import com.obvinix.videoeditor.ui.PreViewActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
import java.io.File
import org.json.JSONArray
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import unnamed.PrefStore
import unnamed.WatermarkPrefs

/** J15 and the VIP gates of preview and export: watermark, free windows, 1080P, premium export. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkJobTest {

    @Before
    fun deviceStorageLayout() {
        // As on a device, Movies lies inside the external storage that the app's FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    @After
    fun reset() {
        // PlayBilling is a process-wide object, so a product added by one test would make every
        // later test a VIP unless cleared here.
        PlayBilling.ownedProducts.clear()
        // Set back so a removal made in one test does not carry into the next.
        WatermarkPrefs.isWatermarkRemoved = false
    }

    /**
     * A project as ChoiceActivity hands it on (one photo per slot), its catalogue template already in
     * the download cache: the premium three-slot "cake_time" or the free one-slot "balloons".
     */
    private fun project(premium: Boolean): Intent {
        val name = if (premium) "cake_time" else "balloons"
        val cache = RuntimeEnvironment.getApplication().externalCacheDir!!
        // The path is relative to the working directory, so the tests expect to run from the
        // project root.
        File("stubs/server-data/files/templates/$name.pag").copyTo(File(cache, "$name.pag"), true)
        val photo = File("stubs/server-data/files/templates/beach_day.png").copyTo(File(cache, "photo.png"), true)
        val template = TemplateData().apply {
            fileUrl = "http://127.0.0.1:8765/files/templates/$name.pag"
            // Both values are only passed on here; the tests treat 2 as the premium case and 1 as
            // the free case.
            isFree = if (premium) 2 else 1
            width = 720
            height = if (premium) 1280 else 720
        }
        // Each slot, three for premium and one for free, points at the same copied photo.
        val files = List(if (premium) 3 else 1) { LocalFile().apply { videoPath = photo.path; videoName = photo.name } }
        return Intent().putExtra("template", template).putExtra("pathlist", ArrayList(files)).putExtra("isnew", true)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        runLooperFor(1000)
        return activity
    }

    private fun tap(view: View) {
        view.performClick()
        runLooperFor(300)
    }

    /**
     * ShadowActivity.getNextStartedActivity takes the intent out of the queue, so every call
     * checks only starts made since the last one. Null here means no activity was started.
     */
    private fun subscriptionSource(activity: Activity): String? {
        val next = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(SubscriptionActivity::class.java.name, next.component?.className)
        return next.getStringExtra("type")
    }

    /**
     * Each LongArray is [start, end] in epoch milliseconds. The call replaces the whole stored
     * list rather than appending to it.
     */
    private fun storeWindows(vararg window: LongArray) =
        PrefStore.putString(WatermarkPrefs.freeListKey,
            JSONArray(window.map { org.json.JSONObject().put("startTime", it[0]).put("endtTime", it[1]) }).toString())

    /**
     * Gives 0 when the key was never written, because of the "[]" default.
     */
    private fun windows() = JSONArray(PrefStore.getString(WatermarkPrefs.freeListKey, "[]")).length()

    @Test
    fun previewUsesUpOneFreeWindowElseSendsToSubscription() {
        val now = System.currentTimeMillis()
        storeWindows(longArrayOf(now - 20_000, now - 10_000))
        val preview = open(PreViewActivity::class.java, project(premium = true))
        tap(preview.binding.preWaterFrame)
        // The expired window does not count.
        assertEquals("Use_Watermark", subscriptionSource(preview))
        assertEquals(View.VISIBLE, preview.binding.preWaterFrame.visibility)
        // This flag is true while the watermark is still applied; it turns false after a free
        // window removes it.
        assertTrue(PrefStore.getBoolean("FIST_WATER_FLAG", false))
        tap(preview.binding.previewExportBtn)
        // The premium template is refused at export, not only at the watermark.
        assertEquals("Template", subscriptionSource(preview))

        // Same list as before plus one window that is open from now-1000 to now+60000. Using it
        // should take the count from 2 to 1.
        storeWindows(longArrayOf(now - 20_000, now - 10_000), longArrayOf(now - 1000, now + 60_000))
        tap(preview.binding.preWaterFrame)
        assertEquals(null, shadowOf(preview).nextStartedActivity)
        assertEquals(View.GONE, preview.binding.preWaterFrame.visibility)
        assertFalse(PrefStore.getBoolean("FIST_WATER_FLAG", true))
        assertEquals(1, windows())
    }

    @Test
    fun exportFreeWindowCoversOneExportAndSharingEarnsOneDayADay() {
        val now = System.currentTimeMillis()
        storeWindows(longArrayOf(now - 1000, now + 60_000))
        val export = open(ExportActivity::class.java, project(premium = false))
        // 1080P is refused without VIP, and hdtype keeps 0.
        tap(export.binding.q2Btn)
        assertEquals("1080P", subscriptionSource(export))
        assertEquals(0, PrefStore.getInt("hdtype", -1))

        tap(export.binding.waterFrame)
        assertEquals(View.GONE, export.binding.waterFrame.visibility)
        // The single stored window was used up: 1 → 0.
        assertEquals(0, windows())

        tap(export.binding.exportBtn)
        val loading = shadowOf(export).nextStartedActivityForResult.intent
        val output = runExport(loading)
        // The stub renderer writes "watermark " plus its argument, so "null" means no watermark
        // asset was passed.
        assertTrue(output.readText().contains("watermark null"))
        // Hands ExportActivity the result that LoadingMp4Activity would return, so its
        // after-export step runs.
        shadowOf(export).receiveResult(loading, Activity.RESULT_OK,
            Intent().putExtra("state", true).putExtra("outputpath", output.path))
        runLooperFor(300)
        // Single export: the watermark is back for the next one, and now only a subscription removes it.
        assertTrue(PrefStore.getBoolean("FIST_WATER_FLAG", false))
        tap(export.binding.waterFrame)
        assertEquals("Finish_Watermark", subscriptionSource(export))

        // J16: coming back from a share earns one free day, and only one a day.
        repeat(2) {
            tap(export.binding.moreBtn)
            val share = shadowOf(export).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            shadowOf(export).receiveResult(share, Activity.RESULT_OK, null)
            runLooperFor(300)
            // Still 1 after the second share: the first share adds a window, and the second on the
            // same day adds none.
            assertEquals(1, windows())
        }
        assertTrue(export.supportFragmentManager.findFragmentByTag("get_gift_no_vip_start")!!.isAdded)
    }

    @Test
    fun paidStandInLetsVipPathsThrough() {
        // Owning this listed subscription id is what makes the app treat the user as VIP.
        PlayBilling.ownedProducts.add("com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe")
        val preview = open(PreViewActivity::class.java, project(premium = true))
        tap(preview.binding.preWaterFrame)
        assertEquals(View.GONE, preview.binding.preWaterFrame.visibility)
        // Preview starts the export through startActivityIfNeeded, which Robolectric does not record;
        // what it must not do is send a VIP to the subscription screen.
        tap(preview.binding.previewExportBtn)
        assertEquals(null, shadowOf(preview).nextStartedActivity)

        val export = open(ExportActivity::class.java, project(premium = true))
        // For a VIP the watermark is already hidden when the screen opens, without any tap.
        assertEquals(View.GONE, export.binding.waterFrame.visibility)
        tap(export.binding.q2Btn)
        // The VIP path stores hdtype 1 instead of sending the user to subscription.
        assertEquals(1, PrefStore.getInt("hdtype", 0))
        tap(export.binding.exportBtn)
        val loading = shadowOf(export).nextStartedActivityForResult.intent
        val text = runExport(loading).readText()
        assertTrue(text.contains("hdType 1") && text.contains("watermark null"))
    }

    /** Runs LoadingMp4Activity as ExportActivity started it and returns the file it wrote. */
    private fun runExport(intent: Intent): File {
        assertEquals(LoadingMp4Activity::class.java.name, intent.component?.className)
        // Built from the same Intent that ExportActivity started, so it receives the same extras.
        val loading = Robolectric.buildActivity(LoadingMp4Activity::class.java, intent).setup().get()
        // The stub com.afs.PreGLView completes an export after ten ticks, one frame apart, and
        // then reports completion.
        runLooperFor(3000)
        // This is the Intent the activity passed to setResult. A missing "outputpath" makes the !!
        // fail the test.
        val result = shadowOf(loading).resultIntent
        return File(result.getStringExtra("outputpath")!!)
    }
}
