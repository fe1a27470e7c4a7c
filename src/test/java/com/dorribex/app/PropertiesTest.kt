/*
 * Takes a single property through add, edit and delete, and checks that deleting it also removes
 * its lease and payments.
 */
package com.dorribex.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test

class PropertiesTest : AppTestBase() {
    @Test fun addEditAndDeleteWithItsLeasesAndPayments() {
        pay(seedLease(monthsAgo(1)), monthsAgo(1), 1000_00)
        launch()
        tab("Properties")
        text("Elm House").assertIsDisplayed()
        // Expects a "—" node, since the seeded property sets only a name.
        rule.onNodeWithText("—").assertExists()
        text("Leases: 1").assertExists()

        click("+")
        type("Property name", "Oak Flat")
        type("Address", "1 Oak Road")
        click("Save")
        text("Oak Flat").assertIsDisplayed()
        text("1 Oak Road").assertIsDisplayed()

        click("Elm House")
        text("Ann").assertIsDisplayed()
        click("Edit")
        type("Property name", "Elm Court")
        click("Save")
        text("Elm Court").assertIsDisplayed()

        scrollTo("Delete property")
        click("Delete property")
        click("Yes")
        text("Oak Flat").assertIsDisplayed()
        // "Elm" is matched as a substring, so neither Elm House nor Elm Court may remain.
        text("Elm").assertDoesNotExist()
        // The property's lease and its payment are gone along with it.
        assertEquals(0, db.leases().size + db.payments().size)
    }
}
