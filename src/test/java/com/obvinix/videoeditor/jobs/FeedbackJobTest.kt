/*
 * Checks FeedBackActivity against the stub app server. The flow is input checks, then the feedback
 * request, then a multipart upload of a zip holding the logs and attached images. One helper fills
 * the fields and taps send, then waits for the resulting toast. Another answers the gallery picker
 * for an image slot. Each test starts its own server before and stops it after; the failure test
 * stops it first so the request fails.
 */
package com.obvinix.videoeditor.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.FeedBackActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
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
import unnamed.AppDirs
import unnamed.LogRecorder

/** J24: feedback from FeedBackActivity to the stub server, then the zipped logs and images. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before fun start() { server = startAppServer() }
    @After fun stop() = server.stop()

    /**
     * Callers read the outcome from the latest toast once this returns.
     */
    private fun FeedBackActivity.send(email: String, text: String) {
        binding.feedbackEmail.setText(email)
        binding.feedbackText.setText(text)
        // The count is taken before the click, so a toast the click shows at once also ends the
        // wait. The wait lasts at most 100 rounds of 100 ms.
        val toasts = ShadowToast.shownToastCount()
        binding.feedbackOk.performClick()
        // Every way out of a tap ends in a toast; the requests take real time on their own threads.
        repeat(100) { if (ShadowToast.shownToastCount() == toasts) runLooperFor(100) }
    }

    /** The gallery answers the picker the page opened for a slot with this image. */
    private fun FeedBackActivity.pick(slot: View, image: Uri) {
        slot.performClick()
        // This takes the started intent off the queue. If the page asked for permission instead of
        // opening the picker, there is no intent and the test fails here.
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // The picked image is handed back as the result's data Uri, as the gallery would do.
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
    }

    /**
     * A plain 20×20 PNG in the cache dir. Its file name reappears as the zip entry name.
     */
    private fun image(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun checksRunInOrderAndSendNothing() {
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Email is checked before text, so this send is refused for its empty email even though
        // its text would pass.
        page.send("", "a text that is long enough")
        assertEquals(app.getString(R.string.recover_way1_input_email), ShadowToast.getTextOfLatestToast())
        page.send("user@example.com", "   ")
        assertEquals(app.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast())
        // Nine non-blank characters still count as too little text and get the same message as
        // blank text.
        page.send("user@example.com", "too short")
        assertEquals(app.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(server.feedback.isEmpty() && server.uploads.isEmpty())
    }

    @Test
    fun feedbackWithTwoImagesSendsTheTextThenTheZippedLogsAndCloses() {
        // write is suspending, hence runBlocking. This entry reaches the zip as event_log.txt.
        runBlocking { LogRecorder.write("Home_Top_TabHistory") }
        // Other files in the log directory are zipped too; this one is listed after the event log.
        File(AppDirs.getLogDir(), "crash.txt").writeText("crash")
        val (first, second) = image("shot1.png") to image("shot2.png")
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()

        page.binding.feebImag1Btn.performClick()
        // Without the permission, the first tap asks for READ_MEDIA_IMAGES and starts no picker
        // yet.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(page).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The result for request code 1001 is what makes the page open the picker. Granting first
        // means the page finds the permission held when it handles the result.
        page.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(first)))
        page.pick(page.binding.feebImag2Btn, Uri.fromFile(first))
        // The same image as slot 1 is not taken into slot 2, so slot 2's add view stays visible.
        assertEquals(View.VISIBLE, page.binding.feedBackAdd2.visibility)
        page.pick(page.binding.feebImag2Btn, Uri.fromFile(second))
        // A different image fills slot 2, which then shows its cancel button.
        assertEquals(View.VISIBLE, page.binding.feedIvCancel2.visibility)

        page.send("user@example.com", "The export button does nothing.")
        val feedback = server.feedback.single()
        // The text request carries the product id and the message.
        assertTrue(feedback, feedback.contains("\"product_id\":4652") && feedback.contains("The export button does nothing."))
        // Exactly one multipart upload follows. Its parts are looked up by field name.
        val parts = server.uploads.single().associateBy { it.name }
        assertEquals("4652", String(parts.getValue("product_id").bytes))
        assertEquals("user@example.com", String(parts.getValue("useremail").bytes))
        assertEquals("log.zip", parts.getValue("file").fileName)
        // generateSequence stops at the first null entry, which yields the entry names in zip
        // order.
        val zipped = ZipInputStream(ByteArrayInputStream(parts.getValue("file").bytes)).use { zip ->
            generateSequence { zip.nextEntry?.name }.toList()
        }
        // Logs come first, then the images in slot order.
        assertEquals(listOf("event_log.txt", "crash.txt", "shot1.png", "shot2.png"), zipped)
        assertEquals(app.getString(R.string.thanks_feed_back), ShadowToast.getTextOfLatestToast())
        // A successful send closes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun anImageWithoutAFileIsNotAttached() {
        // The permission is granted up front, so each slot tap opens the picker directly, as pick
        // expects.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // A picked image whose Uri leads to no file.
        page.pick(page.binding.feebImag1Btn, Uri.parse("content://media/picker/0/7"))
        page.pick(page.binding.feebImag2Btn, Uri.parse("content://media/picker/0/7"))
        // Both add views still showing means neither slot accepted the image.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(page.binding.feedBackAdd1.visibility, page.binding.feedBackAdd2.visibility))
    }

    @Test
    fun failedFeedbackRequestKeepsThePageAndSendsNoLogs() {
        // The server is stopped before the page opens, so the feedback request fails.
        server.stop()
        // A log exists, so there would be something to upload if the page went on.
        runBlocking { LogRecorder.write("Home_Top_TabHistory") }
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        page.send("user@example.com", "The export button does nothing.")
        assertEquals(app.getString(R.string.feedback_failed_text), ShadowToast.getTextOfLatestToast())
        // A failed request leaves the page open for another try.
        assertFalse(page.isFinishing)
        assertTrue(server.uploads.isEmpty())
    }
}
