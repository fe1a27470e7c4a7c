package com.dorribex.app

/** The screens AppRoot can show: the five tabs, then the detail and editor screens pushed above them. */
sealed class Screen {
    data object Dashboard : Screen()
    data object Properties : Screen()
    data object Leases : Screen()
    data object Ledger : Screen()
    data object SettingsScr : Screen()
    data object PropertyNew : Screen()
    data object LeaseNew : Screen()
    data class PropertyEdit(val id: Long) : Screen()
    data class PropertyDetail(val id: Long) : Screen()
    data class LeaseEdit(val id: Long) : Screen()
    data class LeaseDetail(val id: Long) : Screen()
    data class PaymentEdit(val id: Long) : Screen()
    /** periodKey is a month key ("2026-07") or the Dashboard's obligation key plus ":" and the outstanding cents. */
    data class PaymentNew(val leaseId: Long = 0, val periodKey: String = "") : Screen()
}
