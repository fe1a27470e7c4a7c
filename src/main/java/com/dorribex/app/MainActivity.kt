/*
 * Hosts the app's single activity and its Compose navigation. onCreate builds an AppState from Db
 * and Settings, calls reload, syncs reminders from the database, and only then sets AppRoot as the
 * content. AppRoot keeps a back stack of Screen values in Compose state, and the last entry
 * decides which screen is drawn. Each screen gets callbacks that push, pop or reset that stack,
 * and permission results reach NotificationAuthorizer through the activity.
 */
package com.dorribex.app

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dorribex.app.data.Db
import com.dorribex.app.data.Settings
import com.dorribex.app.ui.DataReminders
import com.dorribex.app.ui.DashboardScreen
import com.dorribex.app.ui.LedgerScreen
import com.dorribex.app.ui.LeaseDetailScreen
import com.dorribex.app.ui.LeaseEditorScreen
import com.dorribex.app.ui.LeasesScreen
import com.dorribex.app.ui.NotificationAuthorizer
import com.dorribex.app.ui.PaymentEditorScreen
import com.dorribex.app.ui.PropertiesScreen
import com.dorribex.app.ui.PropertyDetailScreen
import com.dorribex.app.ui.PropertyEditorScreen
import com.dorribex.app.ui.SettingsScreen

/**
 * Extension on any Context, so any code holding a Context can show a short toast with one call.
 */
fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each run of onCreate builds a new AppState, and reload and the reminder sync both happen
        // before setContent, so they come before the first composition.
        val state = AppState(Db(this), Settings(this))
        state.reload()
        DataReminders.syncFromDatabase(this)
        setContent { MaterialTheme { AppRoot(state) } }
    }

    @Deprecated("Still the way a plain ComponentActivity receives requestPermissions results")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the super call and hands the request code and grant results to
        // NotificationAuthorizer.
        NotificationAuthorizer.onResult(requestCode, grantResults)
    }
}

@Composable
fun AppRoot(state: AppState) {
    // Simple screen back-stack + bottom-nav based navigation.
    val backStack = remember { mutableStateListOf<Screen>(Screen.Dashboard) }
    // backStack is a snapshot state list, so every push or pop recomposes AppRoot and redraws the
    // screen chosen from the new last entry.
    val current = backStack.last()
    fun push(s: Screen) { backStack.add(s) }
    // Never removes the root entry, so the stack always holds at least one screen and
    // backStack.last() cannot throw.
    fun pop() { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }
    // Drops all history, so after a tab switch the stack has one entry and back is no longer
    // intercepted.
    fun goTab(s: Screen) { backStack.clear(); backStack.add(s) }

    // Enabled only when there is an entry to pop. With one entry, system back falls through to the
    // activity's default handling.
    BackHandler(enabled = backStack.size > 1) { pop() }

    val tabScreens = listOf(Screen.Dashboard, Screen.Properties, Screen.Leases, Screen.Ledger, Screen.SettingsScr)
    // Detail and editor screens are not in this list, so the bottom bar hides on them. For
    // example, Dashboard then LeaseDetail gives a stack of two whose last entry is not a tab, so
    // no bar is shown.
    val onTopLevel = current in tabScreens

    Scaffold(
        bottomBar = {
            if (onTopLevel) {
                NavigationBar {
                    val items = listOf(
                        Triple("Home", Icons.Filled.Dashboard, Screen.Dashboard),
                        Triple("Properties", Icons.Filled.Home, Screen.Properties),
                        Triple("Leases", Icons.Filled.Description, Screen.Leases),
                        Triple("Ledger", Icons.Filled.AccountBalance, Screen.Ledger),
                        Triple("Settings", Icons.Filled.Settings, Screen.SettingsScr),
                    )
                    items.forEach { (label, icon, screen) ->
                        NavigationBarItem(
                            selected = current == screen,
                            onClick = { if (current != screen) goTab(screen) },
                            icon = { Icon(icon, contentDescription = label) },
                            label = { Text(label) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Binding s exposes the ids carried by data screens. Most editors pop on both of their
            // callbacks. The first callback of LeaseNew instead pops itself and pushes the new
            // lease's detail, so back from that detail returns to the screen that opened the
            // editor.
            when (val s = current) {
                is Screen.Dashboard -> DashboardScreen(
                    state,
                    { push(Screen.LeaseDetail(it)) },
                    { leaseId, periodKey -> push(Screen.PaymentNew(leaseId, periodKey)) },
                    { push(Screen.PropertyNew) },
                )
                is Screen.Properties -> PropertiesScreen(state, { push(Screen.PropertyNew) }, { push(Screen.PropertyDetail(it)) })
                is Screen.Leases -> LeasesScreen(state, { push(Screen.LeaseNew) }, { push(Screen.LeaseDetail(it)) })
                is Screen.Ledger -> LedgerScreen(state, { push(Screen.PaymentNew()) }, { push(Screen.PaymentEdit(it)) })
                is Screen.SettingsScr -> SettingsScreen(state)

                is Screen.PropertyNew -> PropertyEditorScreen(state, null, { pop() }, { pop() })
                is Screen.PropertyEdit -> PropertyEditorScreen(state, s.id, { pop() }, { pop() })
                is Screen.PropertyDetail -> PropertyDetailScreen(
                    state, s.id, { push(Screen.PropertyEdit(s.id)) }, { push(Screen.LeaseDetail(it)) }, { push(Screen.LeaseNew) }, { pop() }, { pop() },
                )
                is Screen.LeaseNew -> LeaseEditorScreen(state, null, { pop(); push(Screen.LeaseDetail(it)) }, { pop() })
                is Screen.LeaseEdit -> LeaseEditorScreen(state, s.id, { pop() }, { pop() })
                is Screen.LeaseDetail -> LeaseDetailScreen(
                    state, s.id,
                    { push(Screen.LeaseEdit(s.id)) },
                    { push(Screen.PaymentNew(s.id, it)) },
                    { push(Screen.PaymentEdit(it)) },
                    { pop() }, { pop() },
                )
                is Screen.PaymentNew -> PaymentEditorScreen(state, null, s.leaseId, s.periodKey, { pop() }, { pop() })
                is Screen.PaymentEdit -> PaymentEditorScreen(state, s.id, 0, "", { pop() }, { pop() })
                else -> {}
            }
        }
    }
}
