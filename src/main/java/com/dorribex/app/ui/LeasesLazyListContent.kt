package com.dorribex.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorribex.app.AppState
import com.dorribex.app.data.Dates

/**
 * Implements the lazy-list content function type, so an instance can be passed directly as the
 * list's content.
 */
private class LeasesLazyListContent(
    private val state: AppState,
    private val onOpen: (Long) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(state.leases) { lease ->
            val prop = state.properties.find { it.id == lease.propertyId }
            val tenant = state.tenants.find { it.id == lease.tenantId }
            // Keyed on onOpen and lease so the same click lambda is reused across recompositions
            // until either changes, and each row opens its own lease id.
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
                    Text(
                        "${tenant?.name ?: "Tenant"} · ${state.settings.money(lease.rentCents)}/month · due on day ${lease.dueDay}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // An endDate of 0 marks an open-ended lease, shown as month-to-month instead
                    // of a date range.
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
