/*
 * goTab resets the stack to a single tab root, while push and pushLeaseDetail add a new screen on
 * top.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

// Tab stack navigation helpers
internal fun goTab(stack: SnapshotStateList<Screen>, target: Screen) {
    stack.clear()
    stack.add(target)
}

internal fun pushLeaseDetail(stack: SnapshotStateList<Screen>): (Long) -> Unit =
    { push(stack, Screen.LeaseDetail(it)) }

internal fun push(stack: SnapshotStateList<Screen>, s: Screen) {
    stack.add(s)
}
