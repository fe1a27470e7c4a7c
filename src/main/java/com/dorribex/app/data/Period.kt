/*
 * Models a calendar month as a year plus zero-based month, with a sortable key, an English label
 * and ordering; periods come from millis via Dates, step forward with next(), and parse back from
 * keys.
 */
package com.dorribex.app.data

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A calendar month — one rent "period". Identified on payments by a string key ("2026-07").
 */
data class Period(val year: Int, val month0: Int) : Comparable<Period> {

    /** Sortable key, e.g. "2026-07". */
    val key: String get() = String.format(Locale.US, "%04d-%02d", year, month0 + 1)

    /** Human label, e.g. "July 2026". */
    val label: String
        get() = SimpleDateFormat("MMMM yyyy", Locale.US).format(Dates.dateStart(year, month0, 1))

    /**
     * Folds year and month into one month count, so December 2025 (24311) sorts before January
     * 2026 (24312).
     */
    override fun compareTo(other: Period): Int =
        (year * 12 + month0).compareTo(other.year * 12 + other.month0)

    fun next(): Period = if (month0 == 11) Period(year + 1, 0) else Period(year, month0 + 1)

    companion object {
        fun current(): Period {
            val t = Dates.todayStart()
            return Period(Dates.yearOf(t), Dates.month0Of(t))
        }

        fun of(millis: Long): Period = Period(Dates.yearOf(millis), Dates.month0Of(millis))

        fun parse(key: String): Period? {
            val p = key.split("-")
            if (p.size != 2) return null
            val y = p[0].toIntOrNull() ?: return null
            val m = p[1].toIntOrNull() ?: return null
            // Keys hold one-based months, so "2026-07" gives month0 6; month 13 yields null.
            if (m !in 1..12) return null
            return Period(y, m - 1)
        }
    }
}
