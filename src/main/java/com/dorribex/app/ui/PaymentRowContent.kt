/*
 * Draws one payment as a padded, full-width row. The left side holds the period label, with the
 * paid date and payment method on a line below it, and the formatted amount sits on the right.
 * SpaceBetween pushes these two children to opposite edges. Top alignment keeps the amount level
 * with the label instead of centring it against the two-line column.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dorribex.app.AppState
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Payment

class PaymentRowContent(
    private val state: AppState,
    private val payment: Payment,
    private val periodLabel: String,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column {
                Text(periodLabel, fontWeight = FontWeight.SemiBold)
                Text(
                    Dates.format(payment.paidDate) + " · " + payment.method,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The amount stays in cents until settings.money turns it into display text.
            Text(state.settings.money(payment.amountCents), fontWeight = FontWeight.Bold)
        }
    }
}
