/*
 * Persists properties, tenants, leases and payments in four SQLite tables and turns them into
 * per-period rent status rows. Each list method reads a whole table into objects, and the
 * single-record lookups filter those lists in memory. Leases get property and tenant names
 * attached, and obligations combines leases with summed payments to show what was paid for each
 * billed period. Deletes cascade by hand: a property removes its leases, and each lease removes
 * its payments before its own row.
 */
package com.dorribex.app.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * SQLite store for properties, tenants, leases and payments; monetary values are stored as INTEGER cents.
 */
class Db(context: Context) : SQLiteOpenHelper(context, "landlord_rent.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // No foreign keys are declared, so links between tables rest on the id columns that the
        // delete methods clean up by hand.
        db.execSQL("CREATE TABLE properties(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,address TEXT NOT NULL DEFAULT '',notes TEXT NOT NULL DEFAULT '')")
        db.execSQL("CREATE TABLE tenants(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,phone TEXT NOT NULL DEFAULT '',email TEXT NOT NULL DEFAULT '',notes TEXT NOT NULL DEFAULT '')")
        // Dates are INTEGER columns read with getLong; end_date defaults to 0 and deposit_cents to
        // 0 when not supplied.
        db.execSQL("CREATE TABLE leases(id INTEGER PRIMARY KEY AUTOINCREMENT,property_id INTEGER NOT NULL,tenant_id INTEGER NOT NULL,rent_cents INTEGER NOT NULL,due_day INTEGER NOT NULL,start_date INTEGER NOT NULL,end_date INTEGER NOT NULL DEFAULT 0,deposit_cents INTEGER NOT NULL DEFAULT 0)")
        // period_key is free text that obligations matches against each period's key, and the
        // method default equals the first entry of METHODS.
        db.execSQL("CREATE TABLE payments(id INTEGER PRIMARY KEY AUTOINCREMENT,lease_id INTEGER NOT NULL,period_key TEXT NOT NULL,amount_cents INTEGER NOT NULL,paid_date INTEGER NOT NULL,method TEXT NOT NULL DEFAULT 'Bank transfer',note TEXT NOT NULL DEFAULT '')")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** --- Properties --- */
    fun properties(): List<Property> {
        val out = ArrayList<Property>()
        // Cursor column indices follow the order of the projection array, and use closes the
        // cursor even if reading throws.
        readableDatabase.query("properties", arrayOf("id", "name", "address", "notes"),
            null, null, null, null, "name ASC").use { c ->
            while (c.moveToNext()) out.add(Property(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)))
        }
        return out
    }

    /**
     * Loads every property and scans it, returning null when no row has this id.
     */
    fun property(id: Long): Property? = properties().firstOrNull { it.id == id }

    /**
     * The id is not put, so SQLite assigns it; the returned row id is -1 if the insert fails.
     */
    fun insertProperty(p: Property): Long = writableDatabase.insert("properties", null, ContentValues().apply {
        put("name", p.name); put("address", p.address); put("notes", p.notes)
    })

    /** Inserts a new property (id 0), else updates it. */
    fun savePropertyRecord(p: Property) {
        // An id of 0 marks an unsaved record, because AUTOINCREMENT ids start at 1.
        if (p.id == 0L) insertProperty(p) else updateProperty(p)
    }

    fun updateProperty(p: Property) {
        // Matches on id only; if no row has that id, nothing is changed.
        writableDatabase.update("properties", ContentValues().apply {
            put("name", p.name); put("address", p.address); put("notes", p.notes)
        }, "id=?", arrayOf(p.id.toString()))
    }

    /** Deleting a property also deletes its leases and their payments. */
    fun deleteProperty(id: Long) {
        // Lease ids are gathered into a list first, so deleting does not happen while the list is
        // being built.
        leases().filter { it.propertyId == id }.map { it.id }.forEach { deleteLease(it) }
        writableDatabase.delete("properties", "id=?", arrayOf(id.toString()))
    }

    /** --- Tenants --- */
    fun tenants(): List<Tenant> {
        val out = ArrayList<Tenant>()
        readableDatabase.query("tenants", arrayOf("id", "name", "phone", "email", "notes"),
            null, null, null, null, "name ASC").use { c ->
            while (c.moveToNext()) out.add(Tenant(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)))
        }
        return out
    }

    fun tenant(id: Long): Tenant? = tenants().firstOrNull { it.id == id }

    fun insertTenant(t: Tenant): Long = writableDatabase.insert("tenants", null, ContentValues().apply {
        put("name", t.name); put("phone", t.phone); put("email", t.email); put("notes", t.notes)
    })

    fun updateTenant(t: Tenant) {
        writableDatabase.update("tenants", ContentValues().apply {
            put("name", t.name); put("phone", t.phone); put("email", t.email); put("notes", t.notes)
        }, "id=?", arrayOf(t.id.toString()))
    }

    /** --- Leases --- */
    fun leases(): List<Lease> {
        val out = ArrayList<Lease>()
        // Both lookup maps are built before the lease query so each row can carry display names
        // without a per-row query.
        val props = properties().associateBy { it.id }
        val tens = tenants().associateBy { it.id }
        // Newest leases come first because rows are ordered by start_date descending.
        readableDatabase.query(
            "leases", arrayOf("id", "property_id", "tenant_id", "rent_cents", "due_day", "start_date", "end_date", "deposit_cents"),
            null, null, null, null, "start_date DESC"
        ).use { c ->
            while (c.moveToNext()) out.add(Lease(
                c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3),
                c.getInt(4), c.getLong(5), c.getLong(6), c.getLong(7),
                props[c.getLong(1)]?.name ?: "Property", tens[c.getLong(2)]?.name ?: "Tenant"
            ))
        }
        return out
    }

    fun lease(id: Long): Lease? = leases().firstOrNull { it.id == id }

    fun insertLease(l: Lease): Long = writableDatabase.insert("leases", null, ContentValues().apply {
        put("property_id", l.propertyId); put("tenant_id", l.tenantId); put("rent_cents", l.rentCents)
        put("due_day", l.dueDay); put("start_date", l.startDate); put("end_date", l.endDate)
        put("deposit_cents", l.depositCents)
    })

    fun updateLease(l: Lease) {
        writableDatabase.update("leases", ContentValues().apply {
            put("property_id", l.propertyId); put("tenant_id", l.tenantId); put("rent_cents", l.rentCents)
            put("due_day", l.dueDay); put("start_date", l.startDate); put("end_date", l.endDate)
            put("deposit_cents", l.depositCents)
        }, "id=?", arrayOf(l.id.toString()))
    }

    /** Deleting a lease also deletes its payments. */
    fun deleteLease(id: Long) {
        // Payments go first so no payment is left pointing at a deleted lease id.
        writableDatabase.delete("payments", "lease_id=?", arrayOf(id.toString()))
        writableDatabase.delete("leases", "id=?", arrayOf(id.toString()))
    }

    /** --- Payments --- */
    fun payments(): List<Payment> {
        val out = ArrayList<Payment>()
        // Payments with the same paid_date are ordered by id descending, so the later-inserted one
        // comes first.
        readableDatabase.query(
            "payments", arrayOf("id", "lease_id", "period_key", "amount_cents", "paid_date", "method", "note"),
            null, null, null, null, "paid_date DESC, id DESC"
        ).use { c ->
            while (c.moveToNext()) out.add(
                Payment(c.getLong(0), c.getLong(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5), c.getString(6))
            )
        }
        return out
    }

    fun payment(id: Long): Payment? = payments().firstOrNull { it.id == id }

    fun insertPayment(p: Payment): Long = writableDatabase.insert("payments", null, ContentValues().apply {
        put("lease_id", p.leaseId); put("period_key", p.periodKey); put("amount_cents", p.amountCents)
        put("paid_date", p.paidDate); put("method", p.method); put("note", p.note)
    })

    fun updatePayment(p: Payment) {
        writableDatabase.update("payments", ContentValues().apply {
            put("lease_id", p.leaseId); put("period_key", p.periodKey); put("amount_cents", p.amountCents)
            put("paid_date", p.paidDate); put("method", p.method); put("note", p.note)
        }, "id=?", arrayOf(p.id.toString()))
    }

    fun deletePayment(id: Long) {
        writableDatabase.delete("payments", "id=?", arrayOf(id.toString()))
    }

    /** Deletes every record in all tables. */
    fun deleteAll() {
        // One writable handle is reused, with child tables cleared before the tables they
        // reference.
        val db = writableDatabase
        db.delete("payments", null, null)
        db.delete("leases", null, null)
        db.delete("tenants", null, null)
        db.delete("properties", null, null)
    }

    /**
     * For every lease, one status row per billed period with the amount paid for it,
     * sorted by due date and then by place label.
     */
    fun obligations(): List<Obligation> {
        // Properties, tenants and payments are each loaded once here, not once per lease.
        val props = properties().associateBy { it.id }
        val tens = tenants().associateBy { it.id }
        val pays = payments()
        val out = ArrayList<Obligation>()
        for (lease in leases()) {
            // Sums per period: payments of 50000 and 25000 cents with the same period_key give
            // 75000 for that key.
            val paidByPeriod = pays.filter { it.leaseId == lease.id }
                .groupBy { it.periodKey }
                .mapValues { (_, ps) -> ps.sumOf { it.amountCents } }
            // Every period billed up to the current period gets a row, even if nothing was paid.
            for (period in lease.billedPeriods(Period.current())) {
                out.add(Obligation(
                    lease = lease,
                    property = props[lease.propertyId],
                    tenant = tens[lease.tenantId],
                    period = period,
                    dueDate = lease.dueDate(period),
                    paidCents = paidByPeriod[period.key] ?: 0L
                ))
            }
        }
        // Sorts by due date, then by place label: two rows due on the same date appear in label
        // order.
        return out.sortedWith(compareBy({ it.dueDate }, { it.placeLabel() }))
    }

    /** Overdue obligations only, oldest first. */
    fun overdueObligations(): List<Obligation> = obligations().filter { it.isOverdue }

    companion object {
        /**
         * Payment method choices; "Bank transfer" matches the payments.method column default.
         */
        val METHODS = listOf("Bank transfer", "Cash", "Check", "Card", "Other")
    }
}
