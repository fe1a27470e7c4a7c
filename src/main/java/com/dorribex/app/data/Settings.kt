package com.dorribex.app.data

import android.content.Context
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Tiny persistent settings stored in SharedPreferences.
 */
class Settings(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var currencyCode: String
        get() = prefs.getString("currency", "USD") ?: "USD"
        set(v) { prefs.edit().putString("currency", v).apply() }

    /** Days after the due date before unpaid rent is reminded of. */
    var graceDays: Int
        get() = prefs.getInt("grace_days", 0)
        set(v) { prefs.edit().putInt("grace_days", v).apply() }

    /** Stores [code] as the currency; the settings are read live, so this returns the same object. */
    fun withCurrency(code: String): Settings = apply { currencyCode = code }

    /** Stores [graceDays]; like withCurrency, it returns the same object. */
    fun copy(graceDays: Int = this.graceDays): Settings = apply { this.graceDays = graceDays }

    /** Format a stored integer-cents amount in the user's chosen currency. */
    fun money(cents: Long): String {
        // Locale.US fixes the separators and symbol placement; only the currency changes. An
        // invalid stored code falls back to USD.
        val f = NumberFormat.getCurrencyInstance(Locale.US)
        try { f.currency = Currency.getInstance(currencyCode) }
        catch (e: Exception) { f.currency = Currency.getInstance("USD") }
        return f.format(cents / 100.0)
    }

    companion object {
        /** Currencies offered in Settings. */
        val CURRENCIES = listOf("USD","EUR","GBP","AUD","CAD","NZD","CNY","JPY","INR","SGD","AED","CHF")

        /** Parse a user-entered amount ("1200", "1,200.50") into integer cents. */
        fun parseMoney(text: String): Long? {
            // Commas and spaces are stripped, e.g. "1,200.50" becomes "1200.50" and then 120050
            // cents.
            val clean = text.trim().replace(",", "").replace(" ", "")
            if (clean.isEmpty()) return null
            val v = clean.toDoubleOrNull() ?: return null
            // Negative amounts are rejected. Rounding absorbs binary-fraction error, e.g. 0.29*100
            // is 28.999… and rounds to 29.
            if (v < 0) return null
            return Math.round(v * 100)
        }

        /** Format cents back into an editable string (no currency symbol/separators). */
        fun moneyInput(cents: Long): String =
            if (cents % 100 == 0L) (cents / 100).toString()
            else String.format(Locale.US, "%.2f", cents / 100.0)
    }
}
