/*
 * Gives Robolectric tests a device gallery, one template category from the stub server's
 * catalogue, and a template loaded into the app-wide view model. putDevicePhotos registers
 * MediaStoreProvider under the MediaStore authority, writes PNG files and inserts one row per file
 * through the ContentResolver, so app code that queries the external images Uri reads those rows
 * back. birthdayCategory and preparedTemplate do not use the gallery. preparedTemplate needs the
 * application to be a VMApplication, and it runs the main looper while it waits.
 */
package com.obvinix.videoeditor.jobs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.obvinix.architecture.VMApplication
import com.obvinix.stubserver.StubServer
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.MainData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.runLooperFor
import com.obvinix.videoeditor.viewmodels.MainViewModel
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The device's MediaStore in the tests: image rows inserted through the ContentResolver are listed back, newest first. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Rows last only as long as this provider instance. Each putDevicePhotos call registers a new
     * instance through setupContentProvider.
     */
    private val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        return MatrixCursor(projection).apply {
            // Selection, arguments and sort order are ignored. Every row comes back sorted by
            // DATE_ADDED, newest first, and cut down to the projection's columns in their order.
            // For example, photos 1..3 list as 3, 2, 1.
            rows.sortedByDescending { it.getAsLong(Media.DATE_ADDED) }.forEach { row -> addRow(projection!!.map { row.get(it) }) }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The id is read before the add, so the first row gets 1 and the second gets 2. The
        // returned Uri ends in that same id, because rows.size has grown by one by then.
        rows.add(ContentValues(values).apply { put(Media._ID, rows.size + 1L) })
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun getType(uri: Uri): String = "image/png"
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** Writes [count] small PNG photos (40×30: red, green, blue, yellow, cyan) and adds them to the device's media; newest last. */
fun putDevicePhotos(count: Int) {
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    val app = RuntimeEnvironment.getApplication()
    val dir = File(app.getExternalFilesDir(null), "DCIM").apply { mkdirs() }
    val colours = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)
    for (i in 1..count) {
        val file = File(dir, "photo$i.png")
        // The colour comes from a five-entry table at index i - 1, so count must be at most 5.
        // photo1 is red.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(colours[i - 1]) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, file.name)
            put(Media.DATA, file.path)
            // Each DATE_ADDED is one more than the one before it, so the highest-numbered photo is
            // the newest and query lists it first.
            put(Media.DATE_ADDED, 1_700_000_000L + i)
            put(Media.WIDTH, 40)
            put(Media.HEIGHT, 30)
            put(Media.SIZE, file.length())
        })
    }
}

/** The stub server's first template category, as its catalogue answer gives it to the app. */
fun birthdayCategory(server: StubServer): ClassData = Gson().fromJson(
    File("stubs/server-data/catalogue.json").readText().replace("\"/files/", "\"http://127.0.0.1:${server.port}/files/"),
    MainData::class.java
).templateListData!!.category!![0]

/** Loads [template] into the app-wide MainViewModel as "Use" does, and returns it once loaded. */
fun preparedTemplate(template: TemplateData): TemplateData {
    val app = RuntimeEnvironment.getApplication()
    // Passing the application as the ViewModelStoreOwner means every call gets the one
    // MainViewModel kept for this application.
    val main = ViewModelProvider(app as VMApplication, ViewModelProvider.NewInstanceFactory()).get(MainViewModel::class.java)
    main.prepareTemplate(template, app)
    // Runs the looper for 100 ms at a time while preFileData is still null, for at most 50 rounds
    // (5 s in all). The template is returned after the loop in either case.
    repeat(50) { if (main.preFileData.value == null) runLooperFor(100) }
    return template
}
