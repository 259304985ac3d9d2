/*
 * Exposes last-update values as a Flow<Long> by collecting the upstream preferences through
 * LastUpdateCollector on every collect call.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastUpdateFlow(private val upstream: Flow<Preferences>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(LastUpdateCollector(collector))
    }
}
