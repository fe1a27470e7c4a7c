/*
 * Covers the Settings tab: the currency and grace days stored and shown on the dashboard, the full
 * wipe, and the notification button's two paths depending on whether POST_NOTIFICATIONS is
 * granted.
 */
package com.dorribex.app

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings as SystemSettings
import androidx.compose.ui.test.onAllNodesWithText
import com.dorribex.app.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTestBase() {
    @Test fun currencyGraceDaysAndDeleteEverything() {
        seedLease(monthsAgo(0))
        launch()
        tab("Settings")
        pick("Currency", "EUR — Euro")
        // The grace-days field is found by its current text "0". Typing 75 stores 60, as asserted
        // next.
        type("0", "75")
        assertEquals(60, Settings(context).graceDays)
        tab("Home")
        // Amounts on the dashboard now use the euro sign.
        rule.onAllNodesWithText("€1,000.00")[0].assertExists()

        tab("Settings")
        scrollTo("Delete everything")
        click("Delete everything")
        click("Yes")
        tab("Home")
        text("No properties yet").assertExists()
        // Properties, leases and tenants are all emptied.
        assertEquals(0, db.properties().size + db.leases().size + db.tenants().size)
    }

    @Test fun notificationButtonAsksThenOpensSystemSettingsWhenRefused() {
        launch()
        tab("Settings")
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click("Notifications are on")
        // With the permission already granted, the button starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(activity.application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click("Notifications are on")
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // Robolectric gives no answer of its own, so the refusal is passed in by hand using the
        // recorded request code.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        // After a refusal, the app opens the system's notification settings for the app.
        assertEquals(SystemSettings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
