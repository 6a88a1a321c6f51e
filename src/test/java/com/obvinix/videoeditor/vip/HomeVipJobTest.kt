/*
 * Checks MainActivity's VIP-related behaviour with PlayBilling deciding which products are owned
 * and whether billing is reachable. open builds the activity and runs the looper for 1.5 s so the
 * billing query and dialogs can settle. tap and shown reach dialog fragments by their tags. Each
 * gift path is measured by freeWindows, the length of the free list in PrefStore. Teardown clears
 * owned products, makes billing available again and forgets process state, since all of these
 * outlive a single test.
 */
package com.obvinix.videoeditor.vip

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.obvinix.stubbilling.PlayBilling
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.jobs.ExportFixtures
import com.obvinix.videoeditor.jobs.startAppServer
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PrefStore
import unnamed.WatermarkPrefs

/** J16-J17 and the VIP state on home: the VIP button, the notification gift, rating and survey. */
@RunWith(RobolectricTestRunner::class)
class HomeVipJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Robolectric does not run the manifest's FirebaseInitProvider; the app starts Firebase the same way.
        FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication())
        ExportFixtures.deviceStorage()
        server = startAppServer()
    }

    @After
    fun stop() {
        server.stop()
        PlayBilling.ownedProducts.clear()
        PlayBilling.available = true
        ExportFixtures.forgetProcessState()
    }

    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runLooperFor(1500)
        return activity
    }

    private fun tap(activity: MainActivity, tag: String, id: Int) {
        // The fragment must be attached under this tag; otherwise !! throws.
        val fragment: Fragment = activity.supportFragmentManager.findFragmentByTag(tag)!!
        fragment.requireView().findViewById<View>(id).performClick()
        runLooperFor(300)
    }

    private fun shown(activity: MainActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag)?.isAdded == true

    private fun freeWindows() = JSONArray(PrefStore.getString(WatermarkPrefs.freeListKey, "[]")).length()

    /**
     * Sets what the notification manager reports as enabled; the gift test turns this on before it
     * returns from the settings screen.
     */
    private fun notifications(enabled: Boolean) {
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)
        shadowOf(manager as NotificationManager).setNotificationsEnabled(enabled)
    }

    @Test
    fun nonVipGetsTheVipButtonAndANotificationGift() {
        // Non-VIP startup forces FIST_WATER_FLAG to true and hdtype to 0, whatever was stored
        // before.
        notifications(false)
        PrefStore.putBoolean("FIST_WATER_FLAG", false)
        PrefStore.putInt("hdtype", 1)
        val activity = open()
        assertEquals(View.VISIBLE, activity.binding.mainVipBtn.visibility)
        assertTrue(PrefStore.getBoolean("FIST_WATER_FLAG", false))
        assertEquals(0, PrefStore.getInt("hdtype", -1))
        activity.binding.mainVipBtn.performClick()
        val sub = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, sub.component?.className)
        assertEquals("Home", sub.getStringExtra("type"))

        // With notifications off, the gift dialog sends the user to the app's notification
        // settings.
        assertTrue(shown(activity, "get_gift_no_vip"))
        tap(activity, "get_gift_no_vip", R.id.gift_dilog_go)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.intent.action)
        notifications(true)
        // Coming back from settings with notifications on grants one free window and shows the
        // start dialog.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        runLooperFor(300)
        assertEquals(1, freeWindows())
        assertTrue(shown(activity, "get_gift_no_vip_start"))
    }

    @Test
    fun lowRatingLeadsToTheSurveyAndItsGift() {
        // With no saved video the rating dialog does not appear; saveVideo makes the next home
        // visit show it.
        assertNull(open().supportFragmentManager.findFragmentByTag("star"))
        ExportFixtures.saveVideo()
        val activity = open()
        assertTrue(shown(activity, "star"))
        // Two stars lead to the survey rather than the gift.
        tap(activity, "star", R.id.star2)
        tap(activity, "star", R.id.star_dilog_submit)
        assertTrue(shown(activity, "survey"))

        // Submitting with no choice only shows the leastone toast: the survey stays open and
        // nothing is granted.
        tap(activity, "survey", R.id.survey_dilog_submit)
        assertEquals(activity.getString(R.string.leastone), ShadowToast.getTextOfLatestToast())
        assertTrue(shown(activity, "survey"))
        assertEquals(0, freeWindows())

        tap(activity, "survey", R.id.survey_choice1)
        tap(activity, "survey", R.id.survey_dilog_submit)
        assertTrue(!shown(activity, "survey"))
        assertTrue(shown(activity, "get_gift_no_vip_start"))
        assertEquals(1, freeWindows())

        // Shown once: a later visit to home asks no more.
        val later = open()
        assertNull(later.supportFragmentManager.findFragmentByTag("star"))
    }

    @Test
    fun highRatingFromNonVipGivesTheGift() {
        ExportFixtures.saveVideo()
        val activity = open()
        // Five stars from a non-VIP skips the survey and grants the gift directly.
        tap(activity, "star", R.id.star5)
        tap(activity, "star", R.id.star_dilog_submit)
        assertNull(activity.supportFragmentManager.findFragmentByTag("survey"))
        assertTrue(shown(activity, "get_gift_no_vip_start"))
        assertEquals(1, freeWindows())
    }

    @Test
    fun vipHidesTheButtonAndRatingThanksWithoutAGift() {
        // Owning this product makes the user VIP.
        PlayBilling.ownedProducts.add("com_obvinix_video_editor_miracut_life_time_vip_purchase_billing_2022_03_26_purchase")
        ExportFixtures.saveVideo()
        val activity = open()
        assertEquals(View.INVISIBLE, activity.binding.mainVipBtn.visibility)
        tap(activity, "star", R.id.star5)
        tap(activity, "star", R.id.star_dilog_submit)
        // A VIP's rating ends with the subok toast and adds no free window.
        assertEquals(activity.getString(R.string.subok), ShadowToast.getTextOfLatestToast())
        assertEquals(0, freeWindows())
    }

    @Test
    fun unreachableBillingSaysSo() {
        // Unreachable billing shows the notconnect_google toast, and the VIP button stays visible.
        PlayBilling.available = false
        val activity = open()
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.notconnect_google)))
        assertEquals(View.VISIBLE, activity.binding.mainVipBtn.visibility)
    }
}
