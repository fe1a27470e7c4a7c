/*
 * Composables for the payment editor's rows, each reading and writing MutableStates held by the
 * caller. The lease and month pickers keep the two selections consistent, and for a new payment
 * the month picker fills in the amount from state.obligations.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.dorribex.app.AppState
import com.dorribex.app.data.Db
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Period
import com.dorribex.app.data.Settings

// The payment editor's rows, called from PaymentEditorLazyColumnContent.

/** Picking a lease keeps the month when the lease bills it, else takes its latest billed month. */
@Composable
fun LeaseSelectorItem(
    selectedLease: Lease?, state: AppState, maxPeriod: Period,
    leaseIdState: MutableState<Long>, periodState: MutableState<Period>,
) {
    // The same label is used for the field text and for the options, for example "Elm House ·
    // Ann", which is the text the tests pick.
    val label = { l: Lease -> "${l.propertyName} · ${l.tenantName}" }
    PickerField("Lease", selectedLease?.let(label) ?: "", state.leases, label) { lease ->
        leaseIdState.value = lease.id
        val billed = lease.billedPeriods(maxPeriod)
        // If the current month is not billed by the new lease, the month jumps to the last billed
        // one. If the lease bills no months, the month is left as it was.
        if (periodState.value !in billed) billed.lastOrNull()?.let { periodState.value = it }
    }
}

/** For a new payment, picking a month sets the amount to what is outstanding for it. */
@Composable
fun PeriodPickerItem(
    selectedLease: Lease?, state: AppState, minPeriod: Period, maxPeriod: Period,
    periodState: MutableState<Period>, leaseIdState: MutableState<Long>, existing: Payment?,
    amountTextState: MutableState<String>,
) {
    // Months are billed up to maxPeriod, and those before minPeriod are then dropped. With no
    // lease selected the list is empty.
    val periods = selectedLease?.billedPeriods(maxPeriod).orEmpty().filter { it >= minPeriod }
    PickerField("Month", periodState.value.label, periods, { it.label }) { p ->
        periodState.value = p
        // When editing a saved payment, picking a month leaves its amount alone.
        if (existing == null) {
            val ob = state.obligations.find { it.leaseId == leaseIdState.value && it.period == p }
            // With no matching obligation, or a negative outstanding amount, the result is 0.
            // Example: rent 100000 cents with 25000 paid gives 75000, which the tests expect to
            // appear as "750".
            amountTextState.value = Settings.moneyInput((ob?.outstandingCents ?: 0L).coerceAtLeast(0L))
        }
    }
}

@Composable
fun AmountFieldItem(amountTextState: MutableState<String>, state: AppState) {
    OutlinedTextField(value = amountTextState.value, onValueChange = { amountTextState.value = it },
        label = { Text("Amount (${state.settings.currencyCode})") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth())
}

@Composable
fun PaidDateItem(paidDateState: MutableState<Long>) {
    DateField("Paid on", paidDateState.value) { paidDateState.value = it }
}

@Composable
fun MethodItem(methodState: MutableState<String>) {
    // The options are Db.METHODS, shown exactly as stored.
    PickerField("Method", methodState.value, Db.METHODS, { it }) { methodState.value = it }
}

/** The note field's onValueChange. */
class NoteChangeHandler(private val noteState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // The text is stored unfiltered, so every keystroke replaces the note.
        noteState.value = text
    }
}
