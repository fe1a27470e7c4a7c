package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPaymentNew8(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    /**
     * Uses PaymentNew's defaults, unlike OpenPaymentNew24, which supplies a lease id and key.
     */
    override fun invoke() = push(stack, Screen.PaymentNew())
}
