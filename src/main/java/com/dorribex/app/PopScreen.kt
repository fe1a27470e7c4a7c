package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun pop(stack: SnapshotStateList<Screen>) {
    // Back on the only remaining screen does nothing; the root stays.
    if (stack.size > 1) stack.removeAt(stack.lastIndex)
}
