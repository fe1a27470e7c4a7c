/*
 * The callback pushes PropertyEdit with the detail's id. The screen must be a PropertyDetail, or
 * the cast throws when the callback is called.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun pushPropertyEdit(screen: Screen, stack: SnapshotStateList<Screen>): () -> Unit =
    { push(stack, Screen.PropertyEdit((screen as Screen.PropertyDetail).id)) }
