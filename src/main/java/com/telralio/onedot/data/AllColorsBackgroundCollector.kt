/*
 * Emits the BACKGROUND_COLOR_KEY value from each Preferences snapshot downstream, or a fixed Int
 * default when that key is absent.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AllColorsBackgroundCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.BACKGROUND_COLOR_KEY] ?: 0xFF050505.toInt())
    }
}
