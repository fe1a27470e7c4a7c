/*
 * Each function closes over one MutableState owned by LeaseEditorLazyColumnContent and returns the
 * composable lambda passed to item(content = ...). Typing or picking writes straight into that
 * state. No row parses or checks its value, so all conversion and validation happen in the save
 * row that reads the same states.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.dorribex.app.AppState

// The lease editor's rows, each a lazy item's content for LeaseEditorLazyColumnContent.

fun LeaseEditorPropertyItem(state: AppState, propertyId: MutableState<Long>): @Composable LazyItemScope.() -> Unit = {
    PickerField("Property *", state.properties.find { it.id == propertyId.value }?.name ?: "",
        state.properties, { it.name }) { propertyId.value = it.id }
}

/**
 * The label is built from settings.currencyCode at composition time, for example "Monthly rent
 * (USD) *", and the tests type into the field by that label. The Decimal keyboard is only a hint,
 * so any text can still reach rentText.
 */
fun LeaseEditorRentItem(rentText: MutableState<String>, state: AppState): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = rentText.value, onValueChange = { rentText.value = it },
        label = { Text("Monthly rent (${state.settings.currencyCode}) *") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth())
}

/**
 * The options are always days 1 to 31, whatever the month. The field shows dueDay.value as plain
 * text.
 */
fun LeaseEditorDueDayItem(dueDay: MutableState<Int>): @Composable LazyItemScope.() -> Unit = {
    PickerField("Rent due on day", dueDay.value.toString(), (1..31).toList(), { it.toString() }) { dueDay.value = it }
}

/**
 * The deposit has no asterisk in its label, and its text is stored unparsed, just like rent.
 */
fun LeaseEditorDepositItem(depositText: MutableState<String>): @Composable LazyItemScope.() -> Unit = {
    OutlinedTextField(value = depositText.value, onValueChange = { depositText.value = it },
        label = { Text("Deposit") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth())
}

/**
 * DateField is given epoch millis and hands millis back, which are stored without change.
 */
fun LeaseEditorStartDateItem(startDate: MutableState<Long>): @Composable LazyItemScope.() -> Unit = {
    DateField("Start date", startDate.value) { startDate.value = it }
}

/**
 * A date picked here stays in endDate even after the row is hidden again.
 */
fun LeaseEditorEndDateItem(endDate: MutableState<Long>): @Composable LazyItemScope.() -> Unit = {
    DateField("End date", endDate.value) { endDate.value = it }
}
