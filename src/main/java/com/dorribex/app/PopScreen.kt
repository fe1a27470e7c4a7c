package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun pop(stack: SnapshotStateList<Screen>) {
    // Back on the only remaining screen does nothing; the root stays.
    if (stack.size > 1) stack.removeAt(stack.lastIndex)
}

/**
 * Callback form of pop, so back at the root is ignored.
 */
internal fun popOnBack(stack: SnapshotStateList<Screen>): () -> Unit = { pop(stack) }

// The saved id is not needed; just go back
internal fun popOnDone(stack: SnapshotStateList<Screen>): (Long) -> Unit = { pop(stack) }
