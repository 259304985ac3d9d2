/*
 * Turns a Preferences flow into an Int flow: each collect call collects the upstream flow through
 * a new AllColorsBackgroundCollector.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllColorsBackgroundFlow(
    private val flow: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(AllColorsBackgroundCollector(collector))
    }
}
