package com.telralio.onedot

import androidx.compose.runtime.MutableState

internal class MainActivitySettingsScreenClosure13x1x1(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = false
    }
}
