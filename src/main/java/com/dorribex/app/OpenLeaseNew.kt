/*
 * Pushes Screen.LeaseNew onto the bound stack when invoked, taking no arguments.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenLeaseNew(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    override fun invoke() = push(stack, Screen.LeaseNew)
}
