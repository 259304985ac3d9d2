/*
 * Emits the TODAY_COLOR_KEY value from each Preferences snapshot downstream, substituting a fixed
 * Int default when that key has no stored value.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AllColorsTodayCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.TODAY_COLOR_KEY] ?: 0xFFF97316.toInt())
    }
}
