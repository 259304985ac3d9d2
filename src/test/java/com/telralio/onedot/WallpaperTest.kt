/*
 * Checks the rendered lock-screen bitmap pixel by pixel by recomputing the same grid geometry as
 * applyWallpaperNow. NATIVE graphics mode makes drawing produce real pixels, and the xxhdpi
 * qualifier fixes the display size that the bitmap takes.
 */
package com.telralio.onedot

import android.app.WallpaperManager
import android.graphics.Color.*
import com.telralio.onedot.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
class WallpaperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = SettingsRepository(context)

    /**
     * Writes blue past, green today, red background and the given shape, renders, and returns the
     * bitmap stored for the lock screen. The future colour and the density are left as the store
     * has them.
     */
    private fun apply(shape: String) = runBlocking {
        repository.updatePastColor(BLUE)
        repository.updateTodayColor(GREEN)
        repository.updateBackgroundColor(RED)
        repository.updateDotShape(shape)
        applyWallpaperNow(context, repository)
        shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_LOCK)!!
    }

    @Test
    fun drawsTheYearAsDotsOnTheLockScreen() {
        val squares = apply("square")
        val circles = apply("circle")
        val date = LocalDate.now()
        // 21 columns match density 1, the value the repository test expects a fresh store to give;
        // density is never set here.
        val columns = 21
        val rows = (date.lengthOfYear() + columns - 1) / columns
        val cell = minOf(squares.width / (columns + 2f), squares.height / (rows + 2f))
        val left = (squares.width - columns * cell) / 2
        val top = (squares.height - rows * cell) / 2
        val day = date.dayOfYear - 1
        val x = (left + (day % columns + 0.5f) * cell).toInt()
        val y = (top + (day / columns + 0.5f) * cell).toInt()
        // An offset of 0.8 radius on both axes lies about 0.8 × √2 ≈ 1.13 radii from the centre.
        // That point is outside a circle yet inside a square, so it tells the two shapes apart.
        val corner = (cell * 0.35f * 0.8f).toInt()

        // Pixel (0, 0) lies in the one-cell margin, so it shows the background.
        assertEquals(RED, circles.getPixel(0, 0))
        assertEquals(GREEN, circles.getPixel(x, y))
        // The first cell is day 0, which counts as past unless today is the first day of the year.
        if (day > 0) assertEquals(BLUE, circles.getPixel((left + cell / 2).toInt(), (top + cell / 2).toInt()))
        assertEquals(GREEN, squares.getPixel(x + corner, y + corner))
        assertEquals(RED, circles.getPixel(x + corner, y + corner))
        // lastUpdate is written only after setBitmap, so a positive value shows the whole apply
        // ran.
        assertTrue(runBlocking { repository.lastUpdate.first() } > 0)
    }
}
