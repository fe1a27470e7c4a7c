/*
 * Renders the action buttons for one lease inside a lazy list item: a mark-ended button, shown
 * only while the lease is not yet ended, then a delete button. The delete button does not delete
 * anything itself; it only sets the shared showDelete flag to true, and whatever reads that flag
 * decides what comes next. Ending a lease goes through MarkLeaseEndedAction, which writes to the
 * database and reloads state.
 */
package com.dorribex.app.ui

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dorribex.app.AppState
import com.dorribex.app.data.Lease

class LeaseActionsItem(
    private val lease: Lease,
    private val state: AppState,
    private val context: Context,
    private val showDelete: MutableState<Boolean>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(6.dp))
        // Once the lease has ended the button is hidden, so a later press cannot overwrite its end
        // date with a newer day.
        if (!lease.isEnded()) {
            OutlinedButton(onClick = MarkLeaseEndedAction(state, lease, context), modifier = Modifier.fillMaxWidth()) {
                Text("Mark ended (today)")
            }
        }
        // remember keeps one ShowDeleteAction across recompositions, while MarkLeaseEndedAction is
        // built anew on each one.
        TextButton(
            onClick = remember { ShowDeleteAction(showDelete) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colorScheme.error,
            ),
        ) {
            Text("Delete lease (payments too)")
        }
    }
}
