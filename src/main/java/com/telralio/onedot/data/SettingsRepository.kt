/*
 * Keeps the wallpaper settings in a Preferences DataStore named settings. Each setting is exposed
 * as a Flow and written through its own suspending update method. The companion holds the typed
 * keys, so reads and writes share names and types. getAllColors reads the four colour values one
 * after another, each with its own first() on dataStore.data, and returns them as past, today,
 * future, background.
 */
package com.telralio.onedot.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * As a top-level delegate, it hands the same DataStore to every SettingsRepository, because
 * DataStore allows only one active instance per file in a process.
 */
private val Context.dataStore by preferencesDataStore(name = "settings")

class SettingsRepository(context: Context) {
    private val dataStore = context.dataStore

    val pastColor: Flow<Int> = PastColorFlow(dataStore.data)
    val todayColor: Flow<Int> = TodayColorFlow(dataStore.data)
    val futureColor: Flow<Int> = FutureColorFlow(dataStore.data)
    val backgroundColor: Flow<Int> = BackgroundColorFlow(dataStore.data)
    val dotShape: Flow<String> = DotShapeFlow(dataStore.data)
    val dotDensity: Flow<Int> = DotDensityFlow(dataStore.data)
    val lastUpdate: Flow<Long> = LastUpdateFlow(dataStore.data)

    // edit applies the change as one transaction and suspends until it is written, returning the
    // new Preferences.
    suspend fun updatePastColor(color: Int) = dataStore.edit { it[PAST_COLOR_KEY] = color }
    suspend fun updateTodayColor(color: Int) = dataStore.edit { it[TODAY_COLOR_KEY] = color }
    suspend fun updateFutureColor(color: Int) = dataStore.edit { it[FUTURE_COLOR_KEY] = color }
    suspend fun updateBackgroundColor(color: Int) = dataStore.edit(BackgroundColorEdit(color))
    suspend fun updateDotShape(shape: String) = dataStore.edit(DotShapeEdit(shape))
    suspend fun updateDotDensity(density: Int) = dataStore.edit(DotDensityEdit(density))
    suspend fun updateLastUpdate(time: Long) = dataStore.edit { it[LAST_UPDATE_KEY] = time }

    /** Past, today, future and background colours, in that order. */
    suspend fun getAllColors(): List<Int> = listOf(
        AllColorsPastFlow(dataStore.data),
        AllColorsTodayFlow(dataStore.data),
        AllColorsFutureFlow(dataStore.data),
        AllColorsBackgroundFlow(dataStore.data)
    ).map { it.first() }

    // Keys are typed, so a value written under one of these names with a different type would make
    // typed reads of it fail.
    companion object {
        val PAST_COLOR_KEY = intPreferencesKey("past_color")
        val TODAY_COLOR_KEY = intPreferencesKey("today_color")
        val FUTURE_COLOR_KEY = intPreferencesKey("future_color")
        val BACKGROUND_COLOR_KEY = intPreferencesKey("background_color")
        val DOT_SHAPE_KEY = stringPreferencesKey("dot_shape")
        val DOT_DENSITY_KEY = intPreferencesKey("dot_density")
        /**
         * Holds epoch milliseconds, as applyWallpaperNow stores System.currentTimeMillis().
         */
        val LAST_UPDATE_KEY = longPreferencesKey("last_update")
    }
}
