package com.obvinix.videoeditor.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import androidx.core.content.FileProvider
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.beans.LocalFile
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.TitleData
import com.obvinix.videoeditor.beans.TranslateData
import com.obvinix.videoeditor.database.ObviNixDataBase
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.ui.ExportActivity
import com.obvinix.videoeditor.ui.LoadingMp4Activity
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** What the export, history and share tests share: a template from the stub server and two photos. */
object ExportFixtures {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Robolectric keeps the public folders (Movies, DCIM) apart from external storage; on a device
     * they lie inside it, where the app's FileProvider path reaches them.
     */
    fun deviceStorage() = ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())

    fun template(isFree: Int) = TemplateData().apply {
        fileUrl = "http://127.0.0.1:8765/files/templates/party_lights.pag"
        videoUrl = "http://127.0.0.1:8765/files/templates/party_lights.mp4"
        this.isFree = isFree; width = 720; height = 1280
        title = TitleData().apply { translate = TranslateData().apply { en = "Party Lights" } }
    }

    fun photos(): ArrayList<LocalFile> = ArrayList((1..2).map { i ->
        val f = File(app.cacheDir, "photo$i.png")
        f.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        LocalFile().apply { videoPath = f.path }
    })

    /** ExportActivity for a new project, with its composition loaded from the stub server. */
    fun openExport(isFree: Int, extras: Intent.() -> Unit = { putExtra("isnew", true) }): ExportActivity {
        val intent = Intent(app, ExportActivity::class.java).putExtra("template", template(isFree))
            .putParcelableArrayListExtra("pathlist", photos()).apply(extras)
        return Robolectric.buildActivity(ExportActivity::class.java, intent).setup().get().also { runLooperFor(2000) }
    }

    /** Runs the LoadingMp4Activity the page started for a result, hands its result back; the output path. */
    fun runExport(page: Activity): String {
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(LoadingMp4Activity::class.java.name, started.intent.component?.className)
        val loading = Robolectric.buildActivity(LoadingMp4Activity::class.java, started.intent).setup().get()
        runLooperFor(1500)
        val result = shadowOf(loading)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(page).receiveResult(started.intent, result.resultCode, result.resultIntent)
        runLooperFor(500)
        return result.resultIntent.getStringExtra("outputpath")!!
    }

    /** A free template exported and saved to the gallery, as a user saves a video; the export page after it. */
    fun saveVideo(): ExportActivity = openExport(isFree = 1).also {
        it.binding.exportBtn.performClick()
        runExport(it)
    }

    /** Room rows, read off the main thread as Room demands. */
    fun rows(): List<HistoryData> {
        var list = emptyList<HistoryData>()
        thread { list = ObviNixDataBase.getDatabase(app).historyDao().queryHistoryList() }.join()
        return list
    }

    fun insert(row: HistoryData) = thread { ObviNixDataBase.getDatabase(app).historyDao().insertHistory(row) }.join()

    /**
     * The database and FileProvider's paths are kept once per process, while each test has its own
     * files: forget both after a test.
     */
    fun forgetProcessState() {
        val field = ObviNixDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as ObviNixDataBase?)?.close()
        field.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }
}
