/*
 * Compose screens for a rental tracker: a dashboard of this month's rent, overdue and upcoming
 * items, a property list and detail, a settings page, lease detail and editor, a payment ledger
 * and a payment editor, plus shared date and picker fields. Each screen reads lists and settings
 * from AppState and reads state.tick so it recomposes after data changes. Writes go to state.db
 * first and then state.reload(), so the lists that every screen reads are rebuilt. After property
 * saves and deletes and after delete-all, DataReminders.syncFromDatabase(context) is also called
 * so reminders match the stored data. Moves between screens happen only through the callbacks the
 * caller passes in.
 */
package com.dorribex.app.ui

import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dorribex.app.AppState
import com.dorribex.app.R
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Db
import com.dorribex.app.data.Obligation
import com.dorribex.app.data.Period
import com.dorribex.app.data.PeriodStatus
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Payment
import com.dorribex.app.data.Property
import com.dorribex.app.data.Settings
import java.util.Locale

/**
 * Converts a local-time millisecond value to UTC midnight of the same calendar day, which is the
 * form Material's DatePicker uses for its selected date. It reads year, month and day in the
 * device time zone and rebuilds them in UTC. For example, local midnight in UTC+2 is 22:00 UTC of
 * the previous day; passed raw, the picker would highlight the day before.
 */
fun localToUtc(localMillis: Long): Long {
    // Calendar.getInstance() uses the device's default time zone, so the fields read below are
    // local calendar fields.
    val c = java.util.Calendar.getInstance().apply { timeInMillis = localMillis }
    // set(y, m, d, 0, 0, 0) does not touch milliseconds, which getInstance fills from the current
    // time, so MILLISECOND is cleared on its own line to land exactly on midnight.
    return java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).apply {
        set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH),
            c.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0)
        set(java.util.Calendar.MILLISECOND, 0)
    }.timeInMillis
}

/**
 * The reverse of localToUtc: reads the picker's UTC millis as a calendar day in UTC and hands that
 * day to Dates.dateStart, so a picked day maps back to the same local day and not a neighbouring
 * one.
 */
fun utcToLocal(utcMillis: Long): Long {
    val c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).apply {
        timeInMillis = utcMillis
    }
    // Calendar.MONTH is zero-based, and it is passed on unchanged.
    return Dates.dateStart(
        c.get(java.util.Calendar.YEAR),
        c.get(java.util.Calendar.MONTH),
        c.get(java.util.Calendar.DAY_OF_MONTH)
    )
}

/**
 * A full-width button showing "label:  formatted date" that opens a date picker dialog and reports
 * the chosen day through onChange as a local-time value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateField(label: String, millis: Long, onChange: (Long) -> Unit) {
    // Dialog visibility. It lives in this composable, so each DateField owns its own dialog.
    var show by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { show = true }, modifier = Modifier.fillMaxWidth()) {
        Text("$label:  ${Dates.format(millis)}")
    }
    if (show) {
        // This call sits inside if (show), so the picker state leaves composition when the dialog
        // closes. Each time the dialog opens it starts again from the current millis, not from an
        // earlier unconfirmed selection.
        val state = rememberDatePickerState(initialSelectedDateMillis = localToUtc(millis))
        DatePickerDialog(
            onDismissRequest = { show = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { onChange(utcToLocal(it)) }
                    show = false
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = { show = false }) { Text(stringResource(R.string.cancel)) } }
        ) { DatePicker(state = state) }
    }
}

/**
 * Generic read-only dropdown: the text field shows valueText, and each option is rendered through
 * optionLabel. Choosing one calls onPick and closes the menu. The caller owns the selected value,
 * so the field only changes when the caller passes a new valueText.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> PickerField(
    label: String, valueText: String, options: List<T>,
    optionLabel: (T) -> String, onPick: (T) -> Unit
) {
    // Menu open state, toggled by taps on the anchor field through onExpandedChange.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // readOnly with a no-op onValueChange stops typing, so the only way to change the value is
        // to pick from the menu.
        OutlinedTextField(
            value = valueText, onValueChange = {}, readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // One item per option, in list order. onPick runs before the menu closes.
            options.forEach { opt ->
                DropdownMenuItem(text = { Text(optionLabel(opt)) }, onClick = { onPick(opt); expanded = false })
            }
        }
    }
}

// ---------- Shared ----------

@Composable
fun SectionTitle(text: String) =
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 10.dp, bottom = 4.dp))

/**
 * Error-coloured card for one overdue obligation: place and tenant with the amount still owed,
 * then the month, due date, days late and any partial payment. Its button calls onRecord with the
 * outstanding cents and an empty string.
 */
@Composable
fun OverdueRow(state: AppState, ob: Obligation, onRecord: (Long, String) -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // placeLabel and tenantLabel come from Obligation, so this row shows whatever
                // those return.
                Text("${ob.placeLabel()} · ${ob.tenantLabel()}",
                    fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.error)
                // The headline amount is what is still owed (outstandingCents), not the full rent.
                Text(state.settings.money(ob.outstandingCents),
                    fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.error)
            }
            // The "paid so far" part is added only for partial payments. With paidCents of 0 the
            // line ends at the days-late count.
            Text(
                "${ob.period.label} rent · due ${Dates.format(ob.dueDate)}" +
                    " · ${ob.daysLate} days late" +
                    (if (ob.paidCents > 0) " · ${state.settings.money(ob.paidCents)} paid so far" else ""),
                style = MaterialTheme.typography.bodySmall
            )
            // Small gap between the detail text and the record button.
            Spacer(Modifier.height(6.dp))
            // Passing outstandingCents lets the payment editor prefill the remaining balance
            // rather than the full rent.
            Button(
                onClick = { onRecord(ob.outstandingCents, "") },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) { Text(stringResource(R.string.dash_record_payment)) }
        }
    }
}

/** A lease's rent line, e.g. "$1,200.00/month · due on day 5". */
fun rentCycleSummary(settings: Settings, lease: Lease): String =
    "${settings.money(lease.rentCents)}/month · due on day ${lease.dueDay}"

// ---------- Dashboard ----------

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun DashboardScreen(
    state: AppState,
    onOpenLease: (Long) -> Unit,
    onRecordPayment: (Long, String) -> Unit,
    onAddProperty: () -> Unit
) {
    // Read so that data changes recompose this screen
    state.tick
    // Needed only for the notification permission check below.
    val context = LocalContext.current
    // Short alias, because money formatting is used throughout this screen.
    val s = state.settings
    // The current month, used both for the summary card and for choosing this month's obligations.
    val period = Period.current()
    // Only obligations for the current month feed the Due/Collected totals. Overdue months from
    // earlier are counted separately below.
    val thisMonth = state.obligations.filter { it.period == period }
    // Expected rent for this month is the sum of each obligation's rentCents. For example, two
    // leases at 120000 and 80000 cents give 200000.
    val expected = thisMonth.sumOf { it.rentCents }
    // Collected is the sum of paidCents over the same obligations, including partial payments.
    val collected = thisMonth.sumOf { it.paidCents }
    // The overdue list covers every month, not just the current one, wherever Obligation.isOverdue
    // is true.
    val overdue = state.obligations.filter { it.isOverdue }
    // The total still owed across all overdue obligations, shown in the overdue header card.
    val overdueTotal = overdue.sumOf { it.outstandingCents }
    val today = Dates.todayStart()
    // Due soon means not fully PAID, with a due date strictly after today and no more than 30 days
    // ahead. An obligation due today is left out, and one due exactly 30 days from today is
    // included.
    val dueSoon = state.obligations
        .filter { it.status != PeriodStatus.PAID && it.dueDate > today &&
            it.dueDate <= Dates.addDays(today, 30) }
    // Fixed-term leases whose end is within 60 days and that are not yet ended. An endDate of 0
    // marks a month-to-month lease, so it is skipped.
    val expiring = state.leases.filter {
        it.endDate != 0L && !it.isEnded() && Dates.daysUntil(it.endDate) <= 60
    }

    // Checked on every composition, so it reflects the setting as of the last recomposition.
    val notifOff = !androidx.core.app.NotificationManagerCompat
        .from(context).areNotificationsEnabled()

    Scaffold(
        topBar = { TopAppBar(title = { Text("Dashboard") }) }
    ) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Summary card: Due, Collected and Outstanding for the current month, laid out left,
            // centre and right.
            item {
                Card(modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                    Column(Modifier.padding(16.dp)) {
                        // The heading joins the localized label with the month's label.
                        Text(stringResource(R.string.dash_this_month) + " · ${period.label}",
                            fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(8.dp))
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Column {
                                Text(stringResource(R.string.dash_due), style = MaterialTheme.typography.labelMedium)
                                Text(s.money(expected), fontWeight = FontWeight.Bold)
                            }
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(stringResource(R.string.dash_collected),
                                    style = MaterialTheme.typography.labelMedium)
                                Text(s.money(collected), fontWeight = FontWeight.Bold,
                                    color = Color(0xFF2E7D32))
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                Text(stringResource(R.string.dash_outstanding),
                                    style = MaterialTheme.typography.labelMedium)
                                // Outstanding here is expected minus collected for this month
                                // only. For example, 200000 − 120000 = 80000 cents.
                                Text(s.money(expected - collected), fontWeight = FontWeight.Bold,
                                    color = Color(0xFFC62828))
                            }
                        }
                    }
                }
            }

            // A warning card, shown only when the app's notifications are disabled.
            if (notifOff) item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(stringResource(R.string.perm_notifications_off),
                            fontWeight = FontWeight.Bold)
                    }
                }
            }

            // With overdue items, a header card with their count and total comes first, then one
            // OverdueRow each. Otherwise an "all good" card is shown.
            if (overdue.isNotEmpty()) {
                item {
                    Card(colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer),
                        modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            // The string resource takes the overdue count as its format argument.
                            Text(stringResource(R.string.dash_overdue, overdue.size),
                                fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium,
                                color = MaterialTheme.colorScheme.error)
                            Text(stringResource(R.string.dash_outstanding) +
                                ": ${s.money(overdueTotal)}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                // Rows are keyed by obligation key so Compose keeps each row's identity when the
                // list changes. The record callback sends the obligation key and the amount joined
                // by ':'. For key K and 80000 cents this gives "K:80000", which
                // PaymentEditorScreen splits on ':' to prefill the amount and the month.
                items(overdue, key = { it.key }) { o ->
                    OverdueRow(state, o) { amt, date -> onRecordPayment(o.leaseId, o.key + ":" + amt) }
                }
            } else {
                // Shown instead of the overdue section when nothing is overdue.
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.dash_all_good),
                            modifier = Modifier.padding(14.dp),
                            color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
                    }
                }
            }

            // The header counts every due-soon item, but at most the first 5 are listed.
            if (dueSoon.isNotEmpty()) {
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            // The string resource takes the full due-soon count.
                            Text(stringResource(R.string.dash_due_soon, dueSoon.size),
                                fontWeight = FontWeight.Bold)
                            // Each line shows the due date, the tenant, the month label and the
                            // amount still owed.
                            dueSoon.take(5).forEach { o ->
                                Text("• ${Dates.format(o.dueDate)} — ${o.tenantLabel()}" +
                                    " (${o.period.label}): ${s.money(o.outstandingCents)}",
                                    style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }

            // Lists every expiring lease with the days left until its end date.
            if (expiring.isNotEmpty()) {
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            Text(stringResource(R.string.dash_expiring, expiring.size),
                                fontWeight = FontWeight.Bold)
                            expiring.forEach { l ->
                                val days = Dates.daysUntil(l.endDate)
                                // A negative day count is shown as "(ended)". Otherwise the line
                                // reads "in N days".
                                Text("• ${l.tenantName} — ${l.propertyName} " +
                                    (if (days < 0) "(ended)" else "in $days days"),
                                    style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }

            // With no properties yet, a call to action replaces the lease list so the first
            // property can be added.
            if (state.properties.isEmpty()) {
                item {
                    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(stringResource(R.string.empty_dashboard),
                            style = MaterialTheme.typography.bodyLarge)
                        Spacer(Modifier.height(10.dp))
                        Button(onClick = onAddProperty) {
                            Text(stringResource(R.string.empty_dashboard_cta)) }
                    }
                }
            } else {
                item {
                    // Heading for the full lease list below.
                    Text(stringResource(R.string.dash_all_leases),
                        fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                }
                // One card per lease, keyed by lease id. A tap opens the lease detail.
                items(state.leases, key = { it.id }) { lease ->
                    val (paid, exp) = state.progress(lease)
                    Card(modifier = Modifier.fillMaxWidth().combinedClickable(
                        onClick = { onOpenLease(lease.id) })) {
                        Column(Modifier.padding(12.dp)) {
                            Row(Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween) {
                                Text("${lease.propertyName} · ${lease.tenantName}",
                                    fontWeight = FontWeight.Bold)
                                Text("$paid/$exp")
                            }
                            // Shared rent-line text, the same as on the property detail and lease
                            // detail screens.
                            Text(rentCycleSummary(s, lease), style = MaterialTheme.typography.bodySmall)
                            LinearProgressIndicator(
                                progress = { if (exp > 0) paid.toFloat() / exp else 1f },
                                modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
            }
            // Trailing space after the last item.
            item { Spacer(Modifier.height(60.dp)) }
        }
    }
}

// ---------- Properties ----------

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PropertiesScreen(state: AppState, onNew: () -> Unit, onOpen: (Long) -> Unit) {
    // Read so that data changes recompose this screen
    state.tick
    // The "+" button calls onNew. Navigation to the editor is left to the caller.
    Scaffold(topBar = { TopAppBar(title = { Text("Properties") }) }, floatingActionButton = {
        FloatingActionButton(onClick = onNew) { Text("+") }
    }) { pad ->
        if (state.properties.isEmpty()) {
            // Shown in place of the list when there are no properties.
            Column(Modifier.fillMaxSize().padding(pad).padding(24.dp)) {
                Text("No properties yet. Tap + to add your first rental property.")
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Cards are keyed by property id so rows keep their identity across reloads.
                items(state.properties, key = { it.id }) { p ->
                    val n = state.leases.count { it.propertyId == p.id }
                    Card(modifier = Modifier.fillMaxWidth().combinedClickable(
                        onClick = { onOpen(p.id) })) {
                        Column(Modifier.padding(12.dp)) {
                            Text(p.name, fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium)
                            // A blank address is shown as a dash so the card keeps its shape.
                            Text(p.address.ifBlank { "—" })
                            // The string resource takes the lease count as its format argument.
                            Text(stringResource(R.string.prop_leases_summary, n),
                                style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one property with its address, notes and leases, and offers edit, add lease and delete
 * with confirmation. It reads the property from state on each recomposition, so a removed id falls
 * back to a "no longer exists" message.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PropertyDetailScreen(
    state: AppState, propertyId: Long,
    onEdit: () -> Unit, onOpenLease: (Long) -> Unit, onNewLease: () -> Unit,
    onDeleted: () -> Unit, onBack: () -> Unit
) {
    // Read so that data changes recompose this screen
    state.tick
    // Passed to DataReminders after a delete.
    val context = LocalContext.current
    // Null when the id is not in the loaded list, for example just after the property is deleted
    // and state is reloaded.
    val property = state.properties.find { it.id == propertyId }
    // Controls the delete confirmation dialog, which is drawn after the Scaffold.
    var showDelete by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(property?.name ?: "") },
                navigationIcon = { TextButton(onClick = onBack) { Text("‹") } },
                actions = { TextButton(onClick = onEdit) { Text(stringResource(R.string.edit)) } })
        }
    ) { pad ->
        if (property == null) {
            Column(Modifier.fillMaxSize().padding(pad).padding(24.dp)) {
                Text("This property no longer exists.")
            }
        } else {
            // The leases belonging to this property, filtered from the full lease list.
            val leases = state.leases.filter { it.propertyId == propertyId }
            LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Address and notes are shown only when not blank, followed by the leases heading.
                item {
                    if (property.address.isNotBlank()) Text(property.address)
                    if (property.notes.isNotBlank()) Text(property.notes,
                        style = MaterialTheme.typography.bodySmall)
                    SectionTitle(stringResource(R.string.prop_leases_here))
                }
                // With no leases, a hint and an "add first lease" button. Otherwise one card per
                // lease and then an add button.
                if (leases.isEmpty()) {
                    item {
                        Text(stringResource(R.string.prop_no_leases_here),
                            style = MaterialTheme.typography.bodySmall)
                        Spacer(Modifier.height(8.dp))
                        Button(onClick = onNewLease) { Text(stringResource(R.string.leases_add_first)) }
                    }
                } else {
                    // Each card shows the tenant and rent line, and a tap opens that lease.
                    items(leases, key = { it.id }) { l ->
                        Card(modifier = Modifier.fillMaxWidth().combinedClickable(
                            onClick = { onOpenLease(l.id) })) {
                            Column(Modifier.padding(12.dp)) {
                                Text(l.tenantName, fontWeight = FontWeight.Bold)
                                Text(rentCycleSummary(state.settings, l),
                                    style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    // The add button comes after the lease cards.
                    item { Button(onClick = onNewLease) {
                        Text(stringResource(R.string.leases_add)) } }
                }
                // The delete section is always the last item of the list.
                item {
                    SectionTitle(stringResource(R.string.prop_delete))
                    OutlinedButton(
                        onClick = { showDelete = true },
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
                    ) { Text(stringResource(R.string.prop_delete)) }
                }
            }
        }
    }
    // The dialog needs a non-null property, because the confirm action deletes by property.id.
    // Steps run in this order: delete in the database, reload so lists drop the property, hide the
    // dialog, resync reminders from the updated database, then leave through onDeleted.
    if (showDelete && property != null) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            confirmButton = { TextButton(onClick = {
                state.db.deleteProperty(property.id)
                state.reload()
                showDelete = false; DataReminders.syncFromDatabase(context); onDeleted()
            }) { Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = { showDelete = false }) {
                Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.prop_delete)) },
            text = { Text(stringResource(R.string.prop_delete_confirm)) }
        )
    }
}

/**
 * Edits a new property (propertyId null) or an existing one, holding name, address and notes as
 * local text state. Save writes them trimmed through the database, reloads state, resyncs
 * reminders and calls onDone.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PropertyEditorScreen(
    state: AppState, propertyId: Long?, onDone: () -> Unit, onBack: () -> Unit
) {
    // Passed to the reminder sync after a save.
    val context = LocalContext.current
    // The record is loaded once, on entering composition. Later database changes do not refresh
    // the fields while the editor is open.
    val existing = remember { propertyId?.let { state.db.property(it) } }
    // Each field starts from the stored value, or empty for a new property.
    var name by remember { mutableStateOf(existing?.name ?: "") }
    var address by remember { mutableStateOf(existing?.address ?: "") }
    var notes by remember { mutableStateOf(existing?.notes ?: "") }
    Scaffold(topBar = {
        TopAppBar(title = { Text(if (existing == null) stringResource(R.string.prop_new)
            else stringResource(R.string.prop_edit)) },
            navigationIcon = { TextButton(onClick = onBack) { Text("‹") } })
    }) { pad ->
        Column(Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // The placeholder text shows only while the field is empty.
            OutlinedTextField(value = name, onValueChange = { name = it },
                label = { Text(stringResource(R.string.prop_name)) },
                placeholder = { Text("e.g. Main Street Flat") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = address, onValueChange = { address = it },
                label = { Text(stringResource(R.string.prop_address)) }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = notes, onValueChange = { notes = it },
                label = { Text(stringResource(R.string.notes)) }, modifier = Modifier.fillMaxWidth())
            // The existing id is passed back so the same record is saved; 0 is passed when there
            // is none. Whitespace is trimmed from every field before saving.
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                state.db.savePropertyRecord(Property(existing?.id ?: 0, name.trim(),
                    address.trim(), notes.trim()))
                state.reload()
                DataReminders.syncFromDatabase(context)
                onDone()
            }) {
                // Save stays enabled whatever the field contents are.
                Text(stringResource(R.string.save))
            }
        }
    }
}

// ---------- Settings ----------

/** The currency picker's (code, name) pairs. */
object Currencies {
    /**
     * Built once, when the object is first used: each code in Settings.CURRENCIES is paired with
     * its display name in US English. Currency.getInstance throws IllegalArgumentException for a
     * code it does not know.
     */
    val list = Settings.CURRENCIES.map { it to java.util.Currency.getInstance(it).getDisplayName(Locale.US) }
}

/**
 * Settings page: currency, grace days, notification permission and delete-everything. Changes are
 * written straight into state.settings as the user picks or types.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(state: AppState) {
    // Read so that data changes recompose this screen
    state.tick
    // Used for the notification check, permission requests, starting settings activities and the
    // reminder sync.
    val context = LocalContext.current
    // Controls the delete-everything confirmation dialog.
    var showDeleteAll by remember { mutableStateOf(false) }
    // Incremented on each currency pick, and used as a key to rebuild the picker.
    var currencyTick by remember { mutableStateOf(0) }
    // Read so that a currency change recomposes this screen
    currencyTick

    // Read on each composition and used for the button label and the warning line.
    val notifOn = androidx.core.app.NotificationManagerCompat
        .from(context).areNotificationsEnabled()

    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.settings_title)) }) }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // Currency section: a hint, then the dropdown of Currencies.list showing "code —
            // name".
            item {
                SectionTitle(stringResource(R.string.settings_currency))
                Text(stringResource(R.string.settings_currency_hint),
                    style = MaterialTheme.typography.bodySmall, color = Color(0xFF616161))
                // key(currencyTick) throws away and rebuilds the PickerField after each pick. This
                // resets its remembered expanded flag and makes it read the new currency code.
                key(currencyTick) {
                    PickerField(
                        label = stringResource(R.string.settings_currency),
                        valueText = state.settings.currencyCode,
                        options = Currencies.list,
                        optionLabel = { "${it.first} — ${it.second}" },
                        onPick = { state.settings = state.settings.withCurrency(it.first); currencyTick++ }
                    )
                }
            }
            item {
                // The raw text is kept apart from the setting so partial or invalid input, such as
                // an empty field, stays on screen while settings keep the last valid number.
                var grace by remember { mutableStateOf(state.settings.graceDays.toString()) }
                SectionTitle(stringResource(R.string.set_grace_days))
                Text(stringResource(R.string.settings_grace_hint),
                    style = MaterialTheme.typography.bodySmall, color = Color(0xFF616161))
                OutlinedTextField(value = grace,
                    onValueChange = { t ->
                        grace = t
                        t.toIntOrNull()?.let { state.settings = state.settings.copy(graceDays = it.coerceIn(0, 60)) }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            item {
                SectionTitle(stringResource(R.string.perm_notifications))
                Text(stringResource(R.string.perm_notifications_explain),
                    style = MaterialTheme.typography.bodySmall, color = Color(0xFF616161))
                // On API 33 (TIRAMISU) and above, the runtime permission is requested first. If it
                // is denied, the app's notification settings page opens. Below 33 there is no
                // runtime permission to request, so the settings page opens directly.
                Button(onClick = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Requires the composition's context to be an Activity; the cast throws
                        // otherwise.
                        NotificationAuthorizer.request(context as android.app.Activity) { granted ->
                            if (!granted) context.startActivity(
                                android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                    // EXTRA_APP_PACKAGE selects this app's page in the system
                                    // notification settings.
                                    putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName) })
                        }
                    } else {
                        // The same settings intent as the denied-permission path.
                        context.startActivity(
                            android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName) })
                    }
                }) {
                    // The label shows whether notifications are currently on or need fixing.
                    Text(if (notifOn) stringResource(R.string.perm_notifications_ok)
                         else stringResource(R.string.perm_notifications_fix))
                }
                // A red warning line, shown only while notifications are off.
                if (!notifOn) Text(stringResource(R.string.perm_notifications_off),
                    color = Color(0xFFB71C1C), style = MaterialTheme.typography.bodySmall)
            }
            item {
                // Opens a confirmation before everything is wiped.
                SectionTitle(stringResource(R.string.delete_everything))
                Text(stringResource(R.string.settings_delete_hint),
                    style = MaterialTheme.typography.bodySmall, color = Color(0xFF616161))
                OutlinedButton(
                    onClick = { showDeleteAll = true },
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) { Text(stringResource(R.string.delete_everything)) }
            }
            // Trailing space after the last item.
            item { Spacer(Modifier.height(60.dp)) }
        }
    }
    // Order on confirm: wipe the database, reload state so every screen sees the empty lists,
    // resync reminders so none remain for deleted data, then close the dialog.
    if (showDeleteAll) {
        AlertDialog(
            onDismissRequest = { showDeleteAll = false },
            confirmButton = { TextButton(onClick = {
                state.db.deleteAll()
                state.reload()
                DataReminders.syncFromDatabase(context)
                showDeleteAll = false
            }) { Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = { showDeleteAll = false }) {
                Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_everything)) },
            text = { Text(stringResource(R.string.delete_everything_confirm), fontWeight = FontWeight.Bold) }
        )
    }
}

// ---------- Lease detail ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaseDetailScreen(
    state: AppState, leaseId: Long,
    onEdit: () -> Unit, onRecordPayment: (String) -> Unit, onOpenPayment: (Long) -> Unit,
    onDeleted: () -> Unit, onBack: () -> Unit
) {
    // Read so that data changes recompose this screen
    state.tick
    // Passed to LeaseActionsItem.
    val context = LocalContext.current
    // Null once the lease is gone, for example after a delete and reload. The body then shows a
    // "no longer exists" message.
    val lease = state.leases.find { it.id == leaseId }
    // Kept as a MutableState object rather than a delegated var so the same state can be handed to
    // LeaseActionsItem, which opens the dialog.
    val showDelete = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(lease?.propertyName ?: "") },
                navigationIcon = { TextButton(onClick = onBack) { Text("‹") } },
                actions = { TextButton(onClick = onEdit) { Text(stringResource(R.string.edit)) } })
        }
    ) { pad ->
        if (lease == null) {
            Column(Modifier.fillMaxSize().padding(pad).padding(24.dp)) {
                Text("This lease no longer exists.")
            }
        } else {
            // May be null, in which case no phone or email lines are shown.
            val tenant = state.tenants.find { it.id == lease.tenantId }
            LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)) {
                item {
                    Text(lease.tenantName, fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium)
                    // listOfNotNull drops missing contact fields and the filter drops blank ones,
                    // so only real values get a line.
                    listOfNotNull(tenant?.phone, tenant?.email).filter { it.isNotBlank() }.forEach { Text(it) }
                    Text(rentCycleSummary(state.settings, lease))
                    // The deposit is shown only when it is above zero.
                    if (lease.depositCents > 0) Text("Deposit: ${state.settings.money(lease.depositCents)}")
                    // An endDate of 0 is shown as month-to-month. Otherwise the end date is
                    // formatted.
                    Text("${Dates.format(lease.startDate)} → " +
                        if (lease.endDate == 0L) "month-to-month" else Dates.format(lease.endDate))
                    SectionTitle("Months")
                }
                // This lease's obligations, one card each, keyed by obligation key.
                // LeaseObligationCard receives onRecordPayment.
                items(state.obligations.filter { it.leaseId == leaseId }, key = { it.key }) { ob ->
                    Card(Modifier.fillMaxWidth()) { LeaseObligationCard(ob, state, onRecordPayment) }
                }
                item { SectionTitle("Payments") }
                // This lease's payments, keyed by payment id. The click action is built by
                // paymentOpenAction from the payment and onOpenPayment.
                items(state.payments.filter { it.leaseId == leaseId }, key = { it.id }) { p ->
                    Card(Modifier.fillMaxWidth().clickable(onClick = paymentOpenAction(p, onOpenPayment))) {
                        // The month label comes from Period.parse. When the key does not parse,
                        // the raw periodKey is shown instead.
                        with(PaymentRowContent(state, p, Period.parse(p.periodKey)?.label ?: p.periodKey)) { invoke() }
                    }
                }
                // LeaseActionsItem receives showDelete, so its actions can open the delete dialog
                // below.
                item { with(LeaseActionsItem(lease, state, context, showDelete)) { invoke() } }
            }
        }
    }
    // On confirm, the lease is deleted by id and state reloaded before onDeleted navigates away.
    if (showDelete.value && lease != null) {
        AlertDialog(
            onDismissRequest = { showDelete.value = false },
            confirmButton = { TextButton(onClick = {
                state.db.deleteLease(lease.id)
                state.reload()
                showDelete.value = false; onDeleted()
            }) { Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = { showDelete.value = false }) {
                Text(stringResource(R.string.cancel)) } },
            title = { Text("Delete lease (payments too)") },
            text = { Text("The lease and all its payments will be deleted.") }
        )
    }
}

// ---------- Lease editor ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaseEditorScreen(state: AppState, leaseId: Long?, onDone: (Long) -> Unit, onBack: () -> Unit) {
    // Passed into the editor content.
    val context = LocalContext.current
    // Loaded once when the editor enters composition, like the property editor.
    val existing = remember { leaseId?.let { state.db.lease(it) } }
    // The tenant is loaded once from the existing lease's tenantId. It is null for a new lease.
    val existingTenant = remember { existing?.let { state.db.tenant(it.tenantId) } }
    // 0L means no property chosen yet for a new lease.
    val propertyId = remember { mutableStateOf(existing?.propertyId ?: 0L) }
    val tenantName = remember { mutableStateOf(existingTenant?.name ?: "") }
    val tenantPhone = remember { mutableStateOf(existingTenant?.phone ?: "") }
    val tenantEmail = remember { mutableStateOf(existingTenant?.email ?: "") }
    // Rent starts as Settings.moneyInput text of the stored cents, or blank for a new lease.
    val rentText = remember { mutableStateOf(existing?.let { Settings.moneyInput(it.rentCents) } ?: "") }
    // The due day defaults to 1 for a new lease.
    val dueDay = remember { mutableStateOf(existing?.dueDay ?: 1) }
    // A stored deposit of 0 starts as a blank field rather than a formatted zero.
    val depositText = remember { mutableStateOf(existing?.depositCents?.takeIf { it > 0 }?.let { Settings.moneyInput(it) } ?: "") }
    // A new lease starts today.
    val startDate = remember { mutableStateOf(existing?.startDate ?: Dates.todayStart()) }
    // hasEnd starts true only when the stored lease has a nonzero endDate, since 0 means no end.
    val hasEnd = remember { mutableStateOf((existing?.endDate ?: 0L) != 0L) }
    // Without a stored end, the default is 365 days after the initial start date. It is worked out
    // once, so later start changes do not move it.
    val endDate = remember { mutableStateOf(existing?.endDate?.takeIf { it != 0L } ?: Dates.addDays(startDate.value, 365)) }
    // All field states are created here and handed to LeaseEditorLazyColumnContent, which builds
    // the rows and receives onDone with a Long.
    Scaffold(topBar = {
        TopAppBar(title = { Text(if (existing == null) "New lease" else "Edit lease") },
            navigationIcon = { TextButton(onClick = onBack) { Text("‹") } })
    }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = LeaseEditorLazyColumnContent(state, propertyId, tenantName, tenantPhone, tenantEmail, rentText, dueDay,
                depositText, startDate, hasEnd, endDate, context, existingTenant, existing, onDone))
    }
}

// ---------- Ledger ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LedgerScreen(state: AppState, onNew: () -> Unit, onOpen: (Long) -> Unit) {
    // Read so that data changes recompose this screen
    state.tick
    // Read after state.tick, so the list reflects the latest reload.
    val payments = state.payments
    // The "+" button calls onNew.
    Scaffold(topBar = { TopAppBar(title = { Text("Ledger") }) }, floatingActionButton = {
        FloatingActionButton(onClick = onNew) { Text("+") }
    }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Items are addressed by index. Keys come from LedgerKeyAt given the payments list and
            // a lambda that reads each Payment's id. Content types come from LedgerContentTypeAt,
            // and each row is drawn by LedgerItemContent.Item(i).
            items(payments.size, key = LedgerKeyAt({ (it as Payment).id }, payments),
                contentType = LedgerContentTypeAt(LedgerContentTypeDefault, payments)) { i ->
                with(LedgerItemContent(payments, state, onOpen)) { Item(i) }
            }
        }
    }
}

// ---------- Payment editor ----------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentEditorScreen(
    state: AppState, paymentId: Long?, leaseId: Long, periodKey: String,
    onDone: () -> Unit, onBack: () -> Unit
) {
    // Passed into the editor content and the delete action.
    val context = LocalContext.current
    // The record is loaded once when editing (paymentId non-null), and is null when recording a
    // new payment.
    val existing = remember { paymentId?.let { state.db.payment(it) } }
    // The lease detail passes a month key ("2026-07"); the Dashboard passes an obligation key and
    // the outstanding cents ("3/2026-07:80000").
    val passedCents = periodKey.substringAfter(":", "").toLongOrNull()
    // The text before any ':' is taken, then the part after its last '/', so both the plain month
    // key and the obligation-key form give the month. passedCents is the number after ':', or null
    // when there is no ':' or it does not parse.
    val monthKey = periodKey.substringBefore(":").substringAfterLast("/")
    // An existing payment keeps its own lease. Otherwise the lease comes from the caller.
    val leaseIdState = remember { mutableStateOf(existing?.leaseId ?: leaseId) }
    // The period is the existing payment's, then the passed month, then the current month if
    // neither parses.
    val periodState = remember { mutableStateOf(Period.parse(existing?.periodKey ?: monthKey) ?: Period.current()) }
    // The amount prefill is the existing payment's amount, then the outstanding cents passed by
    // the Dashboard, then the rent of the lease given by the leaseId parameter, and blank if all
    // are missing. For example, a passed 80000 becomes Settings.moneyInput(80000).
    val amountTextState = remember {
        mutableStateOf((existing?.amountCents ?: passedCents ?: state.leases.find { it.id == leaseId }?.rentCents)
            ?.let { Settings.moneyInput(it) } ?: "")
    }
    // A new payment defaults to today.
    val paidDateState = remember { mutableStateOf(existing?.paidDate ?: Dates.todayStart()) }
    // A new payment's method defaults to the first entry of Db.METHODS.
    val methodState = remember { mutableStateOf(existing?.method ?: Db.METHODS.first()) }
    val noteState = remember { mutableStateOf(existing?.note ?: "") }
    // Controls the delete dialog. It only shows for an existing payment.
    val showDeleteState = remember { mutableStateOf(false) }
    // Looked up again on each composition, so it follows leaseIdState when another lease is
    // picked.
    val selectedLease = state.leases.find { it.id == leaseIdState.value }
    // The selectable period range runs from the lease's start month up to the current month. With
    // no lease selected, both ends are the current month.
    val maxPeriod = Period.current()
    val minPeriod = selectedLease?.let { Period.of(it.startDate) } ?: maxPeriod
    // Every state holder and the period bounds are passed to PaymentEditorLazyColumnContent, which
    // builds the form.
    Scaffold(topBar = {
        TopAppBar(title = { Text(if (existing == null) "Record payment" else "Edit payment") },
            navigationIcon = { TextButton(onClick = onBack) { Text("‹") } })
    }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = PaymentEditorLazyColumnContent(state, existing, selectedLease, maxPeriod, leaseIdState, periodState,
                minPeriod, amountTextState, paidDateState, methodState, noteState, context, onDone, showDeleteState))
    }
    // Drawn only for an existing payment. The dismiss and cancel actions come from
    // HideDeleteDialogAction, and confirm comes from DeletePaymentAction, which receives state,
    // the payment, the context, onDone and the dialog flag.
    if (showDeleteState.value && existing != null) {
        AlertDialog(
            onDismissRequest = HideDeleteDialogAction(showDeleteState),
            confirmButton = { TextButton(onClick = DeletePaymentAction(state, existing, context, onDone, showDeleteState)) {
                Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = HideDeleteDialogAction(showDeleteState)) {
                Text(stringResource(R.string.cancel)) } },
            title = { Text("Delete payment") },
            text = { Text("This payment will be deleted.") }
        )
    }
}
