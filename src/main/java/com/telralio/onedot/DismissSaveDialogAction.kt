/*
 * Closes the save dialog by setting its shared flag to false when invoked.
 */
package com.telralio.onedot

import androidx.compose.runtime.MutableState

internal class DismissSaveDialogAction(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = false
    }
}
