/*
 * Checks MainActivity's home screen, its catalogue page (TemplateListFragment) and AboutUsActivity
 * under Robolectric. The app's port is either served by the stub server, held with no server
 * behind it, or answering one fixed JSON body, all through helpers in JobTools. Tests start home
 * with startHome or homeController and then poll the main looper with runLooperUntil, because the
 * server answers on its own threads; most wait until the catalogue shows its two tabs. Started
 * activities are read back from the shadow's queue, analytics from AnalyticsSdk.events, and stored
 * category counts and the log file from PrefStore and LogRecorder. A test sets at most one of
 * server and down, and stopServer releases whichever was set.
 */
package com.obvinix.videoeditor.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obvinix.architecture.view.LoadingDialog
import com.obvinix.stubanalytics.AnalyticsSdk
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.CategoryCache
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.AboutUsActivity
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.SettingActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import com.obvinix.videoeditor.ui.fargments.HistoryFragment
import com.obvinix.videoeditor.ui.fargments.TemplateForTypeFragment
import com.obvinix.videoeditor.ui.fargments.TemplateListFragment
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LogRecorder
import unnamed.PrefStore

/** J5-J8, J23, J27: the home screen, the catalogue, the about page and the app's log. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {

    /**
     * Nullable, so a test that never starts a server leaves nothing for stopServer to stop.
     */
    private var server: StubServer? = null
    /**
     * Holds the app's port with no server behind it in the timeout test; that test closes it
     * itself before a real server takes the port, and stopServer closes it again.
     */
    private var down: java.net.ServerSocket? = null

    @After
    fun stopServer() {
        server?.stop()
        down?.close()
    }

    /**
     * Pops the latest recorded start, so two calls in a row return different intents, or null once
     * the queue is empty.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    /**
     * Finds the view with the given id inside tab i's custom view; the !! throws if the tab or its
     * custom view is missing.
     */
    private fun tabTitle(list: TemplateListFragment, i: Int, id: Int) =
        list.binding.templatelistTablayout.getTabAt(i)!!.customView!!.findViewById<View>(id)

    @Test
    fun homeShowsItsTabsAndButtons() {
        server = startAppServer()
        val home = startHome()
        runLooperUntil { home.catalogue().binding.templatelistTablayout.tabCount == 2 }
        // getShownDialogs also keeps dialogs that were dismissed, so the loading dialog must have
        // appeared at some point, and none may still be showing once both tabs exist.
        assertTrue(ShadowDialog.getShownDialogs().any { it is LoadingDialog })
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        val tabs = home.binding.mainTablayout
        assertEquals(listOf("Discover", "History"), (0..1).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_title_text).text.toString()
        })
        // Selecting History moves the pager to page 1 and hides the VIP button; selecting Discover
        // shows it again.
        tabs.getTabAt(1)!!.select()
        runLooperFor(500)
        assertEquals(1, home.binding.viewpager.currentItem)
        assertTrue(home.supportFragmentManager.fragments.any { it is HistoryFragment })
        assertEquals(View.GONE, home.binding.mainVipBtn.visibility)
        tabs.getTabAt(0)!!.select()
        assertEquals(View.VISIBLE, home.binding.mainVipBtn.visibility)

        // The VIP button opens SubscriptionActivity with type Home, whereas the jumpType 4 start
        // in the timeout test opens it with type Notify.
        home.binding.mainVipBtn.performClick()
        val vip = home.started()
        assertEquals(SubscriptionActivity::class.java.name, vip.component?.className)
        assertEquals("Home", vip.getStringExtra("type"))
        home.binding.mainSettingBtn.performClick()
        assertEquals(SettingActivity::class.java.name, home.started().component?.className)
    }

    @Test
    fun catalogueShowsBannerTabsAndGridAndOpensTemplates() {
        server = startAppServer()
        // Travel's stored count is 2 while the catalogue serves 3 Travel templates, as read back
        // below, so Travel's red point shows; this test stores nothing for Birthday, whose point
        // stays hidden.
        PrefStore.putString("Travel", Gson().toJson(CategoryCache().apply { myName = "Travel"; templateDataNum = 2 }))
        val home = startHome()
        val list = home.catalogue()
        runLooperUntil { list.binding.templatelistTablayout.tabCount == 2 }
        // The extra second lets the banner and the first grid fill after the tabs appear.
        runLooperFor(1000)

        assertEquals(listOf("Birthday", "Travel"), (0..1).map { (tabTitle(list, it, R.id.tab_title_text) as TextView).text.toString() })
        assertEquals(View.GONE, tabTitle(list, 0, R.id.red_point).visibility)
        assertEquals(View.VISIBLE, tabTitle(list, 1, R.id.red_point).visibility)
        assertEquals(2, list.binding.bannerView.data.size)
        assertTrue(list.binding.bannerView.data[0].endsWith("/files/banners/banner_cake.png"))

        // More than one TemplateForTypeFragment can be attached, and only the resumed one belongs
        // to the shown tab.
        val grid = list.childFragmentManager.fragments.filterIsInstance<TemplateForTypeFragment>()
            .first { it.isResumed }.binding.recyclerView
        assertEquals(3, grid.adapter?.itemCount)
        val freeTag = { i: Int -> grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_item_templpate_free_tag).visibility }
        // Of Birthday's three templates, only the second shows the free tag.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), (0..2).map(freeTag))

        // The click sends the template's position within its category together with the whole
        // category as ClassData.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val fromGrid = home.started()
        assertEquals(TemplateActivity::class.java.name, fromGrid.component?.className)
        assertEquals(1, fromGrid.getIntExtra("position", -1))
        assertEquals("Birthday", fromGrid.getParcelableExtra<ClassData>("classdata")?.title?.translate?.en)

        // Banner 0 is "Cake Time", the second template of Birthday.
        val banner = list.binding.bannerView.getChildAt(0) as androidx.viewpager2.widget.ViewPager2
        (banner.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The banner opens the same template as grid position 1, with the same extras.
        val fromBanner = home.started()
        assertEquals(TemplateActivity::class.java.name, fromBanner.component?.className)
        assertEquals(1, fromBanner.getIntExtra("position", -1))
        assertEquals("Birthday", fromBanner.getParcelableExtra<ClassData>("classdata")?.title?.translate?.en)

        // Selecting Travel hides its red point and stores the seen count, 3, back into PrefStore.
        list.binding.templatelistTablayout.getTabAt(1)!!.select()
        assertEquals(View.GONE, tabTitle(list, 1, R.id.red_point).visibility)
        assertEquals(3, Gson().fromJson(PrefStore.getString("Travel", ""), CategoryCache::class.java).templateDataNum)

        // Each page lists and opens its own category, on both tabs and after a refresh.
        val pages = { list.childFragmentManager.fragments.filterIsInstance<TemplateForTypeFragment>() }
        // Selects a tab, waits 1 s for its page, taps the first template and returns the position,
        // the category title and the last analytics label; for tab 1 that is [0, Travel, Road
        // Trip_1].
        val openFirst = { tab: Int ->
            list.binding.templatelistTablayout.getTabAt(tab)!!.select()
            runLooperFor(1000)
            pages().first { it.isResumed }.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = home.started()
            listOf(opened.getIntExtra("position", -1), opened.getParcelableExtra<ClassData>("classdata")?.title?.translate?.en, AnalyticsSdk.events.last().label)
        }
        // Runs twice with a refresh in between, so the pages rebuilt by a refresh must still open
        // their own category on both tabs.
        repeat(2) {
            assertEquals(listOf<Any?>(0, "Travel", "Road Trip_1"), openFirst(1))
            assertEquals(listOf<Any?>(0, "Birthday", "Party Lights_0"), openFirst(0))
            list.refresh()
        }
    }

    @Test
    fun catalogueKeepsTheViewedTabOnReturnAndReplacedPagesStopListening() {
        server = startAppServer()
        // Keeps the controller so the test can drive pause, stop, restart, start and resume, as
        // returning from another screen does.
        val home = homeController()
        val list = home.get().catalogue()
        val tabs = list.binding.templatelistTablayout
        runLooperUntil { tabs.tabCount == 2 }
        val shown = { listOf(tabs.selectedTabPosition, list.binding.myviewpager.currentItem) }
        tabs.getTabAt(1)!!.select()
        runLooperFor(500)
        // Back on home from a template opened on the second tab.
        home.pause().stop().restart().start().resume()
        runLooperFor(500)
        // Both the tab strip and the pager must still be on the second tab after the round trip.
        assertEquals(listOf(1, 1), shown())

        // These pages are replaced by the first refresh; observers are added to their adapters
        // only after it, so the second refresh must send them no item-range changes.
        val replaced = list.childFragmentManager.fragments.filterIsInstance<TemplateForTypeFragment>()
        list.refresh()
        var updates = 0
        replaced.forEach {
            it.binding.recyclerView.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updates++ }
            })
        }
        list.refresh()
        assertEquals(0, updates)
    }

    @Test
    fun catalogueWithoutTemplateListShowsNoTabs() {
        // The answer reports success but its data has no template list; the HttpServer is stopped
        // in finally with no delay, since stopServer does not know about it.
        val answering = appServerAnswering("""{"status":"200","message":"ok","data":{}}""")
        try {
            val list = startHome().catalogue()
            runLooperUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
            runLooperFor(500)
            assertEquals(0, list.binding.templatelistTablayout.tabCount)
            // No tabs show, yet the not-connected layout stays hidden, so an empty list is not
            // handled like a failed request.
            assertEquals(View.GONE, list.binding.notConnectLayout.visibility)
        } finally {
            answering.stop(0)
        }
    }

    @Test
    fun homeWithoutServerToastsTimeoutShowsRetryAndRefreshAsksAgain() {
        // Every connection is closed unanswered; the log line written first lets the test check
        // that the earlier log survives when nothing can be sent.
        down = appServerDown()
        runBlocking { LogRecorder.write("earlier session line") }
        // jumpType 4 in the start intent makes home start SubscriptionActivity with type Notify.
        val home = startHome(Intent().putExtra("jumpType", 4))
        val notify = home.started()
        assertEquals(SubscriptionActivity::class.java.name, notify.component?.className)
        assertEquals("Notify", notify.getStringExtra("type"))

        val list = home.catalogue()
        // Polls until the retry layout shows; by then the timeout toast must be the latest and no
        // dialog may still be showing.
        runLooperUntil { list.binding.notConnectLayout.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.timeout), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        runLooperFor(500)
        assertTrue(File(LogRecorder.getLogFilePath()!!).readText().contains("earlier session line"))

        // Closing the socket frees the port for the stub server; a pulled-down refresh then loads
        // both tabs and hides the retry layout.
        down!!.close()
        server = startAppServer()
        list.binding.refreshlayout.autoRefresh()
        runLooperUntil { list.binding.templatelistTablayout.tabCount == 2 }
        assertEquals(View.GONE, list.binding.notConnectLayout.visibility)
    }

    @Test
    fun homeStartUploadsTheEarlierLogAndLogsTheDevice() {
        server = startAppServer()
        runBlocking { LogRecorder.write("earlier session line") }
        val before = AnalyticsSdk.events.size
        startHome()
        // Waits for the multipart upload to reach the stub server, then 1 s more before the log
        // file is read.
        runLooperUntil { server!!.uploads.isNotEmpty() }
        runLooperFor(1000)

        // Maps each part's name to its text: product_id must be 4652, and file must carry the
        // earlier session's line, which the current log file no longer holds.
        val parts = server!!.uploads.single().associate { it.name to String(it.bytes) }
        assertEquals("4652", parts["product_id"])
        assertTrue(parts["file"]!!.contains("earlier session line"))
        val log = File(LogRecorder.getLogFilePath()!!).readText()
        assertFalse(log.contains("earlier session line"))
        // The device lines may sit in the uploaded file or in the new log, so both are searched
        // together.
        listOf("Device Type: ", "Android Version: ", "Network Type: ", "ROMInfo :").forEach {
            assertTrue(it, (parts["file"] + log).contains(it))
        }
        // Only events logged after home started count, and one of them must be Home/Top_Tab/For
        // You.
        assertTrue(AnalyticsSdk.events.drop(before).any { "${it.category}/${it.action}/${it.label}" == "Home/Top_Tab/For You" })
    }

    @Test
    fun aboutShowsVersionAndOpensTermsAndPrivacy() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The about page shows the version as V1.3.0.
        assertEquals("V1.3.0", about.binding.aboutVersionText.text.toString())
        about.binding.aboutUsUserAgreementBtn.performClick()
        // Each link opens as an ACTION_VIEW intent carrying its page address as data.
        val terms = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://www.vendor.example/terms-and-conditions.html", terms.dataString)
        about.binding.auoutPrivacyBtn.performClick()
        assertEquals("https://www.vendor.example/privacy-policy.html", shadowOf(about).nextStartedActivity.dataString)
        // Only the privacy link's analytics event is checked, as the latest one logged.
        assertEquals("Setting/About_us/Privacy_Policy", AnalyticsSdk.events.last().let { "${it.category}/${it.action}/${it.label}" })
    }
}
