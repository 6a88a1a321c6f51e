package unnamed

import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.database.ObviNixDataBase

/** History rows of the app database. Blocking calls: run them off the main thread. */
class HistoryRepository(dataBase: ObviNixDataBase) {

    private val historyDao = dataBase.historyDao()

    fun insertHistory(historyData: HistoryData) = historyDao.insertHistory(historyData)

    fun deleteHistory(historyData: HistoryData) = historyDao.deleteHistory(historyData)

    fun updateHistory(historyData: HistoryData) = historyDao.updateHistory(historyData)

    fun queryHistoryList(): List<HistoryData> = historyDao.queryHistoryList()
}
