package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class PopScreen31(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    /**
     * Back action bound to this stack through pop.
     */
    override fun invoke() = pop(stack)
}
