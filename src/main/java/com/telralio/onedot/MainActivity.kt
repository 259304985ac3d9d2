/*
 * Shows a scrollable settings screen where the user picks four dot colours from a fixed palette, a
 * dot shape and a dot density, then confirms in a dialog. Each pick first goes into a pending
 * state local to the screen. A row's chips show its pending value when one is set, and otherwise
 * the value read from the matching SettingsRepository flow. The Apply button only opens the
 * dialog. The Save button's action receives the repository, the coroutine scope, the context,
 * every pending state and the dialog flag. One cancel action object serves both the Cancel button
 * and a dismiss request.
 */
package com.telralio.onedot

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.telralio.onedot.data.SettingsRepository
import kotlinx.coroutines.flow.Flow

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One repository is built on each activity creation and handed to the whole screen, so
        // every picker and the save action use the same store.
        val repository = SettingsRepository(this)
        setContent { MaterialTheme { SettingsScreen(repository) } }
    }
}

/**
 * These literals exceed Int.MAX_VALUE, so Kotlin types them as Long; toInt keeps the low 32 bits,
 * giving ARGB ints whose top byte is FF. The list order is the chip order in every colour row.
 */
private val palette = listOf(0xFFD1D5DB, 0xFFF97316, 0xFF262626, 0xFF050505, 0xFF3B82F6).map { it.toInt() }

@Composable
fun SettingsScreen(repository: SettingsRepository) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null means the user has not touched that row on this screen yet, so the row falls back to
    // the stored value; these states survive recomposition but not a new activity.
    val pendingPastColor = remember { mutableStateOf<Int?>(null) }
    val pendingTodayColor = remember { mutableStateOf<Int?>(null) }
    val pendingFutureColor = remember { mutableStateOf<Int?>(null) }
    val pendingBackgroundColor = remember { mutableStateOf<Int?>(null) }
    val pendingDotShape = remember { mutableStateOf<String?>(null) }
    val pendingDotDensity = remember { mutableStateOf<Int?>(null) }
    val showSaveDialog = remember { mutableStateOf(false) }

    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineSmall)
        ColorChoice(stringResource(R.string.past_days_color), pendingPastColor, repository.pastColor)
        ColorChoice(stringResource(R.string.today_color), pendingTodayColor, repository.todayColor)
        ColorChoice(stringResource(R.string.future_days_color), pendingFutureColor, repository.futureColor)
        ColorChoice(stringResource(R.string.background_color), pendingBackgroundColor, repository.backgroundColor)
        // Shape options are raw strings: applyWallpaperNow draws squares only for exactly "square"
        // and draws circles for anything else.
        Choice("Dot shape", listOf("circle", "square"), pendingDotShape, repository.dotShape) { Text(it) }
        // Density values double as indexes into the label list, so 0 shows Sparse and 2 shows
        // Dense; a value outside 0..2 would fail the lookup.
        Choice("Dot density", listOf(0, 1, 2), pendingDotDensity, repository.dotDensity) {
            Text(listOf("Sparse", "Normal", "Dense")[it])
        }
        Button(onClick = { showSaveDialog.value = true }) { Text(stringResource(R.string.apply_now)) }
    }

    if (showSaveDialog.value) {
        val cancel = DismissSaveDialogAction(showSaveDialog)
        AlertDialog(
            onDismissRequest = cancel,
            confirmButton = {
                TextButton(
                    onClick = SaveSettingsAction(
                        scope, context, repository, pendingPastColor, pendingTodayColor, pendingFutureColor,
                        pendingBackgroundColor, pendingDotShape, pendingDotDensity, showSaveDialog
                    )
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = cancel) { Text("Cancel") } },
            title = { Text("Apply to the lock screen?") }
        )
    }
}

@Composable
private fun ColorChoice(title: String, pending: MutableState<Int?>, stored: Flow<Int>) =
    Choice(title, palette, pending, stored) {
        // %08X prints the int as unsigned hex. For title "Past days color" and colour
        // 0xFF3B82F6.toInt(), it gives "Past days color FF3B82F6", the label the UI tests use to
        // find swatches.
        Box(Modifier.size(20.dp).background(Color(it)).semantics { contentDescription = "$title %08X".format(it) })
    }

@Composable
private fun <T> Choice(
    title: String,
    options: List<T>,
    pending: MutableState<T?>,
    stored: Flow<T>,
    option: @Composable (T) -> Unit
) {
    // Until the flow emits, saved is null, so a row with no pending pick shows no chip as
    // selected.
    val saved = stored.collectAsState(initial = null).value
    Text(title)
    Row {
        options.forEach { value ->
            FilterChip(
                selected = value == (pending.value ?: saved),
                onClick = { pending.value = value },
                label = { option(value) }
            )
        }
    }
}
