package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class PopScreen28(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    /**
     * Back action bound to this stack; pop decides the empty-stack behaviour.
     */
    override fun invoke() = pop(stack)
}
