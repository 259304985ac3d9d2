/*
 * Suspend edit action that stores the given color under the background color key when invoked with
 * mutable preferences.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.MutablePreferences

internal class BackgroundColorEdit(private val color: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.BACKGROUND_COLOR_KEY] = color
    }
}
