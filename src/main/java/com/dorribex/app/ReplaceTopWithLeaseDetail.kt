package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

// Swaps the top screen for the saved lease's detail instead of stacking it
internal fun replaceTopWithLeaseDetail(stack: SnapshotStateList<Screen>): (Long) -> Unit =
    { id -> stack[stack.lastIndex] = Screen.LeaseDetail(id) }
