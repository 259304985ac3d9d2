/*
 * Maps each Preferences snapshot to its PAST_COLOR_KEY value with the same fallback as
 * AllColorsPastCollector, then emits it downstream.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PastColorCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.PAST_COLOR_KEY] ?: 0xFFD1D5DB.toInt())
    }
}
