package com.obvinix.videoeditor.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.architecture.VMApplication
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.EditPictureActivity
import com.obvinix.videoeditor.ui.PreViewActivity
import com.obvinix.videoeditor.viewmodels.MainViewModel
import java.io.File
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The colour of the test photo. */
val ORANGE = Color.rgb(200, 120, 40)

fun mainViewModel(): MainViewModel =
    ViewModelProvider(RuntimeEnvironment.getApplication() as VMApplication, ViewModelProvider.NewInstanceFactory())[MainViewModel::class.java]

/** A 200 x 100 orange PNG in the cache folder, as a picked photo. */
fun photo(): File {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
    val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(ORANGE) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/**
 * Opens the preview of a one-slot template (720 x 720) from the stub server with [photo] in the slot,
 * taps the slot's edit icon and the popup's [action]; returns the preview and the intent it started.
 */
fun openFromPreview(photo: File, action: Int): Pair<PreViewActivity, Intent> {
    val template = TemplateData().apply { fileUrl = "http://127.0.0.1:8765/files/templates/balloons.pag"; isFree = 1 }
    val file = LocalFile().apply { videoPath = photo.path; videoName = photo.name }
    val intent = Intent(RuntimeEnvironment.getApplication(), PreViewActivity::class.java).putExtra("isnew", true)
        .putExtra("template", template).putParcelableArrayListExtra("pathlist", arrayListOf(file))
    val preview = Robolectric.buildActivity(PreViewActivity::class.java, intent).setup().get()
    runLooperFor(2000)
    clickItem(preview.findViewById(R.id.edit_recyclerview), 0, R.id.pre_view_edit_icon)
    ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
    return preview to shadowOf(preview).nextStartedActivityForResult.intent
}

/** The picture editor opened on [photo], as the preview opens it. */
fun openEditor(): EditPictureActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, EditPictureActivity::class.java).putExtra("bitmappath", photo().path)
        .putExtra("outputpath", File(app.cacheDir, "out.jpg").path).putExtra("rect", Rect(0, 0, 100, 100))
    return Robolectric.buildActivity(EditPictureActivity::class.java, intent).setup().get().also { runLooperFor(3000) }
}

/** The image the preview's composition shows in the slot. */
fun slotImage(): PAGImage? =
    (mainViewModel().preFileData.value!!.pagFile.getLayersByEditableIndex(0, 5)[0] as PAGImageLayer).image()

fun clickItem(list: RecyclerView, position: Int, viewId: Int) {
    list.scrollToPosition(position)
    runLooperFor(200)
    list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(viewId).performClick()
    runLooperFor(1500)
}

fun touch(view: View, action: Int, x: Float, y: Float) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
}

/** One finger from (x0, y0) to (x1, y1). */
fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
    touch(view, MotionEvent.ACTION_DOWN, x0, y0)
    touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
    touch(view, MotionEvent.ACTION_MOVE, x1, y1)
    touch(view, MotionEvent.ACTION_UP, x1, y1)
}
