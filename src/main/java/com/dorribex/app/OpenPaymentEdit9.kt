/*
 * Pushes Screen.PaymentEdit for the given id onto the bound stack, as OpenPaymentEdit25 does.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPaymentEdit9(
    private val stack: SnapshotStateList<Screen>,
) : Function1<Long, Unit> {

    override fun invoke(id: Long) = push(stack, Screen.PaymentEdit(id))
}
