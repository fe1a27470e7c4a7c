/*
 * Builds a two-argument callback that pushes Screen.PaymentNew with the given id and hint.
 */
package com.dorribex.app

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun pushPaymentNew(stack: SnapshotStateList<Screen>): (Long, String) -> Unit =
    { id, hint -> push(stack, Screen.PaymentNew(id, hint)) }
