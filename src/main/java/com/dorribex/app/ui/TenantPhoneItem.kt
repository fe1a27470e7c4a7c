/*
 * Phone text field for the tenant, bound to a MutableState shared with the other items of the
 * lease editor.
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

/**
 * Keeps only the state reference; the caller creates the state and sets its starting value.
 */
internal class TenantPhoneItem(
    private val tenantPhone: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // The Phone keyboard type only changes the soft keyboard; any characters are still
        // accepted and stored untrimmed.
        OutlinedTextField(value = tenantPhone.value, onValueChange = { tenantPhone.value = it },
            label = { Text("Tenant phone") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            modifier = Modifier.fillMaxWidth())
    }
}
