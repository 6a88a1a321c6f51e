/*
 * A Room database with the single HistoryData table, handed out as one lazily built, process-wide
 * instance through getDatabase. The instance is checked once without the lock and again inside
 * synchronized(lock), and @Volatile makes the write visible to other threads, so callers racing on
 * first use get the same database. It is built on the application context with one registered
 * migration.
 */
package com.obvinix.videoeditor.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obvinix.videoeditor.beans.HistoryData
import unnamed.HistoryDao

@Database(entities = [HistoryData::class], version = 5, exportSchema = false)
abstract class ObviNixDataBase:RoomDatabase() {
    abstract fun historyDao(): HistoryDao
    companion object{
        @Volatile
        private var instance:ObviNixDataBase? = null
        private val lock= Any()
        fun getDatabase(context: Context):ObviNixDataBase {
            return instance ?: synchronized(lock) {
                instance ?: createDatabase(context).also { instance = it }
            }
        }

        private fun createDatabase(context: Context): ObviNixDataBase {
            return Room.databaseBuilder(
                context.applicationContext,ObviNixDataBase::class.java,"repair_db.db"
            ).addMigrations(MIGRATION_2_5).build()
        }

        /**
         * Room runs this only when the file on disk is at version 2 and opens as 5. It adds one
         * nullable text column, so existing rows hold null there.
         */
        private val MIGRATION_2_5 = object: Migration(2, 5){
            override fun migrate(database:SupportSQLiteDatabase){
                database.execSQL("ALTER TABLE HistoryData ADD COLUMN `tumbfilePath` TEXT")
            }
        }

    }
}
