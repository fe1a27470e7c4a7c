/*
 * Renders the lease editor's full-width save button. It checks the form values held in
 * MutableStates owned by the caller, then writes the tenant and the lease through state.db. The
 * tenant is written first because its id goes into the lease. Finally it reloads the app state and
 * passes the lease id to onDone.
 */
package com.dorribex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.dorribex.app.AppState
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Settings
import com.dorribex.app.data.Tenant
import com.dorribex.app.toast

/**
 * Holds references to the editor's field states and reads their values when clicked.
 * existingTenant and existing each decide separately whether that record is inserted or updated.
 */
internal class LeaseEditorSaveItem(
    private val context: Context,
    private val existingTenant: Tenant?,
    private val state: AppState,
    private val existing: Lease?,
    private val onDone: (Long) -> Unit,
    private val propertyId: MutableState<Long>,
    private val tenantName: MutableState<String>,
    private val rentText: MutableState<String>,
    private val depositText: MutableState<String>,
    private val hasEnd: MutableState<Boolean>,
    private val endDate: MutableState<Long>,
    private val startDate: MutableState<Long>,
    private val tenantPhone: MutableState<String>,
    private val tenantEmail: MutableState<String>,
    private val dueDay: MutableState<Int>
) {
    /**
     * Extension on LazyItemScope, so it can only be called from inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Checks run in order, and the first failure shows one toast and returns without saving.
        // Rent must parse to an amount above zero. A blank deposit means 0, and one that fails to
        // parse becomes -1, so the deposit < 0 check rejects it: "abc" gives -1 and a toast.
        Button(onClick = {
            if (propertyId.value == 0L) { context.toast("Select a property first"); return@Button }
            if (tenantName.value.isBlank()) { context.toast("Tenant name is required"); return@Button }
            val rent = Settings.parseMoney(rentText.value)
            if (rent == null || rent <= 0) { context.toast("Enter a valid monthly rent"); return@Button }
            val deposit = if (depositText.value.isBlank()) 0L else Settings.parseMoney(depositText.value) ?: -1L
            if (deposit < 0) { context.toast("Deposit amount is not valid"); return@Button }
            if (hasEnd.value && endDate.value < startDate.value) {
                // Equal start and end dates pass; without hasEnd this check is skipped and the
                // lease is saved with endDate 0.
                context.toast("End date is before the start date"); return@Button
            }

            // Save or update the tenant, then the lease.
            val tenant = Tenant(
                id = existingTenant?.id ?: 0,
                name = tenantName.value.trim(),
                phone = tenantPhone.value.trim(),
                email = tenantEmail.value.trim(),
                notes = existingTenant?.notes ?: ""
            )
            val tenantId = if (existingTenant == null) state.db.insertTenant(tenant)
                           else { state.db.updateTenant(tenant); tenant.id }

            val lease = Lease(
                id = existing?.id ?: 0,
                propertyId = propertyId.value,
                tenantId = tenantId,
                rentCents = rent,
                dueDay = dueDay.value,
                startDate = startDate.value,
                endDate = if (hasEnd.value) endDate.value else 0L,
                depositCents = deposit
            )
            val leaseId = if (existing == null) state.db.insertLease(lease)
                          else { state.db.updateLease(lease); lease.id }
            state.reload()
            onDone(leaseId)
        }, modifier = Modifier.fillMaxWidth()) { Text("Save lease") }
    }
}
