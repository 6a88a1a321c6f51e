/*
 * Follows a new user's first launch: the application's start-up analytics, WelcomeActivity's
 * delayed routing, the policy consent and the questionnaire. splashNext opens a fresh splash and
 * reports where it routes, which reveals what earlier taps stored. Several tests call it after
 * accepting, declining or starting. Analytics are read from AnalyticsSdk's event list, sliced from
 * a recorded size so only the step under test counts. Tests that need the network start the stub
 * app server, or hold appServerDown's socket instead. Both are closed after each test.
 */
package com.obvinix.videoeditor.jobs

import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.obvinix.stubanalytics.AnalyticsSdk
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.PolicyActivity
import com.obvinix.videoeditor.ui.QuestionActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import com.obvinix.videoeditor.ui.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.PolicyHelper

/** J1-J4: the app's start, the splash, the consent and the questionnaire, as a new user meets them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstRunJobsTest {

    /**
     * Null unless a test starts the server, hence the null-checked calls in stopServer.
     */
    private var server: StubServer? = null
    private var down: java.net.ServerSocket? = null

    @After
    fun stopServer() {
        server?.stop()
        down?.close()
    }

    /**
     * 2100 ms is just past the splash's two-second delay. The result is null if the splash started
     * nothing.
     */
    private fun splashNext(intent: Intent? = null): Intent? {
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        runLooperFor(2100)
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * Skips the first from events and renders the rest as category/action/label, for list
     * comparison.
     */
    private fun events(from: Int) = AnalyticsSdk.events.drop(from).map { "${it.category}/${it.action}/${it.label}" }

    @Test
    fun firstStartLogsDeviceInfoOnceAndEveryStartIsCounted() {
        val app = RuntimeEnvironment.getApplication() as ObviNixAPP
        assertSame(app, ObviNixAPP.instance)
        assertTrue(AnalyticsSdk.isInitialized)
        // The application's onCreate ran before the test. Its last six events are the one-time
        // device info followed by the start counter.
        val first = AnalyticsSdk.events.takeLast(6).map { "${it.category}/${it.action}" }
        assertEquals(listOf("App_info/Andriod_Version", "App_info/Internet", "App_info/CPU", "App_info/RAM",
            "App_info/Storage", "CrashRate/Start"), first)

        val before = AnalyticsSdk.events.size
        app.onCreate() // the next start, over the stored preferences
        // A repeat start logs only the start event, labelled 1; the device info is not logged
        // again.
        assertEquals(listOf("CrashRate/Start/1"), events(before))
    }

    @Test
    fun splashOpensPolicyAfterTwoSecondsAndBackCancelsIt() {
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        runLooperFor(1500)
        assertNull(shadowOf(splash).nextStartedActivity)
        runLooperFor(600)
        // Nothing has started at 1500 ms, and the policy page has started by 2100 ms.
        assertEquals(PolicyActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing) // not left under the next screens, so back from home leaves the app

        val left = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Pressing back before the delay ends cancels the pending move. Nothing starts even after
        // 2500 ms, and the splash finishes.
        left.onBackPressed()
        runLooperFor(2500)
        assertNull(shadowOf(left).nextStartedActivity)
        assertTrue(left.isFinishing)
    }

    @Test
    fun pushOpensHomeAtOnceWithItsTemplate() {
        // Every push extra is a string. The splash parses the numeric ones into the int extras
        // checked below.
        val push = Intent().putExtra("jumptype", "2").putExtra("jumpindex", "1")
            .putExtra("temduration", "4").putExtra("temfile_url", "f.pag").putExtra("tempreview_url", "p.png")
            .putExtra("temvideo_url", "v.mp4").putExtra("temis_free", "2").putExtra("width", "720")
            .putExtra("height", "1280").putExtra("title", "Cake Time")
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java, push).setup().get()
        // There is no runLooperFor here because, with a push, home starts at once instead of after
        // the delay.
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertTrue(splash.isFinishing)
        // The key case changes: jumptype in the push becomes jumpType on the home intent.
        assertEquals(2, home.getIntExtra("jumpType", 0))
        assertEquals(1, home.getIntExtra("jumpIndex", 0))
        // The tem* extras, together with title, width and height, build one template inside a
        // ClassData.
        val template = home.getParcelableExtra<ClassData>("classData")!!.detail!!.single()
        assertEquals("Cake Time", template.title?.translate?.en)
        assertEquals(2, template.isFree)
        // Home then opens that template at position 0, under the lowercase key classdata.
        val opened = shadowOf(startHome(home)).nextStartedActivity
        assertEquals(TemplateActivity::class.java.name, opened.component?.className)
        assertEquals(0, opened.getIntExtra("position", -1))
        assertEquals("Cake Time", opened.getParcelableExtra<ClassData>("classdata")!!.detail!!.single().title?.translate?.en)

        // One template field missing: home still opens, without a template.
        push.removeExtra("title")
        val partial = shadowOf(Robolectric.buildActivity(WelcomeActivity::class.java, push).setup().get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, partial.component?.className)
        // Without a title no template is built, and classData is left off the intent.
        assertNull(partial.getParcelableExtra<ClassData>("classData"))
    }

    @Test
    fun policyOkIsRememberedCancelLeavesAndLinksOpenTheBrowser() {
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        policy.binding.dialogPolicyText.performClick()
        // Each link starts a view of its web page, which the test reads as the intent's data
        // string.
        assertEquals("https://www.vendor.example/privacy-policy.html", shadowOf(policy).nextStartedActivity.dataString)
        policy.binding.dialogUserAgreenText.performClick()
        assertEquals("https://www.vendor.example/terms-and-conditions.html", shadowOf(policy).nextStartedActivity.dataString)

        // Declining uses a second page, so the first page can still accept later in this test.
        val declined = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        declined.binding.policyDialogCancelBtn.performClick()
        val home = shadowOf(declined).nextStartedActivity
        // Cancel sends the user to the launcher instead of on into the app.
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(declined.isFinishing)
        // Declining stores nothing, so the next splash still routes to the policy.
        assertEquals(PolicyActivity::class.java.name, splashNext()?.component?.className)

        policy.binding.policyDialogOkBtn.performClick()
        assertEquals(QuestionActivity::class.java.name, shadowOf(policy).nextStartedActivity.component?.className)
        assertTrue(policy.isFinishing)
        // Acceptance is remembered: the splash now skips the policy and opens the questionnaire.
        assertEquals(QuestionActivity::class.java.name, splashNext()?.component?.className)
    }

    @Test
    fun questionnaireShowsCategoriesAndStartOpensHomeForGood() {
        server = startAppServer()
        PolicyHelper.setState(1)
        val question = Robolectric.buildActivity(QuestionActivity::class.java).setup().get()
        // The grid gets its adapter only after the categories have loaded from the server.
        runLooperUntil { question.binding.choice.adapter != null }
        assertEquals(View.VISIBLE, question.binding.myQustionMainlayout.visibility)
        val grid = question.binding.choice
        assertEquals(4, grid.adapter?.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        // Item images load asynchronously, so the test waits for the first one to have a drawable.
        runLooperUntil { first.findViewById<ImageView>(R.id.iv_question).drawable != null }
        assertNotNull(first.findViewById<ImageView>(R.id.iv_question).drawable)

        first.performClick()
        runLooperFor(200)
        // A tapped item shows its selection background.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.iv_question_bg).visibility)
        val before = AnalyticsSdk.events.size
        question.binding.questionStartBtn.performClick()
        // Start logs the picked category's name as the label; the first item is Birthday.
        assertEquals(listOf("Questionnaire/Start/Birthday"), events(before))
        assertEquals(MainActivity::class.java.name, shadowOf(question).nextStartedActivity.component?.className)
        // Once Start has been tapped, later launches of the splash go straight to home.
        assertEquals(MainActivity::class.java.name, splashNext()?.component?.className)
    }

    @Test
    fun questionnaireWithoutServerShowsRetryAndHomeAfterwardsIsClean() {
        down = appServerDown()
        val question = Robolectric.buildActivity(QuestionActivity::class.java).setup().get()
        // Without a server, the page shows its retry layout instead of the questionnaire.
        runLooperUntil { question.binding.notQusetionDataLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, question.binding.myQustionMainlayout.visibility)
        question.onBackPressed()
        // The first back press only warns and starts nothing.
        assertEquals(question.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(question).nextStartedActivity)

        // appServerDown's socket is closed before the real server starts.
        down!!.close()
        server = startAppServer()
        // Retry fetches the categories again and hides the retry layout.
        question.binding.retryBtn.performClick()
        runLooperUntil { question.binding.choice.adapter != null }
        assertEquals(View.GONE, question.binding.notQusetionDataLayout.visibility)
        assertEquals(4, question.binding.choice.adapter?.itemCount)
        question.onBackPressed()
        // The next back press, after the warning, goes to the launcher.
        assertTrue(shadowOf(question).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

        // Home starts clean: the questionnaire's earlier failure is not shown again there.
        question.binding.questionStartBtn.performClick()
        val home = startHome(shadowOf(question).nextStartedActivity)
        val list = home.catalogue()
        // Home's catalogue has loaded once it shows two tabs.
        runLooperUntil { list.binding.templatelistTablayout.tabCount == 2 }
        // The only toast so far is the exit warning, so home showed no error toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
