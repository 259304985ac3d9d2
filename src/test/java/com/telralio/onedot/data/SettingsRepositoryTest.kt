/*
 * Checks that a fresh settings store gives the default values, whose colours match the first four
 * palette entries on the settings screen. It also checks that every update method reads back both
 * through getAllColors and through the individual flows.
 */
package com.telralio.onedot.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    @Test
    fun freshStoreGivesDefaultsAndUpdatesComeBack() = runBlocking {
        val repository = SettingsRepository(RuntimeEnvironment.getApplication())
        // Each first() collects a flow anew, so this same list later shows the values written by
        // the updates.
        val colors = with(repository) { listOf(pastColor, todayColor, futureColor, backgroundColor) }
        val defaults = listOf(0xFFD1D5DB, 0xFFF97316, 0xFF262626, 0xFF050505).map { it.toInt() }
        assertEquals(defaults, repository.getAllColors())
        assertEquals(defaults, colors.map { it.first() })
        // The expected fresh defaults are the circle shape, density 1 and a last update of 0.
        assertEquals(listOf("circle", 1, 0L), with(repository) { listOf(dotShape.first(), dotDensity.first(), lastUpdate.first()) })

        repository.updatePastColor(1)
        repository.updateTodayColor(2)
        repository.updateFutureColor(3)
        repository.updateBackgroundColor(4)
        repository.updateDotShape("square")
        repository.updateDotDensity(2)
        repository.updateLastUpdate(5L)
        // getAllColors must keep the order past, today, future, background, matching the values 1
        // to 4 written above.
        assertEquals(listOf(1, 2, 3, 4), repository.getAllColors())
        assertEquals(listOf(1, 2, 3, 4), colors.map { it.first() })
        assertEquals(listOf("square", 2, 5L), with(repository) { listOf(dotShape.first(), dotDensity.first(), lastUpdate.first()) })
    }
}
