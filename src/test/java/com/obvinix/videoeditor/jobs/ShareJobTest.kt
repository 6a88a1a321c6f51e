/*
 * Drives ExportActivity's share buttons under Robolectric with the app's stub server running, and
 * checks what a share adds to the free-watermark list in PrefStore. Each test opens the export
 * page with openExport and clicks a share button. It then lets runExport produce the output and
 * inspects either the chooser the page started or the request queued in
 * TikTokOpenApi.sharedRequests. The answer to the share comes back through receiveResult or the
 * TiktokShareActivity bridge, and freeDays counts the list after it. Teardown stops the server and
 * clears the queued requests and process state, so one test's shares cannot leak into the next.
 */
package com.obvinix.videoeditor.jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi
import com.google.gson.JsonParser
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.jobs.ExportFixtures.app
import com.obvinix.videoeditor.jobs.ExportFixtures.openExport
import com.obvinix.videoeditor.jobs.ExportFixtures.runExport
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.ExportActivity
import com.obvinix.videoeditor.ui.tiktokshare.TiktokShareActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.PrefStore
import unnamed.WatermarkPrefs

/** J14: sharing the exported video from ExportActivity; the free watermark day after a share. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareJobTest {
    private lateinit var server: StubServer

    @Before fun start() {
        ExportFixtures.deviceStorage()
        server = startAppServer()
    }

    @After fun stop() {
        server.stop()
        // sharedRequests is shared across the process; without clearing it, single() in the TikTok
        // test could see requests left by an earlier test.
        TikTokOpenApi.sharedRequests.clear()
        ExportFixtures.forgetProcessState()
    }

    /**
     * Robolectric's package manager reports only packages installed here, so every share target
     * looks missing until this runs.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    /**
     * Parses the stored free list, which defaults to an empty JSON array, and counts its entries;
     * each granted free day is one entry.
     */
    private fun freeDays() =
        JsonParser.parseString(PrefStore.getString(WatermarkPrefs.freeListKey, "[]")).asJsonArray.size()

    /** The chooser the page opened: its ACTION_SEND must carry the video through the FileProvider. */
    private fun chooser(page: Activity, output: String): Pair<Intent, Intent> {
        // Pops the next activity started for result, so each call consumes one started intent; a
        // click that started nothing makes .intent throw.
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.obvinix.videoeditor.fileprovider", stream.authority)
        // Only the file name is compared, because the FileProvider content path need not equal the
        // on-disk output path.
        assertTrue(stream.toString(), stream.path!!.endsWith(output.substringAfterLast('/')))
        return chooser to send
    }

    @Test
    fun instagramNeedsTheAppExportsFirstAndItsReturnGrantsOneFreeDay() {
        // Without the app installed, the click only shows the installmyins toast and starts
        // nothing; installing it and clicking again starts the export.
        val export = openExport(isFree = 1)
        export.binding.insBtn.performClick()
        assertEquals(app.getString(R.string.installmyins), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(export).nextStartedActivityForResult)

        install("com.instagram.android")
        export.binding.insBtn.performClick()
        val output = runExport(export)
        runLooperFor(1200)
        val (toInstagram, send) = chooser(export, output)
        assertEquals("com.instagram.android", send.`package`)

        // RESULT_OK from the chooser counts as a completed share: one free day is stored and the
        // gift dialog is shown.
        shadowOf(export).receiveResult(toInstagram, Activity.RESULT_OK, null)
        runLooperFor(300)
        assertEquals(1, freeDays())
        assertNotNull(export.supportFragmentManager.findFragmentByTag("get_gift_no_vip_start"))

        export.binding.moreBtn.performClick()
        val (toMore, _) = chooser(export, output)
        // A cancelled share through the generic chooser leaves the count at 1.
        shadowOf(export).receiveResult(toMore, Activity.RESULT_CANCELED, null)
        runLooperFor(300)
        assertEquals(1, freeDays())
    }

    @Test
    fun tiktokSharesTheExportedFileAndItsAnswerReturnsToExportWithTheGift() {
        install("com.ss.android.ugc.trill")
        val export = openExport(isFree = 1)
        export.binding.titokBtn.performClick()
        runExport(export)
        runLooperFor(1200)
        // single() also asserts that exactly one request was queued.
        val request = TikTokOpenApi.sharedRequests.single()
        assertEquals(TiktokShareActivity::class.java.name, request.callerLocalEntry)
        assertTrue(request.mMediaContent!!.mMediaObject!!
            .mVideoPaths!!.single().startsWith("content://com.obvinix.videoeditor.fileprovider/"))

        // Plays the TikTok app's answer: the bridge activity must send the user back to
        // ExportActivity with istiktok set, and finish itself.
        val answer = Intent(app, TiktokShareActivity::class.java).putExtra(TikTokOpenApi.TYPE, 4)
        val bridge = Robolectric.buildActivity(TiktokShareActivity::class.java, answer).setup().get()
        val back = shadowOf(bridge).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, back.component?.className)
        assertTrue(back.getBooleanExtra("istiktok", false) && bridge.isFinishing)

        // ExportActivity handles the istiktok extra when it is created; the free day is checked
        // after that.
        Robolectric.buildActivity(ExportActivity::class.java, back).setup()
        runLooperFor(300)
        assertEquals(1, freeDays())
    }
}
