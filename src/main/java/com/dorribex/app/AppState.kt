package com.dorribex.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.dorribex.app.data.Db
import com.dorribex.app.data.Lease
import com.dorribex.app.data.Obligation
import com.dorribex.app.data.Payment
import com.dorribex.app.data.PeriodStatus
import com.dorribex.app.data.Property
import com.dorribex.app.data.Settings
import com.dorribex.app.data.Tenant

/**
 * Simple observable state holder that wraps the DB and keeps lists of
 * entities.  reload() copies the database contents into Compose-observable
 * State so the UI recomposes with fresh data.
 */
class AppState(val db: Db, var settings: Settings) {

    /**
     * Setters are private, so these lists change only through reload(); database writes stay
     * invisible to the UI until it runs.
     */
    var properties by mutableStateOf<List<Property>>(emptyList()); private set
    var tenants    by mutableStateOf<List<Tenant>>(emptyList());    private set
    var leases     by mutableStateOf<List<Lease>>(emptyList());    private set
    var payments   by mutableStateOf<List<Payment>>(emptyList());  private set
    var obligations by mutableStateOf<List<Obligation>>(emptyList()); private set

    /** Monotonically incremented version counter — forces recompose on every reload(). */
    var tick by mutableStateOf(0); private set

    /**
     * Re-reads all five tables on every call, never one at a time.
     */
    fun reload() {
        properties = db.properties()
        tenants    = db.tenants()
        leases     = db.leases()
        payments   = db.payments()
        obligations= db.obligations()
        // Bumped after every list is assigned, so readers keyed on tick see the new lists.
        tick = tick + 1
    }

    /** A lease's fully paid months and its billed months. */
    fun progress(lease: Lease): Pair<Int, Int> {
        val mine = obligations.filter { it.leaseId == lease.id }
        return mine.count { it.status == PeriodStatus.PAID } to mine.size
    }
}
