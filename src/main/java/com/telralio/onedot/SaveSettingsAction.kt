/*
 * Launches the save as a coroutine on the given scope. Each non-null pending value is written to
 * the repository, the wallpaper is applied from the repository, then the pending state and dialog
 * flag are reset and a toast reports the outcome. The pending MutableStates are shared with
 * whoever constructs this action, so they see the cleared values after success.
 */
package com.telralio.onedot

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.telralio.onedot.data.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Saves the pending settings, applies the wallpaper, then clears the pending values.
internal class SaveSettingsAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: SettingsRepository,
    private val pendingPastColor: MutableState<Int?>,
    private val pendingTodayColor: MutableState<Int?>,
    private val pendingFutureColor: MutableState<Int?>,
    private val pendingBackgroundColor: MutableState<Int?>,
    private val pendingDotShape: MutableState<String?>,
    private val pendingDotDensity: MutableState<Int?>,
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            try {
                // A null pending value is skipped, so that setting keeps its stored value.
                pendingPastColor.value?.let { repository.updatePastColor(it) }
                pendingTodayColor.value?.let { repository.updateTodayColor(it) }
                pendingFutureColor.value?.let { repository.updateFutureColor(it) }
                pendingBackgroundColor.value?.let { repository.updateBackgroundColor(it) }
                pendingDotShape.value?.let { repository.updateDotShape(it) }
                pendingDotDensity.value?.let { repository.updateDotDensity(it) }

                // Runs after all updates so the wallpaper reads the newly stored values.
                applyWallpaperNow(context, repository)

                // Pending values are cleared only on success; after an exception they stay set, so
                // a later save writes them again.
                pendingPastColor.value = null
                pendingTodayColor.value = null
                pendingFutureColor.value = null
                pendingBackgroundColor.value = null
                pendingDotShape.value = null
                pendingDotDensity.value = null
                showSaveDialog.value = false

                Toast.makeText(context, "\u2713 Settings applied to lock screen!", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // The dialog also closes on failure, and the exception message is shown.
                showSaveDialog.value = false
                Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
