/*
 * Builds a HistoryViewModel with the given repository whatever modelClass is asked for, so
 * requesting any other class fails the unchecked cast.
 */
package com.obvinix.videoeditor.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.HistoryRepository

class HistoryViewModelProvideFactory(private val historyRepository: HistoryRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HistoryViewModel(historyRepository) as T
    }
}
