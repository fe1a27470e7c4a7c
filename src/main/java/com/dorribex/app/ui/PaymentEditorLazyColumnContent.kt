/*
 * Builds the items of a payment add-or-edit form, where every field reads and writes caller-owned
 * MutableState holders for lease, period, amount, date, method and note. With no leases only a
 * prompt appears; otherwise the editors, a save button and, when editing, a delete button follow.
 * Save checks the lease and amount, builds a Payment, inserts or updates it, reloads app state and
 * then calls onDone.
 */
package com.dorribex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dorribex.app.AppState
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Period
import com.dorribex.app.data.Settings
import com.dorribex.app.toast

/**
 * Content of the LazyColumn in the payment editor screen.
 */
internal class PaymentEditorLazyColumnContent(
    private val state: AppState,
    private val existing: Payment?,
    private val selectedLease: Lease?,
    private val maxPeriod: Period,
    private val leaseIdState: MutableState<Long>,
    private val periodState: MutableState<Period>,
    private val minPeriod: Period,
    private val amountTextState: MutableState<String>,
    private val paidDateState: MutableState<Long>,
    private val methodState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val context: Context,
    private val onDone: () -> Unit,
    private val showDeleteState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            // The two checks are exclusive: an empty lease list yields only this prompt item, so
            // no save button exists and nothing can be written.
            if (state.leases.isEmpty()) {
                item { Text(text = "Add a lease before recording payments") }
            }
            if (state.leases.isNotEmpty()) {
                item { LeaseSelectorItem(selectedLease, state, maxPeriod, leaseIdState, periodState) }
                // The picker receives both period bounds, and the value it leaves in periodState
                // is what save stores as periodKey.
                item { PeriodPickerItem(selectedLease, state, minPeriod, maxPeriod, periodState, leaseIdState, existing, amountTextState) }
                item { AmountFieldItem(amountTextState, state) }
                item { PaidDateItem(paidDateState) }
                item { MethodItem(methodState) }
                // remember keeps one NoteChangeHandler across recompositions of this item instead
                // of building a new one each time.
                item {
                    OutlinedTextField(
                        value = noteState.value,
                        onValueChange = remember { NoteChangeHandler(noteState) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Note") },
                    )
                }
                item {
                    Button(
                        onClick = {
                            val lid = leaseIdState.value
                            if (lid == 0L) {
                                context.toast("Select a lease first")
                            } else {
                                val units = Settings.parseMoney(amountTextState.value)
                                // A null parse result or any value at or below zero is rejected
                                // with a toast, so "0" or "-5" saves nothing.
                                if (units == null || units <= 0) {
                                    context.toast("Enter a valid amount")
                                } else {
                                    // Id 0 marks a new row; editing reuses the existing id so the
                                    // update targets the same record, and only the note is trimmed
                                    // before storing.
                                    val payment = Payment(
                                        id = existing?.id ?: 0L,
                                        leaseId = leaseIdState.value,
                                        periodKey = periodState.value.key,
                                        amountCents = units,
                                        paidDate = paidDateState.value,
                                        method = methodState.value,
                                        note = noteState.value.trim(),
                                    )
                                    // Whether an existing payment was passed decides insert versus
                                    // update; the built Payment is the same either way.
                                    if (existing == null) {
                                        state.db.insertPayment(payment)
                                    } else {
                                        state.db.updatePayment(payment)
                                    }
                                    // Reload only after the write so state reflects the saved
                                    // payment before onDone runs.
                                    state.reload()
                                    onDone()
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = "Save payment")
                    }
                }
                // Delete is offered only when editing a stored payment.
                if (existing != null) {
                    item {
                        // The click only raises the flag; DeletePaymentAction does the actual
                        // delete and clears the flag again.
                        TextButton(
                            // Opens the delete confirmation dialog
                            onClick = remember { { showDeleteState.value = true } },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                        ) {
                            Text(text = "Delete payment")
                        }
                    }
                }
            }
        }
    }
}
