/*
 * Pushes Screen.PropertyNew onto the bound stack, taking no arguments, as OpenPropertyNew3 does.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPropertyNew4(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    override fun invoke() = push(stack, Screen.PropertyNew)
}
