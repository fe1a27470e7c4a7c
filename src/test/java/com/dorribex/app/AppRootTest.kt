package com.dorribex.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.espresso.Espresso
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppRootTest : AppTestBase() {
    @Test fun startShowsDashboardAndTabsBackAndHistoryWork() {
        launch()
        text("Dashboard").assertIsDisplayed()
        listOf("Home", "Properties", "Leases", "Ledger", "Settings")
            .forEach { clickable(it).assertIsDisplayed() }

        // A pushed editor hides the bar; system back returns to the dashboard.
        click("Add a property")
        text("New property").assertIsDisplayed()
        clickable("Ledger").assertDoesNotExist()
        Espresso.pressBack()
        text("Dashboard").assertIsDisplayed()

        tab("Ledger")
        rule.onAllNodesWithText("Ledger").assertCountEquals(2)
        click("+")
        text("Record payment").assertIsDisplayed()
        assertTrue(activity.onBackPressedDispatcher.hasEnabledCallbacks())
        Espresso.pressBack()
        clickable("Ledger").assertIsDisplayed()

        // The tab switch dropped the dashboard: back at the ledger is the system's, not AppRoot's.
        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
    }
}
