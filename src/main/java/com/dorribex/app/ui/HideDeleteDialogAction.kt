/*
 * Sets the shared dialog flag to false and leaves stored payments untouched.
 */
package com.dorribex.app.ui

import androidx.compose.runtime.MutableState

/**
 * Hides the delete confirmation dialog.
 */
internal class HideDeleteDialogAction(
    private val showDeleteState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteState.value = false
    }
}
