/*
 * Drives the settings screen under Robolectric. It finds Compose semantics nodes by their text or
 * content description and invokes their click actions, then checks the repository, the lock-screen
 * bitmap, the toast and the dialog state. Lookups search both the activity window and the latest
 * dialog window, because the confirmation dialog renders in its own window. Each click idles the
 * main looper before the next label is searched.
 */
package com.telralio.onedot

import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.children
import com.telralio.onedot.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val repository = SettingsRepository(activity)

    /**
     * Recurses through the view tree collecting Compose roots; a view that is neither a root nor a
     * ViewGroup contributes nothing.
     */
    private fun View.roots(): List<ViewRootForTest> =
        if (this is ViewRootForTest) listOf(this) else (this as? ViewGroup)?.children.orEmpty().flatMap { it.roots() }.toList()

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun node(label: String) = listOfNotNull(activity.window, ShadowDialog.getLatestDialog()?.window)
        .flatMap { it.decorView.roots() }.flatMap { it.semanticsOwner.rootSemanticsNode.all() }.first {
            val texts = it.config.getOrElse(SemanticsProperties.Text) { listOf() }.map { text -> text.text }
            label in texts + it.config.getOrElse(SemanticsProperties.ContentDescription) { listOf() }
        }

    /**
     * Advancing the looper clock by 100 ms runs the posted frames and tasks that recomposition and
     * dialog display wait on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun click(vararg labels: String) = labels.forEach { node(it).config[SemanticsActions.OnClick].action!!(); idle() }

    /**
     * Indexes 0 to 3 hold the past, today, future and background colours, and index 4 holds the
     * shape.
     */
    private fun stored() = runBlocking { repository.getAllColors() + repository.dotShape.first() }

    @Test
    fun savesThePicksAndSetsTheWallpaper() {
        click("Past days color FF3B82F6", "square", "Apply now", "Save")
        // Saving finishes asynchronously, so this polls up to 100 times at 50 ms, about five
        // seconds, until a toast appears.
        repeat(100) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(50); idle() } }

        assertEquals("\u2713 Settings applied to lock screen!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(0xFF3B82F6.toInt(), "square"), stored().let { listOf(it[0], it[4]) })
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After saving, the chips must still show the picks as selected.
        assertEquals(listOf(true, true), listOf("Past days color FF3B82F6", "square").map { node(it).config[SemanticsProperties.Selected] })
    }

    @Test
    fun cancelKeepsTheStoredSettings() {
        val before = stored()
        click("Today color FF3B82F6", "Apply now", "Cancel")

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The today pick was only pending when Cancel was pressed, so the stored values must equal
        // the earlier snapshot.
        assertEquals(before, stored())
    }
}
