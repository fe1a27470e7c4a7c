/*
 * Pushes Screen.PaymentNew with the captured LeaseDetail's id and the supplied key; a captured
 * screen of any other type makes the cast throw.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

class OpenPaymentNewForLease(
    private val screen: Screen,
    private val stack: SnapshotStateList<Screen>,
) : Function1<String, Unit> {

    override fun invoke(key: String) =
        push(stack, Screen.PaymentNew((screen as Screen.LeaseDetail).id, key))
}
