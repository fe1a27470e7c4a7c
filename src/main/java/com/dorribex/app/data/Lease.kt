package com.dorribex.app.data

/**
 * A lease ties a tenant to a property at an agreed monthly rent, charged on [dueDay] of each
 * month starting at [startDate] (and never extending past [endDate], if set).
 *
 *  - rentCents: what each monthly period owes.
 *  - dueDay:    the day of the month rent falls due.
 *  - startDate / endDate: dates as millis. endDate == 0 means open-ended.
 *  - depositCents: optional deposit amount.
 */
data class Lease(
    val id: Long = 0,
    val propertyId: Long,
    val tenantId: Long,
    val rentCents: Long,
    val dueDay: Int,
    val startDate: Long,
    val endDate: Long = 0,
    val depositCents: Long = 0,
    /** Names of the lease's property and tenant, as Db.leases() reads them. */
    val propertyName: String = "Property",
    val tenantName: String = "Tenant",
) {
    /**
     * An endDate of 0 never counts as ended, and because the comparison is strict, a lease is not
     * ended on its end day itself.
     */
    fun isEnded(today: Long = Dates.todayStart()): Boolean = endDate != 0L && endDate < today

    /** When rent for [period] is due. */
    fun dueDate(period: Period): Long = Dates.dateStart(period.year, period.month0, dueDay)

    /** The periods this lease bills for, capped to the lease period (start→end) and [upTo]. */
    fun billedPeriods(upTo: Period): List<Period> {
        val first = Period.of(startDate)
        var last = upTo
        if (endDate != 0L) {
            val endP = Period.of(endDate)
            if (endP < last) last = endP
        }
        // This happens when upTo or the end month falls before the start month. Since Period
        // compares whole months, a mid-month start or end still bills that whole month.
        if (last < first) return emptyList()
        val out = ArrayList<Period>()
        var p = first
        while (p <= last) { out.add(p); p = p.next() }
        return out
    }
}
