package com.dorribex.app.data

/**
 * A record of money received. Always tied to one rent period (`periodKey`).
 * Amounts are stored as integer cents.
 */
data class Payment(
    val id: Long = 0,
    val leaseId: Long,
    val periodKey: String,     // Period.key, e.g. "2026-07"
    val amountCents: Long,
    val paidDate: Long,
    val method: String = "Bank transfer",
    val note: String = "",
)
