/*
 * Renders the payment at a given list index as a clickable ledger card. The payment's lease is
 * found in the app state by id, and the property and tenant are found through that lease. Any
 * missing link falls back to placeholder text rather than failing. The period key is shown as its
 * parsed label when it parses, and raw otherwise. Tapping the card passes the payment id to the
 * supplied callback.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorribex.app.AppState
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Period

class LedgerItemContent(
    private val items: List<Payment>,
    private val state: AppState,
    private val onOpen: (Long) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val p = items[index]
        // Each lookup is a linear scan per row; with no matching lease, both property and tenant
        // stay null.
        val lease = state.leases.firstOrNull { it.id == p.leaseId }
        val prop = lease?.let { l -> state.properties.firstOrNull { it.id == l.propertyId } }
        val tenant = lease?.let { l -> state.tenants.firstOrNull { it.id == l.tenantId } }
        // A key that fails to parse is shown exactly as stored.
        val periodLabel = Period.parse(p.periodKey)?.label ?: p.periodKey
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onOpen(p.id) }) {
            Row(
                Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    Text(
                        "${prop?.name ?: "Property"} · ${tenant?.name ?: "Tenant"}",
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        "$periodLabel · paid ${Dates.format(p.paidDate)} · ${p.method}",
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Empty or whitespace-only notes add no third line.
                    if (p.note.isNotBlank()) {
                        Text(p.note, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The amount stays in integer cents until the settings' money function formats it.
                Text(
                    state.settings.money(p.amountCents),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
