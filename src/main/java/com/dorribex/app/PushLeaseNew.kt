/*
 * Builds a callback that pushes Screen.LeaseNew onto the shared stack.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun pushLeaseNew(stack: SnapshotStateList<Screen>): () -> Unit = { push(stack, Screen.LeaseNew) }
