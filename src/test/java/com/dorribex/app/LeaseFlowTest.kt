/*
 * Each test seeds its own rows, launches the app, and drives one flow end to end. It checks both
 * the toasts raised for refused input and the db rows left after saving, editing or deleting.
 */
package com.dorribex.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Property
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Leases list, the lease editor and detail, the Ledger and the payment editor. */
class LeaseFlowTest : AppTestBase() {
    /**
     * The save button sits at the end of the list, so it must be scrolled into view before it can
     * be clicked.
     */
    private fun saveLease() { scrollTo("Save lease"); click("Save lease") }

    /**
     * Errors are fixed one at a time, so each toast shows which check comes next: property, then
     * tenant name, then rent.
     */
    @Test fun leaseEditorRefusesBadInputThenSavesAndShowsTheDetail() {
        db.insertProperty(Property(name = "Elm House"))
        launch()
        tab("Leases")
        text("No leases yet").assertIsDisplayed()
        click("+")
        saveLease()
        assertEquals("Select a property first", toast())
        pick("Property *", "Elm House")
        saveLease()
        assertEquals("Tenant name is required", toast())
        type("Tenant full name *", "Bo")
        // A rent of 0 is refused even though it parses as a number.
        type("Monthly rent (USD) *", "0")
        saveLease()
        assertEquals("Enter a valid monthly rent", toast())
        type("Monthly rent (USD) *", "1200")
        saveLease()

        // After saving, the detail screen opens, showing the default due day of 1.
        text("$1,200.00/month · due on day 1").assertIsDisplayed()
        Espresso.pressBack()
        clickable("Elm House").assertIsDisplayed()
        text("Bo · $1,200.00/month").assertIsDisplayed()
        // A lease saved without an end date is listed as month-to-month.
        text("month-to-month").assertIsDisplayed()
    }

    @Test fun editRefusesAnEndBeforeTheStart() {
        // The lease starts on the 1st of this month and ends 40 days before today, so its end
        // comes before its start and the list shows it as Ended.
        seedLease(monthsAgo(0), end = Dates.addDays(Dates.todayStart(), -40))
        launch()
        tab("Leases")
        text("Ended").assertIsDisplayed()
        click("Elm House")
        click("Edit")
        text("Ann").assertIsDisplayed()
        // Nothing is changed in the editor, yet saving is still refused because of the stored
        // dates.
        saveLease()
        assertEquals("End date is before the start date", toast())
    }

    @Test fun recordEditAndDeleteAPaymentFromTheLeaseMonths() {
        val lease = seedLease(monthsAgo(1))
        launch()
        tab("Leases")
        text("Overdue").assertIsDisplayed()
        click("Elm House")
        text("555-0100").assertIsDisplayed()
        // Two buttons appear here. The first records last month, which the clicks on monthsAgo(1)
        // further on rely on.
        rule.onAllNodesWithText("Record payment").assertCountEquals(2)
        rule.onAllNodesWithText("Record payment")[0].performClick()
        // The amount is prefilled with the full rent of 1000.
        rule.onNodeWithText("1000").assertExists()
        click("Save payment")

        click(monthsAgo(1).label)
        text("Edit payment").assertIsDisplayed()
        type("Amount (USD)", "900")
        click("Save payment")
        clickable(monthsAgo(1).label).assertTextContains("$900.00")
        // The edit changed the one payment in place rather than adding another.
        assertEquals(listOf(lease), db.payments().map { it.leaseId })

        click(monthsAgo(1).label)
        click("Delete payment")
        click("Yes")
        assertEquals(0, db.payments().size)
    }

    @Test fun markEndedAndDeleteTheLease() {
        val lease = seedLease(monthsAgo(0))
        pay(lease, monthsAgo(0), 1000_00)
        launch()
        tab("Leases")
        text("Active").assertIsDisplayed()
        click("Elm House")
        scrollTo("Delete lease")
        click("Mark ended (today)")
        assertEquals("Lease marked as ended today", toast())
        // Marking the lease ended stores today's local midnight as its end date.
        assertEquals(Dates.todayStart(), db.lease(lease)!!.endDate)
        click("Delete lease (payments too)")
        click("Yes")
        text("No leases yet").assertIsDisplayed()
        // Deleting the lease also removes its payment.
        assertEquals(0, db.leases().size + db.payments().size)
    }

    @Test fun ledgerListsPaymentsAndRecordsANewOne() {
        val lease = seedLease(monthsAgo(1))
        // 250.00 of the 1000.00 rent is paid, leaving 750.00 outstanding.
        pay(lease, monthsAgo(1), 250_00, method = "Check", note = "first part")
        launch()
        tab("Ledger")
        text("Elm House · Ann").assertIsDisplayed()
        text("${monthsAgo(1).label} · paid ${Dates.format(Dates.todayStart())} · Check").assertIsDisplayed()
        text("first part").assertIsDisplayed()
        text("$250.00").assertIsDisplayed()
        click("Elm House · Ann")
        text("Edit payment").assertIsDisplayed()
        Espresso.pressBack()

        click("+")
        // No lease is chosen yet, so the save is refused.
        click("Save payment")
        assertEquals("Select a lease first", toast())
        pick("Lease", "Elm House · Ann")
        pick("Month", monthsAgo(1).label)
        // Picking the month fills in the 750 still owed.
        rule.onNodeWithText("750").assertExists()
        type("Amount (USD)", "0")
        click("Save payment")
        assertEquals("Enter a valid amount", toast())
        type("Amount (USD)", "750")
        pick("Method", "Card")
        click("Save payment")
        text("$750.00").assertIsDisplayed()
        // The ledger now holds two rows, the seeded 250.00 and the new 750.00.
        assertEquals(listOf(250_00L, 750_00L), db.payments().map { it.amountCents }.sorted())
    }
}
