package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPaymentNew(
    private val stack: SnapshotStateList<Screen>,
) : Function0<Unit> {

    /**
     * Uses PaymentNew's defaults, unlike OpenPaymentNewForLease, which supplies a lease id and key.
     */
    override fun invoke() = push(stack, Screen.PaymentNew())
}
