package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Callback form of pop, so back at the root is ignored.
 */
internal fun popOnBack(stack: SnapshotStateList<Screen>): () -> Unit = { pop(stack) }
