/*
 * Wraps a history repository for the UI. Each add, delete and update runs in its own IO coroutine
 * in viewModelScope, and reading the list posts the result to historyListData. These coroutines
 * are not ordered against each other, so a list read launched right after a write may not see that
 * write.
 */
package com.obvinix.videoeditor.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.videoeditor.beans.HistoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.HistoryRepository

class HistoryViewModel(private val historyRepository: HistoryRepository) : ViewModel() {

    val historyListData = MutableLiveData<List<HistoryData>>()

    fun addHistory(historyData: HistoryData) = viewModelScope.launch(Dispatchers.IO) {
        historyRepository.insertHistory(historyData)
    }

    fun deleteHistory(historyData: HistoryData) = viewModelScope.launch(Dispatchers.IO) {
        historyRepository.deleteHistory(historyData)
    }

    fun updateHistory(historyData: HistoryData) = viewModelScope.launch(Dispatchers.IO) {
        historyRepository.updateHistory(historyData)
    }

    fun getHistoryList() = viewModelScope.launch(Dispatchers.IO) {
        val list = historyRepository.queryHistoryList()
        historyListData.postValue(list)
    }
}
