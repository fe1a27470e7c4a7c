package com.dorribex.app.data

/** A property you manage. */
data class Property(
    val id: Long = 0,
    val name: String,
    val address: String = "",
    val notes: String = "",
)
