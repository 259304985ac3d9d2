/*
 * Suspend edit action that stores the given shape string, unchanged, under DOT_SHAPE_KEY in the
 * mutable preferences.
 */
package com.telralio.onedot.data

import androidx.datastore.preferences.core.MutablePreferences

internal class DotShapeEdit(private val shape: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.DOT_SHAPE_KEY] = shape
    }
}
