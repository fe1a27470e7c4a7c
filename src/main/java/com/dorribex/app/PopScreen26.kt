/*
 * Zero-argument callback that passes its bound stack to pop when invoked.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class PopScreen26(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    override fun invoke() = pop(stack)
}
