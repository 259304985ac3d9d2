/*
 * Suspend edit action that writes the density exactly as passed under DOT_DENSITY_KEY in the
 * mutable preferences.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.MutablePreferences

internal class DotDensityEdit(private val density: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.DOT_DENSITY_KEY] = density
    }
}
