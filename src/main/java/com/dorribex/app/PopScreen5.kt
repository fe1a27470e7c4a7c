package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

// The saved id is not needed; just go back
internal fun popOnDone(stack: SnapshotStateList<Screen>): (Long) -> Unit = { pop(stack) }
