/*
 * Click handler that only sets the shared showDelete flag to true.
 */
package com.dorribex.app.ui

import androidx.compose.runtime.MutableState

class ShowDeleteAction(private val showDelete: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        showDelete.value = true
    }
}
