/*
 * Tests the picture editor that the preview opens for a slot: crop with a turn, the mirror and the
 * angle dial, then bundled and downloaded filters, bundled and server stickers, and text stickers
 * with server fonts. It ends with a JPEG written to the output path and shown in the slot. Smaller
 * tests open the editor directly on the test photo. They check that cancel undoes a crop, the
 * filter catalogue and a failed download, wrapping of long text, which sticker a drag moves where
 * two overlap, and that download spinners clear. The shared helpers tap list rows, send touches
 * and let the looper run between steps.
 */
package com.obvinix.videoeditor.edit

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.customviews.dialogs.TextStickerInputDialog
import com.obvinix.videoeditor.jobs.runLooperUntil
import com.obvinix.videoeditor.jobs.startAppServer
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.EditPictureActivity
import java.io.File
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** J11: a picture edited from the preview's "adjust" (crop, filters, stickers, text) and put back into the slot. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditPictureJobTest {

    /**
     * There is one server per test instance, stopped after each test; the catalogue test stops it
     * early so that a download fails.
     */
    private val server = startAppServer()

    @After
    fun stop() = server.stop()

    @Test
    fun adjustFromPreviewPutsTheEditedPictureIntoTheSlot() {
        // The home screen has loaded the catalogue before any template is opened.
        mainViewModel().getNetWorkTemplateList()
        // This polls at most 50 times at 200 ms each, about ten seconds of looper time; if the
        // catalogue never arrives, the loop ends and the test goes on anyway.
        var tries = 0
        while (mainViewModel().mainData.value == null && tries++ < 50) runLooperFor(200)
        val (preview, started) = openFromPreview(photo(), R.id.adjust_btn)
        // The preview asks for the whole 720 x 720 slot as the crop rectangle.
        assertEquals(Rect(0, 0, 720, 720), started.getParcelableExtra<Rect>("rect"))
        val editor = Robolectric.buildActivity(EditPictureActivity::class.java, started).setup().get()
        runLooperFor(1500)
        val b = editor.binding
        val image = b.ucrop.cropImageView

        // Crop: a quarter turn, the mirror, the dial five degrees on.
        b.mainChoiceItem.cropBtn.performClick()
        assertEquals(View.INVISIBLE, b.editTopLayout.visibility)
        b.cropItem.rotationbtn.performClick()
        // A quarter turn takes the angle from 0 to 90 degrees.
        assertEquals(90f, image.currentAngle, 0.01f)
        b.cropItem.swthicbtn.performClick()
        drag(b.cropItem.arcScaleview, 300f, 10f, 220f, 10f)
        assertEquals("5.0°", b.cropItem.textViewRotate.text.toString())
        // Dragging the dial 80 px to the left reads 5.0°, and with the mirror on, the angle ends
        // at -95, which is the turn's 90 and the dial's 5 combined.
        assertEquals(-95f, image.currentAngle, 0.01f)
        b.cropItem.editOkBtn.performClick()

        // Filters: a bundled LUT, then the server's (downloaded); holding compare shows the original.
        b.mainChoiceItem.filterBtn.performClick()
        clickItem(b.filersItem.filersRecycler, 1, R.id.iv_filtter__icon)
        // Row 1 is a bundled LUT, so its result already differs from plain orange without any
        // download.
        assertNotEquals(ORANGE, editor.editViewModelOf().filterBitmap.value!!.getPixel(5, 5))
        clickItem(b.filersItem.filersRecycler, 6, R.id.iv_filtter__icon)
        // Row 6 comes from the server and is cached as warm.png in the external cache.
        assertTrue(File(editor.externalCacheDir, "warm.png").exists())
        val warm = editor.editViewModelOf().filterBitmap.value!!.getPixel(5, 5)
        touch(b.filersItem.filersCompareBtn, MotionEvent.ACTION_DOWN, 5f, 5f)
        // While compare is held, the crop view shows the unfiltered orange photo; on release it
        // shows the warm pixel again.
        assertEquals(ORANGE, (image.drawable as BitmapDrawable).bitmap.getPixel(5, 5))
        touch(b.filersItem.filersCompareBtn, MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(warm, (image.drawable as BitmapDrawable).bitmap.getPixel(5, 5))
        b.filersItem.filersOkBtn.performClick()

        // Stickers: a bundled one and one of the server's, moved, scaled, and the first deleted.
        b.mainChoiceItem.stickerBtn.performClick()
        runLooperFor(300)
        // The pager's first child is its list of pages; each page holds its own sticker grid,
        // found by the page's adapter position.
        fun page(i: Int) = (b.stickerItem.stickerViewpager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.sticker_recyclerView)
        clickItem(page(0), 0, R.id.sticker_img)
        val panel = b.stickerPanel
        // bank maps ids to stickers; the first sticker added has key 1 and the second has key 2.
        val first = panel.bank.getValue(1)
        // The grab point is the sticker's horizontal centre, 5 px below its top edge, which lies
        // inside its rectangle.
        val (x, top) = first.getRect()!!.run { centerX() to top + 5 }
        drag(panel, x, top, x - 260, top)
        // The sticker follows the finger by exactly 260 px, within half a pixel.
        assertEquals(x - 260, first.getRect()!!.centerX(), 0.5f)
        b.stickerItem.stickerTablayout.getTabAt(1)!!.select()
        runLooperFor(300)
        clickItem(page(1), 0, R.id.sticker_img)
        assertEquals(2, panel.bank.size)
        val star = panel.bank.getValue(2)
        val width = star.getRect()!!.width()
        // Dragging the rotate-scale handle 40 px right and 40 px down must widen the star.
        val handle = star.getRotateScaleRect()!!.run { centerX() to centerY() }
        drag(panel, handle.first, handle.second, handle.first + 40, handle.second + 40)
        assertTrue(star.getRect()!!.width() > width)
        // A tap at the first sticker's new place selects it again before its delete rectangle is
        // tapped.
        touch(panel, MotionEvent.ACTION_DOWN, x - 260, top)
        touch(panel, MotionEvent.ACTION_UP, x - 260, top)
        val delete = first.getDeleteRect()!!.run { centerX() to centerY() }
        touch(panel, MotionEvent.ACTION_DOWN, delete.first, delete.second)
        touch(panel, MotionEvent.ACTION_UP, delete.first, delete.second)
        assertEquals(listOf(2), panel.bank.keys.toList())
        b.stickerItem.stickerOkBtn.performClick()

        // Text: the server's font (a zip of font and style) typed in the input sheet, then a bundled font.
        b.mainChoiceItem.textBtn.performClick()
        // Row 9 is the server font, a zip of font and style, so once loaded it fills both typeface
        // and textJson.
        clickItem(b.textItem.textListview, 9, R.id.text_img)
        val text = b.stickerTextPanel.getCurrentItem()!!
        assertNotNull(text.data?.typeface)
        assertNotNull(text.data?.textJson)
        var sheet = openInput(editor, text.x, text.y)
        // Emptying the input leaves the sticker on its default text, Abc, not blank.
        sheet.inputText!!.setText("")
        assertEquals("Abc", text.text)
        sheet.inputText!!.setText((1..16).joinToString("\n"))
        // Of sixteen typed lines, the input keeps fourteen.
        assertEquals(14, sheet.inputText!!.lineCount)
        sheet.inputText!!.setText("Hi")
        // OK copies the typed text to the sticker; the cancel below leaves the earlier Hi in
        // place.
        sheet.dialog!!.findViewById<View>(R.id.text_input_ok_dia_btn).performClick()
        runLooperFor(300)
        assertEquals("Hi", text.text)
        sheet = openInput(editor, text.x, text.y)
        sheet.inputText!!.setText("Yo")
        sheet.dialog!!.findViewById<View>(R.id.text_input_dia_cancel_btn).performClick()
        assertEquals("Hi", text.text)
        clickItem(b.textItem.textListview, 0, R.id.text_img)
        // A second text row adds a second sticker instead of replacing the first one.
        assertEquals(2, b.stickerTextPanel.getBank().size)
        assertNotNull(b.stickerTextPanel.getCurrentItem()!!.data?.typeface)
        b.textItem.textOkBtn.performClick()

        // OK: the cropped, filtered picture as a JPEG at outputpath, then shown in the preview's slot.
        b.editpictureOk.performClick()
        runLooperFor(2000)
        val out = started.getStringExtra("outputpath")!!
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the file is checked as a JPEG
        // whatever its name.
        assertEquals(listOf(0xFF, 0xD8), File(out).readBytes().take(2).map { it.toInt() and 0xFF })
        val saved = BitmapFactory.decodeFile(out)
        // The output is 720 x 720, the size of the crop rectangle, not the photo's 200 x 100.
        assertEquals(720, saved.width)
        assertEquals(720, saved.height)
        // JPEG compression moves colours a little, so the warm filter's pixel is compared within a
        // tolerance.
        assertClose(warm, saved.getPixel(5, 5))
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(out, shadowOf(editor).resultIntent.getStringExtra("outputpath"))
        shadowOf(preview).receiveResult(started, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        runLooperFor(500)
        // The slot now loads the saved file by its path.
        assertEquals(out, slotImage()!!.path())
    }

    /**
     * Cancel must put both the angle and the dial back to 0 and show the main tool bar and the top
     * layout again.
     */
    @Test
    fun cancelUndoesTheCropAndTheDial() {
        val b = openEditor().binding
        b.mainChoiceItem.cropBtn.performClick()
        b.cropItem.rotationbtn.performClick()
        drag(b.cropItem.arcScaleview, 300f, 10f, 220f, 10f)
        b.cropItem.editCancelBtn.performClick()
        assertEquals(0f, b.ucrop.cropImageView.currentAngle, 0.01f)
        assertEquals(0f, b.cropItem.arcScaleview.getcurrentValue())
        assertTrue(b.mainChoiceItem.root.isShown)
        assertEquals(View.VISIBLE, b.editTopLayout.visibility)
    }

    @Test
    fun theCatalogueLoadedByTheEditorListsTheServersFiltersAndAFailedDownloadSaysSo() {
        val editor = openEditor()
        // The editor lists nine filter rows from the catalogue it loaded.
        assertEquals(9, editor.binding.filersItem.filersRecycler.adapter!!.itemCount)
        // Set up again for the catalogue the editor loaded, each list keeps one spacing.
        assertEquals(listOf(1, 1), listOf(editor.binding.filersItem.filersRecycler, editor.binding.textItem.textListview).map { it.itemDecorationCount })
        // With the server stopped, row 6's download fails: a loadingfailed toast, no cached
        // warm.png and no filter bitmap.
        server.stop()
        editor.binding.mainChoiceItem.filterBtn.performClick()
        clickItem(editor.binding.filersItem.filersRecycler, 6, R.id.iv_filtter__icon)
        assertEquals(editor.getString(R.string.loadingfailed), ShadowToast.getTextOfLatestToast())
        assertFalse(File(editor.externalCacheDir, "warm.png").exists())
        assertEquals(null, editor.editViewModelOf().filterBitmap.value)
    }

    @Test
    fun longTextWrapsToTheInputsWidth() {
        val editor = openEditor()
        editor.binding.mainChoiceItem.textBtn.performClick()
        clickItem(editor.binding.textItem.textListview, 0, R.id.text_img)
        val text = editor.binding.stickerTextPanel.getCurrentItem()!!
        val input = openInput(editor, text.x, text.y).inputText!!
        // Thirty wide W, ninety narrow i and thirty wide W give lines of very different character
        // counts, so only a wrap by pixel width passes the check below.
        input.setText("W".repeat(30) + "i".repeat(90) + "W".repeat(30))
        val lines = mutableListOf<String>()
        // Only FILL-style drawText calls are recorded, so a stroke pass over the same lines is not
        // counted twice.
        text.draw(object : Canvas() {
            override fun drawText(line: String, x: Float, y: Float, paint: Paint) { if (paint.style == Paint.Style.FILL) lines += line }
        }, 0f, 0f, 1f, 0f)
        // Each drawn line holds as many characters as fit in the input's width, and no more.
        fun width(s: String) = s.sumOf { input.paint.measureText(it.toString()).toInt() }
        assertTrue(lines.toString(), lines.size > 2)
        // Every line except the last must fit the input's width, and adding the next line's first
        // character must overflow it.
        lines.zipWithNext().forEach { (line, next) ->
            assertTrue(lines.toString(), width(line) <= input.width && width(line + next[0]) > input.width)
        }
    }

    @Test
    fun aDragWhereStickersOverlapMovesTheTopOne() {
        val b = openEditor().binding
        b.mainChoiceItem.stickerBtn.performClick()
        runLooperFor(300)
        val page = (b.stickerItem.stickerViewpager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.sticker_recyclerView)
        clickItem(page, 0, R.id.sticker_img)
        clickItem(page, 1, R.id.sticker_img)
        // The second sticker added lies on top, so the drag that starts inside it must move only
        // that sticker, by 40 px.
        val (under, over) = b.stickerPanel.bank.values.map { it.getRect()!! }
        val (x, y) = over.centerX() to over.top + 5
        drag(b.stickerPanel, x, y, x + 40, y)
        assertEquals(listOf(x, x + 40), listOf(under.centerX(), over.centerX()))
        b.stickerItem.stickerOkBtn.performClick()

        b.mainChoiceItem.textBtn.performClick()
        clickItem(b.textItem.textListview, 0, R.id.text_img)
        clickItem(b.textItem.textListview, 1, R.id.text_img)
        // The same holds for text stickers: the later one moves and the earlier one keeps its x.
        val (low, high) = b.stickerTextPanel.getBank().values.toList()
        val (tx, ty) = high.x to high.y
        drag(b.stickerTextPanel, tx, ty, tx + 40, ty)
        assertEquals(listOf(tx, tx + 40), listOf(low.x, high.x))
    }

    @Test
    fun aDownloadedFontOrFilterLeavesNoSpinnerOnAnotherRow() {
        val b = openEditor().binding
        // The download's own spinner goes when it ends; a spinner that moved to another row stays.
        fun spinnersGo(list: RecyclerView, id: Int): Boolean {
            // A spinner counts if any visible row shows its progress view with the given id.
            val spinning = { (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(id).isShown } }
            runLooperUntil { !spinning() }
            // The answer comes from a fresh check after runLooperUntil returns, so spinners that
            // are still shown make the assertion fail.
            return !spinning()
        }
        b.mainChoiceItem.textBtn.performClick()
        clickItem(b.textItem.textListview, 9, R.id.text_img)
        assertTrue(spinnersGo(b.textItem.textListview, R.id.text_progress_loading))
        b.textItem.textOkBtn.performClick()
        b.mainChoiceItem.filterBtn.performClick()
        clickItem(b.filersItem.filersRecycler, 1, R.id.iv_filtter__icon)
        // Rows 1, 6 and 7 are picked in turn; afterwards no filter row may still show a spinner.
        clickItem(b.filersItem.filersRecycler, 6, R.id.iv_filtter__icon)
        clickItem(b.filersItem.filersRecycler, 7, R.id.iv_filtter__icon)
        assertTrue(spinnersGo(b.filersItem.filersRecycler, R.id.progress_loading))
    }

    /** Taps the text sticker at (x, y), which opens the input sheet. */
    private fun openInput(editor: EditPictureActivity, x: Float, y: Float): TextStickerInputDialog {
        // A down and an up at the same point with no move between them acts as a tap on the
        // sticker.
        touch(editor.binding.stickerTextPanel, MotionEvent.ACTION_DOWN, x, y)
        touch(editor.binding.stickerTextPanel, MotionEvent.ACTION_UP, x, y)
        runLooperFor(500)
        // Once the looper has run, the sheet is found by its fragment tag, textinputdialog.
        return editor.supportFragmentManager.findFragmentByTag("textinputdialog") as TextStickerInputDialog
    }

    private fun assertClose(expected: Int, actual: Int) {
        // Alpha is left out; red, green and blue must each be within 8 of the expected value.
        val channels = listOf(Color::red, Color::green, Color::blue)
        assertTrue("${Integer.toHexString(actual)} ~ ${Integer.toHexString(expected)}",
            channels.all { abs(it(expected) - it(actual)) <= 8 })
    }
}
