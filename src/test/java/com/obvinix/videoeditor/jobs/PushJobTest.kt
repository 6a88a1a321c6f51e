/*
 * Feeds FCM-style messages straight into MiraCutMessagingService.onMessageReceived, then checks
 * the notification posted under id 19 and where a tap on it leads. deliver builds the
 * RemoteMessage bundle, adding the gcm.n keys of a notification message when asked. It then polls
 * the looper in real time, because Glide loads the large icon on its own threads. tap sends the
 * content intent and takes the screen on top. Each jumptype value is matched to the screen and
 * extras it opens, and category jumps are followed into MainActivity's catalogue. Firebase is
 * initialised and Glide torn down before each test, and the stub server holds the app's port.
 */
package com.obvinix.videoeditor.jobs

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.bumptech.glide.Glide
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.server.MiraCutMessagingService
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** J25: a push message reaching MiraCutMessagingService, and a tap on the notification it posts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushJobTest {
    /**
     * Getters, so each access asks for the current test's application instead of keeping one from
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(manager)
    private lateinit var server: StubServer

    @Before fun start() {
        // Robolectric does not run the manifest's FirebaseInitProvider; the app starts Firebase the same way.
        FirebaseApp.initializeApp(app)
        // Glide.tearDown drops Glide's singleton, so no Glide state from an earlier test is
        // reused.
        Glide.tearDown()
        server = startAppServer()
    }

    @After fun stop() = server.stop()

    /**
     * Data keys for a single template: the test reads back its title, duration 4, free flag 1, and
     * size 720 by 1280 from the ClassData the tap sends.
     */
    private val template = mapOf(
        "temduration" to "4", "temfile_url" to "http://127.0.0.1:8765/files/templates/party_lights.pag",
        "tempreview_url" to "http://127.0.0.1:8765/files/templates/party_lights.png",
        "temvideo_url" to "http://127.0.0.1:8765/files/templates/party_lights.mp4",
        "temis_free" to "1", "width" to "720", "height" to "1280", "title" to "Party Lights")

    /** Delivers a message as FCM hands it over; the notification 19 it posted, or null. */
    private fun deliver(data: Map<String, String>, notification: Boolean = true, image: String? = null): Notification? {
        // Cleared first, so a notification left from the previous delivery cannot end the poll
        // below.
        manager.cancelAll()
        val bundle = Bundle().apply {
            data.forEach { (key, value) -> putString(key, value) }
            if (notification) {
                // gcm.n.e with a title and body makes the RemoteMessage a notification message;
                // with notification false only the data keys go in.
                putString("gcm.n.e", "1")
                putString("gcm.n.title", "New templates")
                putString("gcm.n.body", "Made for your photos")
                image?.let { putString("gcm.n.image", it) }
            }
        }
        // A fresh service is created for each delivery and called directly, as FCM would call it.
        Robolectric.buildService(MiraCutMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        // Glide fetches the image on its own threads, in real time.
        val end = System.currentTimeMillis() + 15_000
        // Polls for up to 15 s, so a message that posts nothing costs the full wait before null is
        // returned.
        while (notifications.getNotification(19) == null && System.currentTimeMillis() < end) runLooperFor(100)
        return notifications.getNotification(19)
    }

    /** Taps the notification: the screen it opens on top. */
    private fun tap(notification: Notification): Intent {
        // Sending the content intent records the starts it causes, and the looper runs 100 ms so
        // they are queued.
        notification.contentIntent.send()
        runLooperFor(100)
        // Robolectric hands back the latest start first: the screen on top of the back stack.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().first()
    }

    @Test
    fun notificationPushPostsOnTheChannelWithItsImageAndEachJumptypeOpensItsScreen() {
        // jumptype 2 with the template keys and an image opens TemplateActivity.
        val shown = deliver(mapOf("jumptype" to "2") + template, image = "http://127.0.0.1:8765/files/templates/party_lights.png")!!
        assertEquals("miracut_channel", shown.channelId)
        assertEquals("New templates", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Made for your photos", shown.extras.getString(Notification.EXTRA_TEXT))
        // The template's 9:16 preview (the launcher icon is square).
        assertTrue(shown.getLargeIcon().bitmap.let { it.height > it.width })
        val templateScreen = tap(shown)
        assertEquals(TemplateActivity::class.java.name, templateScreen.component?.className)
        @Suppress("DEPRECATION") val classData = templateScreen.getParcelableExtra<ClassData>("classdata")!!
        val one = classData.detail!!.single()
        // The single template in the ClassData carries the pushed title, duration, free flag,
        // width and height.
        assertEquals(listOf<Any?>("Party Lights", 4, 1, 720, 1280), listOf(one.title?.translate?.en, one.duration, one.isFree, one.width, one.height))

        // Without title, the tap's intent carries no classdata.
        val partTemplate = tap(deliver(mapOf("jumptype" to "2") + template - "title")!!)
        @Suppress("DEPRECATION") assertNull(partTemplate.getParcelableExtra<ClassData>("classdata"))

        // With no image, the large icon is square; jumptype 4 opens SubscriptionActivity.
        val withoutImage = deliver(mapOf("jumptype" to "4"))!!
        assertTrue(withoutImage.getLargeIcon().bitmap.let { it.height == it.width })
        assertEquals(SubscriptionActivity::class.java.name, tap(withoutImage).component?.className)

        val plain = tap(deliver(mapOf("jumptype" to "7"))!!)
        assertEquals(MainActivity::class.java.name, plain.component?.className)
        // jumptype 7 opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(plain.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // jumptype 1 and jumptype 3 both pass jumpindex 2 on to MainActivity as classindex.
        for (type in listOf("1", "3")) {
            val home = tap(deliver(mapOf("jumptype" to type, "jumpindex" to "2"))!!)
            assertEquals(MainActivity::class.java.name, home.component?.className)
            assertEquals(2, home.getIntExtra("classindex", -1))
        }
    }

    @Test
    fun pushNamingACategoryOpensItOnceTheCatalogueIsLoaded() {
        // Starts home with the intent, waits for both tabs, refreshes if asked, and returns
        // [selected tab, pager page]; for jumpindex 1 this must be [1, 1].
        val tabShown = { intent: Intent, refresh: Boolean ->
            val list = startHome(intent).catalogue()
            runLooperUntil { list.binding.templatelistTablayout.tabCount == 2 }
            if (refresh) list.refresh()
            runLooperFor(1000)
            listOf(list.binding.templatelistTablayout.selectedTabPosition, list.binding.myviewpager.currentItem)
        }
        val tapped = tap(deliver(mapOf("jumptype" to "3", "jumpindex" to "1"))!!)
        // From a fresh start, then with the catalogue already loaded (the app open).
        assertEquals(listOf(1, 1), tabShown(tapped, false))
        assertEquals(listOf(1, 1), tabShown(tapped, false))
        // The splash's own extras still choose the tab when a catalogue arrives, here a refreshed one.
        assertEquals(listOf(1, 1), tabShown(Intent().putExtra("jumpType", 3).putExtra("jumpIndex", 1), true))
    }

    @Test
    fun beforeAndroid12EachCategoryPushOpensItsOwnCategory() {
        // SDK_INT is set to R through reflection; finally sets it to VANILLA_ICE_CREAM, so later
        // tests do not run with R.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            // Index 1 is pushed before index 0, so the second push must open its own category
            // rather than the first one's.
            for (index in listOf(1, 0)) {
                val home = tap(deliver(mapOf("jumptype" to "3", "jumpindex" to "$index"))!!)
                assertEquals(index, home.getIntExtra("classindex", -1))
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun dataOnlyPushPostsNothing() {
        // Without the gcm.n keys the service posts nothing, so deliver waits out its 15 s and
        // returns null.
        assertNull(deliver(mapOf("jumptype" to "4") + template, notification = false))
    }
}
