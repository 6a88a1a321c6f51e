/*
 * Drives the history tab of MainActivity under Robolectric, with project rows inserted through
 * ExportFixtures before the activity is built and the stub server holding the app's port. Each
 * test opens MainActivity, moves its view pager to page 1, finds the single HistoryFragment, and
 * then taps list items and the delete button, letting the main looper run after each tap so posted
 * work settles. One test follows a reopened project through PreViewActivity and ExportActivity and
 * checks that its stored row is updated in place. The other tests cover the delete flow and the
 * empty state. Firebase must be initialised before any activity is built, and teardown stops the
 * server before calling ExportFixtures.forgetProcessState.
 */
package com.obvinix.videoeditor.jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.jobs.ExportFixtures.app
import com.obvinix.videoeditor.jobs.ExportFixtures.insert
import com.obvinix.videoeditor.jobs.ExportFixtures.photos
import com.obvinix.videoeditor.jobs.ExportFixtures.rows
import com.obvinix.videoeditor.jobs.ExportFixtures.runExport
import com.obvinix.videoeditor.jobs.ExportFixtures.template
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.ExportActivity
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.PreViewActivity
import com.obvinix.videoeditor.ui.fargments.HistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** J19: the history tab of MainActivity; reopening a project and exporting it again; deleting. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [StartIfNeededShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryJobTest {
    /**
     * Started in start and stopped in stop for each test; it is lateinit, so start must run before
     * anything touches it.
     */
    private lateinit var server: StubServer

    @Before fun start() {
        // Robolectric does not run the manifest's FirebaseInitProvider; the app starts Firebase the same way.
        FirebaseApp.initializeApp(app)
        ExportFixtures.deviceStorage()
        // startAppServer retries while another run holds the app's port, so this can wait before a
        // test begins.
        server = startAppServer()
    }

    @After fun stop() {
        server.stop()
        // The server is stopped first, then the fixture state is forgotten, so the next test
        // begins without this test's rows.
        ExportFixtures.forgetProcessState()
    }

    /**
     * Projects made here differ only in their video path; template(1) and photos() come from
     * ExportFixtures and are stored as Gson JSON strings.
     */
    private fun project(mp4: String) =
        HistoryData(0, Gson().toJson(template(1)), Gson().toJson(photos()), mp4, null, 1L)

    /**
     * Runs 1.5 s for the home screen to load, then switches the pager to page 1 and runs 1 s more
     * so the history list binds; single() fails the test if no HistoryFragment, or more than one,
     * is attached.
     */
    private fun openHistory(): Pair<MainActivity, HistoryFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runLooperFor(1500)
        main.binding.viewpager.currentItem = 1
        runLooperFor(1000)
        return main to main.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
    }

    /**
     * The item must already be laid out, because findViewHolderForAdapterPosition returns null for
     * an unbound position and the !! then throws; the 300 ms wait lets the click's posted work
     * run.
     */
    private fun HistoryFragment.tapItem(position: Int) {
        binding.historyLayout.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        runLooperFor(300)
    }

    /**
     * A single tap does not delete; in the delete test, what a tap does depends on the taps and
     * selections before it.
     */
    private fun MainActivity.tapDelete() {
        binding.mainDeleteBtn.performClick()
        runLooperFor(300)
    }

    @Test
    fun tapReopensProjectInPreviewAndExportingAgainUpdatesItsRow() {
        // Only one row is inserted, so rows().single() gives the id that the reopened project must
        // carry through to ExportActivity.
        insert(project("/old.mp4"))
        val id = rows().single().id
        val (main, history) = openHistory()
        history.tapItem(0)
        runLooperFor(1500)
        // nextStartedActivity pops the latest recorded start; the default of true makes a missing
        // isnew extra fail the assertion, just as a true value would.
        val reopen = shadowOf(main).nextStartedActivity
        assertEquals(PreViewActivity::class.java.name, reopen.component?.className)
        assertFalse(reopen.getBooleanExtra("isnew", true))

        // The recorded intent is used to build a new PreViewActivity, so it receives exactly the
        // extras the tap sent.
        val preview = Robolectric.buildActivity(PreViewActivity::class.java, reopen).setup().get()
        runLooperFor(500)
        preview.binding.previewExportBtn.performClick()
        val toExport = shadowOf(preview).nextStartedActivity
        assertEquals(ExportActivity::class.java.name, toExport.component?.className)
        // ExportActivity gets the existing row's id as his_id.
        assertEquals(id, toExport.getIntExtra("his_id", 0))

        val export = Robolectric.buildActivity(ExportActivity::class.java, toExport).setup().get()
        runLooperFor(500)
        export.binding.exportBtn.performClick()
        // runExport finishes the export and returns the output path; the row count staying at one
        // with the same id shows the row was rewritten rather than added.
        val output = runExport(export)
        val row = rows().single()
        assertEquals(id, row.id)
        assertEquals(output, row.mp4filePath)
    }

    @Test
    fun deleteWithNothingSelectedToastsAndConfirmedDeleteRemovesTheRow() {
        insert(project("/a.mp4"))
        insert(project("/b.mp4"))
        val (main, history) = openHistory()
        // Two rows give two list items and a visible delete button.
        assertEquals(2, history.binding.historyLayout.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.binding.mainDeleteBtn.visibility)

        // With nothing selected, the first tap and then the second tap give the leastone toast and
        // delete nothing.
        main.tapDelete()
        main.tapDelete()
        assertEquals(app.getString(R.string.leastone), ShadowToast.getTextOfLatestToast())
        assertEquals(2, rows().size)

        // A third tap, a tap on item 0 and a fourth tap bring up the confirmation.
        main.tapDelete()
        history.tapItem(0)
        main.tapDelete()
        // The confirmation is a DialogFragment tagged delete; the cast throws if it was never
        // shown, and only its OK button removes the row.
        val dialog = main.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        dialog.dialog!!.findViewById<TextView>(R.id.dialog_ok_btn).performClick()
        runLooperFor(500)
        assertEquals(1, history.binding.historyLayout.adapter!!.itemCount)
        // Item 0 held /a.mp4, so only /b.mp4 remains in storage.
        assertEquals(listOf("/b.mp4"), rows().map { it.mp4filePath })
    }

    @Test
    fun emptyHistoryShowsItsEmptyLayoutAndHidesDelete() {
        // No rows are inserted, so the list shows its empty layout and MainActivity hides delete.
        val (main, history) = openHistory()
        assertEquals(View.VISIBLE, history.binding.notHistoryDataLayout.visibility)
        assertEquals(View.GONE, main.binding.mainDeleteBtn.visibility)
    }
}
