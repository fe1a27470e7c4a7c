/*
 * Seeds one lease that began two months ago and ends in 40 days, pays the middle month only in
 * part, and checks the dashboard's summary, overdue and ending sections. It then records the rest
 * of that month from the overdue row.
 */
package com.dorribex.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.dorribex.app.data.Dates
import org.junit.Assert.assertEquals
import org.junit.Test

class DashboardTest : AppTestBase() {
    @Test fun showsTheMonthOverdueEndingAndRecordsFromTheOverdueRow() {
        // 40 days ahead falls inside the 60-day "ending" window checked below.
        val lease = seedLease(monthsAgo(2), end = Dates.addDays(Dates.todayStart(), 40))
        pay(lease, monthsAgo(2), 1000_00)
        // 1000.00 minus 400.00 leaves 600.00, which makes last month the only overdue one.
        pay(lease, monthsAgo(1), 400_00)
        pay(lease, monthsAgo(0), 1000_00)
        launch()

        text("This month · ${monthsAgo(0).label}")
        rule.onAllNodesWithText("$1,000.00").assertCountEquals(2)
        rule.onNodeWithText("$0.00").assertExists()
        text("Overdue (1)").assertExists()
        text("Outstanding: $600.00").assertExists()
        text("${monthsAgo(1).label} rent").assertExists()
        text("Leases ending within 60 days (1)").assertExists()
        text("Elm House in 40 days").assertExists()
        scrollTo("2/3")
        text("$1,000.00/month · due on day 1").assertExists()

        click("Record payment")
        // The new payment opens prefilled with 600, the outstanding amount.
        rule.onNodeWithText("600").assertExists()
        text(monthsAgo(1).label).assertExists()
        click("Save payment")
        text("All good").assertExists()
        // The remainder is saved as a second payment row for the month, so the 400.00 row stays as
        // it was.
        assertEquals(listOf(400_00L, 600_00L), db.payments().filter { it.periodKey == monthsAgo(1).key }.map { it.amountCents }.sorted())
    }
}
