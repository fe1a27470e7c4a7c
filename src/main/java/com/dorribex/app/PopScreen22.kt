package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class PopScreen22(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    /**
     * Back action; removal from the stack is left to pop.
     */
    override fun invoke() = pop(stack)
}
