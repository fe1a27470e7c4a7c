/*
 * Fills the lease editor's lazy list from shared form-field state holders. When AppState has no
 * properties it shows only a hint; otherwise it adds the property, tenant, rent, due-day, deposit
 * and date rows, each bound to its own MutableState, and a save row last. It implements
 * (LazyListScope) -> Unit, so an instance can be passed directly as list content.
 */
package com.dorribex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import com.dorribex.app.AppState
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Tenant

class LeaseEditorLazyColumnContent(private val state: AppState, private val propertyId: MutableState<Long>, private val tenantName: MutableState<String>, private val tenantPhone: MutableState<String>, private val tenantEmail: MutableState<String>, private val rentText: MutableState<String>, private val dueDay: MutableState<Int>, private val depositText: MutableState<String>, private val startDate: MutableState<Long>, private val hasEnd: MutableState<Boolean>, private val endDate: MutableState<Long>, private val context: Context, private val existingTenant: Tenant?, private val existing: Lease?, private val onDone: (Long) -> Unit) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // This check and the one below are exact opposites, so each build shows either the hint or
        // the full form, never both.
        if (state.properties.isEmpty()) {
            lazyColumn.item { Text("Add a property first, then come back here to set up a lease.") }
        }
        if (state.properties.isNotEmpty()) {
            lazyColumn.item(content = LeaseEditorPropertyItem(state, propertyId))
            lazyColumn.item { Text("Tenant") }
            lazyColumn.item { with(TenantNameItem(tenantName)) { Content() } }
            lazyColumn.item { with(TenantPhoneItem(tenantPhone)) { Content() } }
            lazyColumn.item { with(TenantEmailItem(tenantEmail)) { Content() } }
            lazyColumn.item { Text("Rent") }
            lazyColumn.item(content = LeaseEditorRentItem(rentText, state))
            lazyColumn.item(content = LeaseEditorDueDayItem(dueDay))
            lazyColumn.item(content = LeaseEditorDepositItem(depositText))
            lazyColumn.item(content = LeaseEditorStartDateItem(startDate))
            lazyColumn.item { with(LeaseEditorHasEndItem(hasEnd)) { invoke() } }
            // Because hasEnd is read here, turning the switch on or off adds or removes the
            // end-date row; this code does not reset endDate when the row is hidden.
            if (hasEnd.value) {
                lazyColumn.item(content = LeaseEditorEndDateItem(endDate))
            }
            // The save row gets the same state holders the input rows edit, plus the existing
            // tenant, the existing lease and onDone.
            lazyColumn.item { with(LeaseEditorSaveItem(context, existingTenant, state, existing, onDone, propertyId, tenantName, rentText, depositText, hasEnd, endDate, startDate, tenantPhone, tenantEmail, dueDay)) { Content() } }
        }
    }
}
