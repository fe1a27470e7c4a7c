/*
 * Pushes Screen.LeaseDetail for the given id onto the bound stack when invoked.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenLeaseDetail(
    private val stack: SnapshotStateList<Screen>,
) : Function1<Long, Unit> {

    override fun invoke(id: Long) = push(stack, Screen.LeaseDetail(id))
}
