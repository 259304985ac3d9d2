/*
 * Emits the stored last-update Long for every preferences snapshot, emitting 0L when no value has
 * been recorded yet.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastUpdateCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.LAST_UPDATE_KEY] ?: 0L)
    }
}
