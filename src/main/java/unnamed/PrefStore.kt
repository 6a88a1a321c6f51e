package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one key-value store. Every screen reads and writes through it, so a key written on one
 * screen is the same key read on another. [init] runs in Application.onCreate before any use.
 */
object PrefStore {

    private const val FILE_NAME = "obvinix_prefs"

    private lateinit var prefs: SharedPreferences

    fun getInstance(): PrefStore = this

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String?, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String?, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String?, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String?, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(key: String?, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getString(key: String?, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String?, value: String?) = prefs.edit().putString(key, value).apply()
}
