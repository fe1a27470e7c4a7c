/*
 * Renders one lease obligation as a full-width row, with the period label and due date on the left
 * and the outstanding amount and a record-payment button on the right. Amounts are formatted
 * through state.settings.money, and the button only passes the period key to onRecordPayment,
 * leaving the recording to the caller.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorribex.app.AppState
import com.dorribex.app.R
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Obligation

/** Per-month obligation card for a lease: period, due date, paid and outstanding amounts, plus record-payment shortcut. */
@Composable
fun LeaseObligationCard(
    ob: Obligation,
    state: AppState,
    onRecordPayment: (String) -> Unit,
) {
    // SpaceBetween pushes the two columns to opposite edges of the row.
    Row(
        Modifier
            .padding(12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column {
            Text(ob.period.label, fontWeight = FontWeight.SemiBold)
            // The paid suffix appears only when paidCents is above zero, so 0 paid shows just "Due
            // <date>".
            Text(
                "Due ${Dates.format(ob.dueDate)}" +
                    if (ob.paidCents > 0) " · ${state.settings.money(ob.paidCents)} paid" else "",
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column {
            Text(state.settings.money(ob.outstandingCents), fontWeight = FontWeight.Bold)
            // The callback receives period.key, not the label shown above.
            TextButton(onClick = { onRecordPayment(ob.period.key) }) { Text(stringResource(R.string.dash_record_payment)) }
        }
    }
}
