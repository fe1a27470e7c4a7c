/*
 * Deletes one payment by id, refreshes the shared app state, confirms with a toast, hides the
 * dialog, then calls the completion callback.
 */
package com.dorribex.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorribex.app.AppState
import com.dorribex.app.data.Payment
import com.dorribex.app.toast

/**
 * Deletes the [existing] payment, closes the confirmation dialog and navigates back.
 */
internal class DeletePaymentAction(
    private val state: AppState,
    private val existing: Payment,
    private val context: Context,
    private val onDone: () -> Unit,
    private val showDeleteState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.db.deletePayment(existing.id)
        // Reload only after the database delete, so the refresh sees the row gone.
        state.reload()
        context.toast("Payment deleted")
        showDeleteState.value = false
        onDone()
    }
}
