package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Adds on top with no duplicate check, so a screen can stack twice.
 */
internal fun push(stack: SnapshotStateList<Screen>, s: Screen) {
    stack.add(s)
}
