package com.dorribex.app.data

import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Dates are stored as the millis of a local midnight, in the device's time zone. */
object Dates {
    private fun zone() = ZoneId.systemDefault()
    private fun dateOf(ms: Long) = Instant.ofEpochMilli(ms).atZone(zone()).toLocalDate()
    private fun startOf(d: LocalDate) = d.atStartOfDay(zone()).toInstant().toEpochMilli()

    fun todayStart(): Long = startOf(LocalDate.now(zone()))

    /** That day's local midnight; a day past the month's end falls on its last day. */
    fun dateStart(year: Int, month0: Int, day: Int): Long =
        YearMonth.of(year, month0 + 1).let { startOf(it.atDay(minOf(day, it.lengthOfMonth()))) }

    fun yearOf(ms: Long): Int = dateOf(ms).year
    fun month0Of(ms: Long): Int = dateOf(ms).monthValue - 1

    /** Whole days from today's start to [ms]'s day, negative once past. */
    fun daysUntil(ms: Long): Long = ChronoUnit.DAYS.between(LocalDate.now(zone()), dateOf(ms))

    fun addDays(ms: Long, days: Int): Long =
        Instant.ofEpochMilli(ms).atZone(zone()).plusDays(days.toLong()).toInstant().toEpochMilli()

    /** A short date such as "Jul 5, 2026". */
    fun format(ms: Long): String = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US).format(dateOf(ms))
}
