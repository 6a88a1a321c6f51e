/*
 * Covers SettingActivity: the VIP-only quality and watermark controls, links to other screens,
 * clearing the cache and the update prompt. VIP status comes from PlayBilling.ownedProducts and
 * the newer store version from AppStore.offeredVersionCode. Both are reset after each test so one
 * test's product or offer does not carry into the next. open runs the looper briefly after setup.
 * started pops the next launched activity as its class name plus its type extra, and clickInDialog
 * presses a button inside a dialog fragment found by its tag.
 */
package com.obvinix.videoeditor.vip

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.obvinix.stubbilling.PlayBilling
import com.obvinix.stubstore.AppStore
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.AboutUsActivity
import com.obvinix.videoeditor.ui.FeedBackActivity
import com.obvinix.videoeditor.ui.SettingActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PrefStore

/** J20-J22: settings, clearing the cache and the update check. */
@RunWith(RobolectricTestRunner::class)
class SettingJobTest {

    @After
    fun resetStandIns() {
        PlayBilling.ownedProducts.clear()
        // With null the store offers nothing, so the version check shows no dialog.
        AppStore.offeredVersionCode = null
    }

    private fun open(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        runLooperFor(200)
        return activity
    }

    private fun started(activity: Activity): String? {
        // Pops one started intent, or returns null when nothing was started.
        val next = shadowOf(activity).nextStartedActivity ?: return null
        // String concatenation turns a missing type extra into the text "null", which the About
        // and Feedback checks expect.
        return next.component?.className + "/" + next.getStringExtra("type")
    }

    private fun tapSwitch(view: View) {
        // Sent as raw touch events so the switch's own touch handling runs, as it would for a
        // user's tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun clickInDialog(activity: SettingActivity, tag: String, id: Int) {
        // The dialog must already be showing; before the fragment creates it, dialog is null and
        // !! throws.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
        dialog.findViewById<View>(id).performClick()
        runLooperFor(300)
    }

    @Test
    fun nonVipIsSentToSubscriptionForVipSettings() {
        // For a non-VIP, opening the screen forces FIST_WATER_FLAG back to true.
        PrefStore.putBoolean("FIST_WATER_FLAG", false)
        val activity = open()
        val b = activity.binding
        assertEquals(View.GONE, b.vipLayout.visibility)
        assertTrue(PrefStore.getBoolean("FIST_WATER_FLAG", false))

        b.settingQ2Btn.performClick()
        // The type extra names the setting that sent the user to the subscription screen.
        assertEquals(SubscriptionActivity::class.java.name + "/Seting_1080P", started(activity))
        assertEquals(0, PrefStore.getInt("hdtype", -1))

        val checked = b.waterMarkSwtich.isChecked
        tapSwitch(b.waterMarkSwtich)
        assertEquals(SubscriptionActivity::class.java.name + "/Seting_Watermark", started(activity))
        // The switch keeps its state when a non-VIP is redirected.
        assertEquals(checked, b.waterMarkSwtich.isChecked)

        b.settingBuyBtn.performClick()
        assertEquals(SubscriptionActivity::class.java.name + "/BuyNow", started(activity))
        b.settingAboutBtn.performClick()
        assertEquals(AboutUsActivity::class.java.name + "/null", started(activity))
        b.settingFeekbackBtn.performClick()
        assertEquals(FeedBackActivity::class.java.name + "/null", started(activity))
        b.settingQ1Btn.performClick()
        // The first quality option leaves hdtype at 0.
        assertEquals(0, PrefStore.getInt("hdtype", -1))
    }

    @Test
    fun vipChoosesQualityAndTurnsTheWatermarkOff() {
        PlayBilling.ownedProducts.add("com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe")
        val activity = open()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.vipLayout.visibility)
        b.settingQ2Btn.performClick()
        // For a VIP, the second quality option stores hdtype 1.
        assertEquals(1, PrefStore.getInt("hdtype", 0))
        tapSwitch(b.waterMarkSwtich)
        assertFalse(b.waterMarkSwtich.isChecked)
        assertFalse(PrefStore.getBoolean("FIST_WATER_FLAG", true))
        assertNull(started(activity))
    }

    @Test
    fun clearCacheDeletesTopLevelVideosAndTemplatesOnlyOnConfirm() {
        val activity = open()
        val cache = activity.externalCacheDir!!
        // Top-level .mp4 and .pag files are expected to be deleted; the .jpg and the nested .mp4
        // stay.
        val files = listOf("a.mp4", "b.pag", "c.jpg", "sub/d.mp4").map { File(cache, it) }
        files.forEach { it.parentFile!!.mkdirs(); it.writeText("x") }

        activity.binding.settingClearcacheBtn.performClick()
        runLooperFor(200)
        // Cancel deletes nothing.
        clickInDialog(activity, "clear", R.id.dialog_cancel_btn)
        assertTrue(files.all { it.exists() })

        activity.binding.settingClearcacheBtn.performClick()
        runLooperFor(200)
        clickInDialog(activity, "clear", R.id.dialog_ok_btn)
        assertEquals(listOf(false, false, true, true), files.map { it.exists() })
        assertEquals(activity.getString(R.string.clearok), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateDialogOnlyWhenTheStoreOffersANewerVersion() {
        val activity = open()
        activity.binding.settingVsersionBtn.performClick()
        runLooperFor(200)
        assertNull(activity.supportFragmentManager.findFragmentByTag("UpdateDialog"))

        // One above the installed version code makes the offered version newer.
        AppStore.offeredVersionCode = AppStore.installedVersionCode(activity) + 1
        activity.binding.settingVsersionBtn.performClick()
        runLooperFor(200)
        clickInDialog(activity, "UpdateDialog", R.id.update_dialog_ok_btn)
        // OK opens the store page for this package and dismisses the dialog.
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        assertNull(activity.supportFragmentManager.findFragmentByTag("UpdateDialog"))
    }

    @Test
    fun clearAndUpdateDialogsOpenAtARotationCloseInsteadOfCrashing() {
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup()
        AppStore.offeredVersionCode = AppStore.installedVersionCode(screen.get()) + 1
        // Each dialog is opened and the activity recreated; afterwards the tag must be gone rather
        // than restored.
        for ((button, tag) in listOf(R.id.setting_clearcache_btn to "clear", R.id.setting_vsersion_btn to "UpdateDialog")) {
            screen.get().findViewById<View>(button).performClick()
            runLooperFor(200)
            screen.recreate()
            runLooperFor(200)
            assertNull(screen.get().supportFragmentManager.findFragmentByTag(tag))
        }
    }
}
