/*
 * Draws one lazy-list row with a bold title, a small subtitle and a switch, all driven by the
 * shared hasEndState. Turning the switch writes the new value straight into that state, and
 * reading hasEndState.value while drawing makes the subtitle and the switch position follow it.
 */
package com.dorribex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class LeaseEditorHasEndItem(private val hasEndState: MutableState<Boolean>) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item,
     * as the editor content does through with(...).
     */
    @Composable operator fun LazyItemScope.invoke() {
        Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("Lease has an end date", fontWeight = FontWeight.SemiBold)
                Text(
                    if (hasEndState.value) "You will be reminded 30 and 7 days before it ends" else "Month-to-month \u2014 no end date",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The switch holds no state of its own: its position is whatever hasEndState holds.
            Switch(checked = hasEndState.value, onCheckedChange = { hasEndState.value = it })
        }
    }
}
