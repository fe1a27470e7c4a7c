/*
 * Wraps a lease in a no-argument callback that passes its id to onOpen.
 */
package com.dorribex.app.ui

import com.dorribex.app.data.Lease

class LeaseListOpenAction(private val onOpen: (Long) -> Unit, private val lease: Lease) : () -> Unit {
    override fun invoke() { onOpen(lease.id) }
}
