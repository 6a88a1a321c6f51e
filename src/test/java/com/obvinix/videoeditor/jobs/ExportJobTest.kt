/*
 * Drives ExportActivity through LoadingMp4Activity against the stub app server, covering three
 * users: a free user, a non-VIP user on a premium template, and a VIP user. Each test opens the
 * page through ExportFixtures and taps its buttons. runExport then plays the loading screen and
 * hands its result back. The checks cover the Movies folder, the output file's text, toasts, view
 * states, the media-scan broadcast and Room's history table. Billing ownership and the
 * process-wide database and FileProvider state are reset after every test.
 */
package com.obvinix.videoeditor.jobs

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import com.obvinix.stubbilling.PlayBilling
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.jobs.ExportFixtures.app
import com.obvinix.videoeditor.jobs.ExportFixtures.openExport
import com.obvinix.videoeditor.jobs.ExportFixtures.rows
import com.obvinix.videoeditor.jobs.ExportFixtures.runExport
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.SubscriptionActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.PrefStore

/** J13: export a project from ExportActivity through LoadingMp4Activity and save it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportJobTest {
    private lateinit var server: StubServer

    @Before fun start() {
        ExportFixtures.deviceStorage()
        server = startAppServer()
    }

    @After fun stop() {
        server.stop()
        // ownedProducts is shared across tests. Without this clear, the VIP test's purchase would
        // make later tests run as VIP.
        PlayBilling.ownedProducts.clear()
        ExportFixtures.forgetProcessState()
    }

    @Test
    fun exportOfFreeTemplateSavesVideoWithWatermarkAndHistoryRow() {
        val export = openExport(isFree = 1)
        export.binding.exportBtn.performClick()
        // peek leaves the started intent in the queue, so runExport can still take it. A free
        // export where 1080P was never tapped passes hdtype 0.
        assertEquals(0, shadowOf(export).peekNextStartedActivityForResult().intent.getIntExtra("hdtype", -1))
        val output = runExport(export)

        val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        assertEquals(movies, File(output).parentFile)
        // Regex.escape keeps any special characters in the app name literal. The expected name is
        // the app name, then digits, then .mp4.
        assertTrue(File(output).name.matches(Regex(Regex.escape(app.getString(R.string.app_name)) + "\\d+\\.mp4")))
        val rendered = File(output).readText()
        // The output file's text records the render settings. A free export has hdType 0 and
        // watermark.png, and the text names the second photo.
        assertTrue(rendered, rendered.contains("hdType 0\nwatermark watermark.png\n") && rendered.contains("photo2.png"))

        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast())
        with(export.binding) {
            assertFalse(exportBtn.isEnabled)
            assertEquals(app.getString(R.string.saved), exportText.text.toString())
            assertEquals(View.GONE, beforLayout.visibility)
            assertEquals(View.VISIBLE, afterLayout.visibility)
            assertEquals(View.VISIBLE, expotFilshok.visibility)
        }
        // single fails if the scan broadcast was sent zero times or more than once.
        val scan = shadowOf(app).broadcastIntents.single { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertEquals(Uri.fromFile(File(output)), scan.data)
        val row = rows().single()
        assertEquals(output, row.mp4filePath)
        // The row stores the template and the photo list as text, so substring checks are enough.
        assertTrue(row.templateData!!.contains("party_lights.pag") && row.showList!!.contains("photo1.png"))
    }

    @Test
    fun premiumTemplateAnd1080POpenSubscriptionForNonVipAndExportNothing() {
        val export = openExport(isFree = 2)
        export.binding.q2Btn.performClick()
        runLooperFor(300)
        // For a non-VIP, the 1080P tap opens subscription and leaves the stored hdtype at its
        // default of 0.
        assertSubscription(export, "1080P")
        assertEquals(0, PrefStore.getInt("hdtype", 0))

        export.binding.exportBtn.performClick()
        runLooperFor(300)
        assertSubscription(export, "Export")
        // assertSubscription already took the subscription intent off the queue. A null here means
        // nothing else was started, including no LoadingMp4Activity.
        assertNull(shadowOf(export).nextStartedActivity)
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).list()!!.isEmpty())
        assertTrue(rows().isEmpty())
    }

    @Test
    fun vipExportsPremiumTemplateIn1080PWithoutWatermarkOnceTurnedOff() {
        PlayBilling.ownedProducts.add("com_obvinix_video_editor_miracut_life_time_vip_purchase_billing_2022_03_26_purchase")
        // With this flag false, a VIP's watermark frame starts hidden. The render later shows
        // watermark null.
        PrefStore.putBoolean("FIST_WATER_FLAG", false)
        val export = openExport(isFree = 2)
        assertEquals(View.GONE, export.binding.waterFrame.visibility)
        export.binding.q2Btn.performClick()
        runLooperFor(300)
        // For a VIP, the 1080P tap is stored as hdtype 1 instead of opening subscription.
        assertEquals(1, PrefStore.getInt("hdtype", 0))

        export.binding.exportBtn.performClick()
        runLooperFor(300)
        val rendered = File(runExport(export)).readText()
        assertTrue(rendered, rendered.contains("hdType 1\nwatermark null\n"))
        assertEquals(1, rows().size)
    }

    private fun assertSubscription(page: android.app.Activity, type: String) {
        // nextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts.
        val next = shadowOf(page).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, next.component?.className)
        assertEquals(type, next.getStringExtra("type"))
    }
}
