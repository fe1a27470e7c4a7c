/*
 * Required name field for the tenant, bound to a MutableState that the caller shares with the
 * other editor items.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class TenantNameItem(
    private val tenantName: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // The asterisk only marks the field as required; blank text is not rejected here.
        OutlinedTextField(value = tenantName.value, onValueChange = { tenantName.value = it },
            label = { Text("Tenant full name *") },
            modifier = Modifier.fillMaxWidth())
    }
}
