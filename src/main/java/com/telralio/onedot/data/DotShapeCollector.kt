/*
 * Emits the stored dot shape string per preferences snapshot, falling back to "circle" when no
 * shape was saved.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DotShapeCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.DOT_SHAPE_KEY] ?: "circle")
    }
}
