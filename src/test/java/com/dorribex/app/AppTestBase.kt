/*
 * Base for the Robolectric Compose tests. A test first writes rows through db, then calls launch
 * so MainActivity starts with that data, and then drives the UI by visible text through the
 * helpers below. activity is set only once launch has run.
 */
package com.dorribex.app

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Db
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Period
import com.dorribex.app.data.Property
import com.dorribex.app.data.Tenant
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Seeds the database, then launches MainActivity as a person opens the app. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h914dp")
abstract class AppTestBase {
    /**
     * The rule is empty because ActivityScenario in launch starts the activity; the rule only
     * finds and drives the composed nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The database opens only on first use, whether for seeding or for checking rows.
     */
    val db by lazy { Db(context) }
    /**
     * Reading this before launch throws.
     */
    lateinit var activity: MainActivity
    private var scenario: ActivityScenario<MainActivity>? = null

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    /**
     * scenario is null in tests that never launch, so close does nothing there.
     */
    @After fun close() { scenario?.close() }

    fun monthsAgo(n: Int): Period {
        var p = Period.current()
        // Each step takes the day before the 1st of month p, which lies in the month before. From
        // March, n = 2 gives February and then January.
        repeat(n) { p = Period.of(Dates.addDays(Dates.dateStart(p.year, p.month0, 1), -1)) }
        return p
    }

    /** "Elm House" let to "Ann" at 1,000.00 due on the 1st, from the start of [start]. */
    fun seedLease(start: Period, end: Long = 0): Long {
        // Every call inserts a new property and tenant, so two calls give two separate "Elm House"
        // rows.
        val property = db.insertProperty(Property(name = "Elm House"))
        val tenant = db.insertTenant(Tenant(name = "Ann", phone = "555-0100"))
        // 1000_00 cents is 1,000.00 a month, with rent due on day 1.
        return db.insertLease(Lease(propertyId = property, tenantId = tenant, rentCents = 1000_00, dueDay = 1,
            startDate = Dates.dateStart(start.year, start.month0, 1), endDate = end))
    }

    /**
     * The payment is dated today but counted toward the month given by period.key.
     */
    fun pay(leaseId: Long, period: Period, cents: Long, method: String = "Cash", note: String = "") =
        db.insertPayment(Payment(leaseId = leaseId, periodKey = period.key, amountCents = cents,
            paidDate = Dates.todayStart(), method = method, note = note))

    /**
     * This matches on a substring, so "Overdue" also finds "Overdue (1)".
     */
    fun text(s: String): SemanticsNodeInteraction = rule.onNodeWithText(s, substring = true)
    /**
     * Requiring a click action skips plain labels that show the same text.
     */
    fun clickable(s: String) = rule.onNode(hasText(s) and hasClickAction())
    fun click(s: String) { clickable(s).performClick() }
    fun tab(label: String) = click(label)
    fun type(label: String, value: String) { rule.onNodeWithText(label).performTextReplacement(value) }
    /**
     * Scrolls the field into view, opens it, then clicks the one clickable node that shows the
     * option.
     */
    fun pick(field: String, option: String) { scrollTo(field); click(field); rule.onNode(hasText(option) and hasClickAction()).performClick() }
    /**
     * Assumes there is exactly one scrollable node on screen.
     */
    fun scrollTo(s: String) { rule.onNode(hasScrollAction()).performScrollToNode(hasText(s, substring = true)) }
    /**
     * Gives the text of the latest toast, or null if none has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
