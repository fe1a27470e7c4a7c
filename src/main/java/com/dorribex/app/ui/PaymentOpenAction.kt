package com.dorribex.app.ui

import com.dorribex.app.data.Payment

/** Click action that opens the given payment. */
fun paymentOpenAction(p: Payment, onOpenPayment: (Long) -> Unit): () -> Unit =
    { onOpenPayment(p.id) }
