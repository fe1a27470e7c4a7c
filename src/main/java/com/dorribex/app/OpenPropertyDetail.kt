/*
 * Pushes Screen.PropertyDetail for the given id onto the bound stack when invoked.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPropertyDetail(
    private val stack: SnapshotStateList<Screen>,
) : Function1<Long, Unit> {

    override fun invoke(id: Long) = push(stack, Screen.PropertyDetail(id))
}
