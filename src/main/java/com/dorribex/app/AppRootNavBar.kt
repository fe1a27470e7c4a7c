/*
 * Draws five bottom-bar items inside the caller's row. Each item is selected when the current
 * screen is that tab's Screen type, and a click hands the shared back stack to goTab with that
 * tab's root. All items use the same home icon and differ only in label, type check and target.
 * Selection depends only on the type of current, not on what else is on the stack.
 */
package com.dorribex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

@Composable
internal fun RowScope.AppRootNavBar(current: Screen, stack: SnapshotStateList<Screen>) {
    // Clicking the tab that is already selected still clears the stack, so any screens pushed
    // above that tab are dropped.
    NavigationBarItem(
        selected = current is Screen.Dashboard,
        onClick = { goTab(stack, Screen.Dashboard) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        label = { Text("Dash") },
    )
    NavigationBarItem(
        selected = current is Screen.Properties,
        onClick = { goTab(stack, Screen.Properties) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        label = { Text("Props") },
    )
    NavigationBarItem(
        selected = current is Screen.Leases,
        onClick = { goTab(stack, Screen.Leases) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        label = { Text("Leases") },
    )
    NavigationBarItem(
        selected = current is Screen.Ledger,
        onClick = { goTab(stack, Screen.Ledger) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        label = { Text("Pay") },
    )
    NavigationBarItem(
        selected = current is Screen.SettingsScr,
        onClick = { goTab(stack, Screen.SettingsScr) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        label = { Text("Set") },
    )
}
