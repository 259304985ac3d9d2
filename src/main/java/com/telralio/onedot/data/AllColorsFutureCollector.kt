/*
 * Emits the FUTURE_COLOR_KEY value of each Preferences snapshot downstream, falling back to a
 * fixed Int default whenever the key is unset.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AllColorsFutureCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.FUTURE_COLOR_KEY] ?: 0xFF262626.toInt())
    }
}
