/*
 * Email text field for the tenant, bound to a MutableState shared with the other items of the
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
internal class TenantEmailItem(
    private val tenantEmail: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Each edit replaces the whole value. The Email keyboard type only changes the soft
        // keyboard and does not check the text.
        OutlinedTextField(value = tenantEmail.value, onValueChange = { tenantEmail.value = it },
            label = { Text("Tenant email") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth())
    }
}
