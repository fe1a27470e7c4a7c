/*
 * Checks, on the plain JVM, the rules for periods, calendar dates, lease billing and ending,
 * obligation status and money text. The lease helper builds an unsaved lease with id 1, rent
 * 100_00 and due day 5. Its end defaults to 0, which the leaseEnds test treats as no end.
 */
package com.dorribex.app.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the screens rest on, without Android. */
class RulesTest {
    private fun lease(start: Long, end: Long = 0, rent: Long = 100_00) =
        Lease(id = 1, propertyId = 1, tenantId = 1, rentCents = rent, dueDay = 5, startDate = start, endDate = end)

    @Test fun periodKeysParseAndOrder() {
        // month0 is zero-based, so month 6 is keyed as "07".
        assertEquals("2026-07", Period(2026, 6).key)
        assertEquals(Period(2026, 6), Period.parse("2026-07"))
        // Out-of-range months, a missing month, a non-numeric year, an extra day part and the
        // empty string all parse to null. Each input is passed as the assertion message.
        listOf("2026-13", "2026-00", "2026", "x-01", "2026-07-01", "").forEach { assertNull(it, Period.parse(it)) }
        // next rolls December (11) over to January of the following year.
        assertEquals(Period(2027, 0), Period(2026, 11).next())
        assertEquals("January 2027", Period(2027, 0).label)
        assertTrue(Period(2026, 11) < Period(2027, 0))
        assertEquals(0, Period(2026, 3).compareTo(Period(2026, 3)))
        val locale = java.util.Locale.getDefault()
        // Under this Arabic locale the key must keep ASCII digits. The default locale is restored
        // in finally so later tests are not affected.
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar-EG"))
        try {
            assertEquals("2026-07", Period(2026, 6).key)
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test fun dateStartFallsOnTheMonthsLastDay() {
        // Day 31 of February (month0 1) clamps to the 28th in 2025 and to the 29th in leap year
        // 2024.
        assertEquals(Dates.dateStart(2025, 1, 28), Dates.dateStart(2025, 1, 31))
        assertEquals(Dates.dateStart(2024, 1, 29), Dates.dateStart(2024, 1, 31))
        assertEquals("Feb 29, 2024", Dates.format(Dates.dateStart(2024, 1, 31)))
        assertEquals(-3L, Dates.daysUntil(Dates.addDays(Dates.todayStart(), -3)))
    }

    @Test fun billedPeriodsStopAtTheEndAndStartAfterUpTo() {
        val upTo = Period(2026, 6)
        val ended = lease(Dates.dateStart(2026, 1, 15), Dates.dateStart(2026, 3, 10))
        // A lease from Feb 15 to Apr 10, 2026 bills February through April only, not up to July.
        assertEquals(listOf(Period(2026, 1), Period(2026, 2), Period(2026, 3)), ended.billedPeriods(upTo))
        // A lease that starts in August, after upTo, bills no periods.
        assertEquals(emptyList<Period>(), lease(Dates.dateStart(2026, 7, 1)).billedPeriods(upTo))
        // The due date puts due day 5 into the upTo month (July 5, 2026) even though this lease
        // has already ended.
        assertEquals(Dates.dateStart(2026, 6, 5), ended.dueDate(upTo))
    }

    @Test fun leaseEndsOnlyAfterItsEndDay() {
        val today = Dates.todayStart()
        // A lease ending today is not yet ended; it counts as ended only from the day after its
        // end date.
        assertFalse(lease(0, end = today).isEnded(today))
        assertTrue(lease(0, end = Dates.addDays(today, -1)).isEnded(today))
        assertFalse(lease(0).isEnded(today))
    }

    @Test fun obligationStatusOutstandingAndLateness() {
        val past = Dates.addDays(Dates.todayStart(), -4)
        // Builds an obligation on the 100_00 lease with no names, due four days ago by default.
        fun ob(paid: Long, due: Long = past) = Obligation(lease(0), null, null, Period.of(due), due, paid)
        assertEquals(PeriodStatus.UNPAID, ob(0).status)
        assertEquals(PeriodStatus.PARTIAL, ob(40_00).status)
        // 100_00 rent minus 40_00 paid leaves 60_00 outstanding.
        assertEquals(60_00L, ob(40_00).outstandingCents)
        assertEquals(PeriodStatus.PAID, ob(120_00).status)
        // An overpayment of 120_00 gives a negative outstanding of -20_00.
        assertEquals(-20_00L, ob(120_00).outstandingCents)
        assertTrue(ob(40_00).isOverdue)
        assertEquals(4L, ob(0).daysLate)
        assertFalse(ob(100_00).isOverdue)
        // A period due today is not overdue yet.
        assertFalse(ob(0, due = Dates.todayStart()).isOverdue)
        // With no names given, the place label falls back to "Property".
        assertEquals("Property", ob(0).placeLabel())
    }

    @Test fun moneyParsingAndInput() {
        // Surrounding spaces and the thousands comma are dropped, and the amount becomes cents:
        // 1,200.50 gives 120050.
        assertEquals(120050L, Settings.parseMoney(" 1,200.50 "))
        assertEquals(29L, Settings.parseMoney("0.29"))
        assertNull(Settings.parseMoney("-5"))
        assertNull(Settings.parseMoney("   "))
        assertNull(Settings.parseMoney("12a"))
        // Whole amounts are written without decimals, and others with two places.
        assertEquals("1200", Settings.moneyInput(120000))
        assertEquals("1200.50", Settings.moneyInput(120050))
    }
}
