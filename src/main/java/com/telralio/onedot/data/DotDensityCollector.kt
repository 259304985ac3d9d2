/*
 * Emits the stored dot density for each preferences snapshot, substituting 1 when the key has
 * never been written.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DotDensityCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.DOT_DENSITY_KEY] ?: 1)
    }
}
