/*
 * Each collect call re-collects the upstream preferences through BackgroundColorCollector,
 * yielding one background color per snapshot, fallback included.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackgroundColorFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(BackgroundColorCollector(collector))
    }
}
