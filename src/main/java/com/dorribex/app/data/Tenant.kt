package com.dorribex.app.data

/** A person renting one of your properties. */
data class Tenant(
    val id: Long = 0,
    val name: String,
    val phone: String = "",
    val email: String = "",
    val notes: String = "",
)
