package com.dorribex.app.data

/** One rent-period obligation on a lease, with how much has been paid against it so far. */
data class Obligation(
    val lease: Lease,
    val property: Property?,
    val tenant: Tenant?,
    val period: Period,
    val dueDate: Long,
    val paidCents: Long,
) {
    val rentCents: Long get() = lease.rentCents
    val leaseId: Long get() = lease.id
    /** Unique per lease and month, e.g. "3/2026-07". */
    val key: String get() = "${lease.id}/${period.key}"
    /**
     * This goes negative when more than the rent has been paid.
     */
    val outstandingCents: Long get() = rentCents - paidCents
    val status: PeriodStatus
        get() = when {
            // Overpaying still counts as PAID, and a lease with zero rent is always PAID.
            paidCents >= rentCents -> PeriodStatus.PAID
            paidCents > 0 -> PeriodStatus.PARTIAL
            else -> PeriodStatus.UNPAID
        }

    val isOverdue: Boolean get() = status != PeriodStatus.PAID && dueDate < Dates.todayStart()
    val isDueToday: Boolean get() = status != PeriodStatus.PAID && dueDate == Dates.todayStart()
    val daysLate: Long get() = if (isOverdue) -Dates.daysUntil(dueDate) else 0

    fun placeLabel(): String = property?.name ?: "Property"
    fun tenantLabel(): String = tenant?.name ?: "Tenant"
}
