/*
 * Pushes Screen.PaymentEdit for the given id onto the bound stack when invoked.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPaymentEdit25(
    private val stack: SnapshotStateList<Screen>,
) : Function1<Long, Unit> {

    override fun invoke(id: Long) = push(stack, Screen.PaymentEdit(id))
}
