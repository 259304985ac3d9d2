/*
 * Renders the current year as a grid of dots, one per day, coloured as past, today or future on
 * the background colour, and sets the result as the lock-screen wallpaper only. Every setting is
 * read from the repository first, and the bitmap is sized to the display. The last-update time is
 * written only after setBitmap has returned.
 */
package com.telralio.onedot

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.telralio.onedot.data.SettingsRepository
import kotlinx.coroutines.flow.first
import java.time.LocalDate

suspend fun applyWallpaperNow(context: Context, repository: SettingsRepository) {
    // Destructuring needs at least four entries in the order past, today, future, background.
    val (past, today, future, background) = repository.getAllColors()
    val shape = repository.dotShape.first()
    val density = repository.dotDensity.first()
    val metrics = context.resources.displayMetrics
    val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(background)

    val date = LocalDate.now()
    val days = date.lengthOfYear()
    // Density 0, 1 and 2 give 14, 21 and 28 columns. Rows round up, so 365 days in 21 columns need
    // (365 + 20) / 21 = 18 rows.
    val columns = 14 + 7 * density
    val rows = (days + columns - 1) / columns
    // Two spare cells per axis leave a one-cell margin on each side. For example, a 1080 px wide
    // screen with 21 columns gets a cell of 1080 / 23 ≈ 46.96 px when the width is the tighter
    // fit.
    val cell = minOf(bitmap.width.toFloat() / (columns + 2), bitmap.height.toFloat() / (rows + 2))
    // The radius of 0.35 cell makes each dot 70% of its cell, whether it is drawn as a circle or a
    // square.
    val radius = cell * 0.35f
    val left = (bitmap.width - columns * cell) / 2
    val top = (bitmap.height - rows * cell) / 2
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    for (day in 0 until days) {
        paint.color = when {
            // Day indexes are zero-based while dayOfYear starts at 1, so today is index dayOfYear
            // - 1.
            day < date.dayOfYear - 1 -> past
            day == date.dayOfYear - 1 -> today
            else -> future
        }
        val x = left + (day % columns + 0.5f) * cell
        val y = top + (day / columns + 0.5f) * cell
        if (shape == "square") canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint)
        else canvas.drawCircle(x, y, radius, paint)
    }

    WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
    repository.updateLastUpdate(System.currentTimeMillis())
}
