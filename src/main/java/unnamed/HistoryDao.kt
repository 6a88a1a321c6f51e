package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.obvinix.videoeditor.beans.HistoryData

/** Rows of the HistoryData table. Blocking calls: run them off the main thread. */
@Dao
interface HistoryDao {

    /** A row with id 0 gets a generated id. */
    @Insert
    fun insertHistory(historyData: HistoryData)

    @Delete
    fun deleteHistory(historyData: HistoryData)

    @Update
    fun updateHistory(historyData: HistoryData)

    @Query("SELECT * FROM HistoryData")
    fun queryHistoryList(): List<HistoryData>
}
