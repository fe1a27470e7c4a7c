/*
 * Click handler that saves the lease with its end date set to the start of today.
 */
package com.dorribex.app.ui

import android.content.Context

import com.dorribex.app.AppState
import com.dorribex.app.data.Dates
import com.dorribex.app.data.Lease
import com.dorribex.app.toast

class MarkLeaseEndedAction(
    private val state: AppState,
    private val lease: Lease,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        state.db.updateLease(lease.copy(endDate = Dates.todayStart()))
        // The reload follows the write, so the state on screen includes the new end date.
        state.reload()
        context.toast("Lease marked as ended today")
    }
}
