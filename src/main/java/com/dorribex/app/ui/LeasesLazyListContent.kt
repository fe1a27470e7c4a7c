/*
 * Shows every lease as a tappable card, or a prompt to add one when there are none. LeasesScreen
 * reads state.tick so that it recomposes when data changes. It then hands LazyColumn a
 * LeasesLazyListContent object, which builds one card per lease. Each card looks up its property
 * and tenant by id and shows a status chip from LeaseStatusChip, which scans the obligations.
 * Tapping a card passes the lease id to onOpen, and the + button calls onNew.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorribex.app.AppState
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Lease

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeasesScreen(state: AppState, onNew: () -> Unit, onOpen: (Long) -> Unit) {
    // Read so that data changes recompose this screen
    state.tick
    Scaffold(topBar = { TopAppBar(title = { Text("Leases") }) }, floatingActionButton = {
        FloatingActionButton(onClick = onNew) { Text("+") }
    }) { pad ->
        if (state.leases.isEmpty()) {
            Column(Modifier.fillMaxSize().padding(pad).padding(24.dp)) {
                Text("No leases yet. Tap + to set up the first one.")
            }
        } else {
            // The content is a callable object rather than a lambda, and LazyColumn invokes it
            // with its LazyListScope to declare the items.
            LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp), content = LeasesLazyListContent(state, onOpen))
        }
    }
}

/** The lease's standing: Ended, else Overdue while a month is overdue, else Active. */
@Composable
fun LeaseStatusChip(state: AppState, lease: Lease) {
    // Branch order matters: an ended lease shows Ended even if it still has overdue obligations,
    // and Overdue wins over Active.
    val (label, color) = when {
        lease.isEnded() -> "Ended" to Color(0xFF616161)
        // Scans the whole obligations list for each chip, so the cost grows with the total number
        // of obligations, not just this lease's.
        state.obligations.any { it.leaseId == lease.id && it.isOverdue } -> "Overdue" to Color(0xFFC62828)
        else -> "Active" to Color(0xFF2E7D32)
    }
    Text(label, color = Color.White, style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.background(color, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp))
}

/**
 * Implementing the function type (LazyListScope) -> Unit lets an instance be passed directly as
 * LazyColumn's content.
 */
private class LeasesLazyListContent(
    private val state: AppState,
    private val onOpen: (Long) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(state.leases) { lease ->
            val prop = state.properties.find { it.id == lease.propertyId }
            val tenant = state.tenants.find { it.id == lease.tenantId }
            // Keying remember on onOpen and lease reuses the same click lambda across
            // recompositions until either key changes.
            Card(Modifier.fillMaxWidth().clickable(onClick = remember(onOpen, lease) { { onOpen(lease.id) } })) {
                Column(Modifier.padding(14.dp)) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(prop?.name ?: "Property", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        LeaseStatusChip(state, lease)
                    }
                    // Rent is held in cents and formatted through settings.money, and a missing
                    // tenant shows as "Tenant".
                    Text(
                        "${tenant?.name ?: "Tenant"} · ${state.settings.money(lease.rentCents)}/month · due on day ${lease.dueDay}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // An endDate of 0L marks a month-to-month lease, so only the start date is
                    // shown; otherwise the start → end range is printed.
                    Text(
                        if (lease.endDate == 0L) {
                            "From ${Dates.format(lease.startDate)} · month-to-month"
                        } else {
                            "${Dates.format(lease.startDate)} → ${Dates.format(lease.endDate)}"
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
