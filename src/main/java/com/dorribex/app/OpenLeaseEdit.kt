/*
 * Pushes Screen.LeaseEdit using the captured screen's id; that screen must be a LeaseDetail, or
 * the cast throws ClassCastException.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenLeaseEdit(
    private val screen: Screen,
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    override fun invoke() = push(stack, Screen.LeaseEdit((screen as Screen.LeaseDetail).id))
}
