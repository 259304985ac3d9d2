package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PastColorCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val pastColor = value[SettingsRepository.PAST_COLOR_KEY] ?: -3025445
        collector.emit(pastColor)
    }
}
