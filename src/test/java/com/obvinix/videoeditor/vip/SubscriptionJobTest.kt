/*
 * Drives SubscriptionActivity, opened with type Home, against PlayBilling's switches for
 * availability, completing purchases and cancelling them. payWith selects a radio option, presses
 * the pay button, runs the looper and returns the latest toast. It resets toasts first so that an
 * older toast is never taken for the answer. Teardown puts every switch back to its default,
 * because PlayBilling keeps them between tests.
 */
package com.obvinix.videoeditor.vip

import android.content.Intent
import android.view.View
import com.obvinix.stubbilling.PlayBilling
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PrefStore

/** J18: the subscription screen against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobTest {

    @After
    fun resetBilling() {
        PlayBilling.ownedProducts.clear()
        PlayBilling.completePurchases = false
        PlayBilling.cancelPurchases = false
        PlayBilling.available = true
    }

    private fun open(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(
            SubscriptionActivity::class.java, Intent().putExtra("type", "Home")
        ).setup().get()
        runLooperFor(300)
        return activity
    }

    private fun payWith(activity: SubscriptionActivity, optionId: Int): String? {
        ShadowToast.reset()
        activity.binding.payTypeGroup.check(optionId)
        activity.binding.payToGoogle.performClick()
        runLooperFor(200)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun newUserSeesPricesAndTrialAndEveryPurchaseIsAnsweredUnpaid() {
        PrefStore.putInt("hdtype", 0)
        PrefStore.putBoolean("FIST_WATER_FLAG", false)
        val activity = open()
        val b = activity.binding
        // The trial label shows the same $9.99 as the month option.
        assertTrue(b.weekRadiobutton.text.contains("$3.99"))
        assertTrue(b.monthRadiobutton.text.contains("$9.99"))
        assertTrue(b.freeRadiobutton.text.contains("$9.99"))
        // Not owned: the trial is offered and selected; not subscribed: the watermark is forced back on.
        assertTrue(b.freeRadiobutton.isEnabled && b.freeRadiobutton.isChecked)
        assertEquals(View.GONE, b.payokLayout.visibility)
        assertTrue(PrefStore.getBoolean("FIST_WATER_FLAG", false))

        val failed = activity.getString(R.string.subscriptionfailed)
        // With purchases neither completed nor cancelled, every option ends with the
        // subscriptionfailed toast.
        for (option in listOf(R.id.free_radiobutton, R.id.week_radiobutton, R.id.month_radiobutton, R.id.life_radiobutton)) {
            assertEquals(failed, payWith(activity, option))
        }
        // A cancelled purchase gets its own toast.
        PlayBilling.cancelPurchases = true
        assertEquals(activity.getString(R.string.subscriptioncancel), payWith(activity, R.id.week_radiobutton))

        // With no option selected, pressing pay does nothing, not even a toast.
        b.payTypeGroup.clearCheck()
        ShadowToast.reset()
        b.payToGoogle.performClick()
        runLooperFor(200)
        assertEquals(0, ShadowToast.shownToastCount())

        // None of the attempts left an owned product or changed hdtype.
        assertTrue(PlayBilling.queryOwned().isEmpty())
        assertEquals(0, PrefStore.getInt("hdtype", -1))
        assertEquals(View.VISIBLE, b.payTypeGroup.visibility)
        assertEquals(View.GONE, b.payokLayout.visibility)

        b.payAgreeText.performClick()
        assertEquals("https://www.videoapp.example/terms-and-conditions.html", shadowOf(activity).nextStartedActivity.dataString)
        b.payPolicyText.performClick()
        assertEquals("https://www.videoapp.example/privacy-policy.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun billingUnreachableWithdrawsTheTrial() {
        // Unreachable billing disables the trial, selects the weekly option instead and shows the
        // notconnect_google toast.
        PlayBilling.available = false
        val activity = open()
        assertFalse(activity.binding.freeRadiobutton.isEnabled)
        assertTrue(activity.binding.weekRadiobutton.isChecked)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.notconnect_google)))
    }

    @Test
    fun paidStandInCompletesEachProduct() {
        // A completed weekly purchase sets hdtype to 1, turns FIST_WATER_FLAG off and replaces the
        // options with the paid layout.
        PlayBilling.completePurchases = true
        val activity = open()
        assertEquals(activity.getString(R.string.subscriptionsucceeded), payWith(activity, R.id.week_radiobutton))
        val b = activity.binding
        assertEquals(View.VISIBLE, b.payokLayout.visibility)
        assertEquals(View.GONE, b.payTypeGroup.visibility)
        assertEquals(1, PrefStore.getInt("hdtype", 0))
        assertFalse(PrefStore.getBoolean("FIST_WATER_FLAG", true))
        for (option in listOf(R.id.free_radiobutton, R.id.month_radiobutton, R.id.life_radiobutton)) {
            payWith(activity, option)
        }
        // One purchase per option leaves four owned products.
        assertEquals(4, PlayBilling.queryOwned().size)

        // Owning the trial's product: reopening shows the paid layout and no trial.
        val again = open().binding
        assertEquals(View.VISIBLE, again.payokLayout.visibility)
        assertFalse(again.freeRadiobutton.isEnabled)
    }
}
