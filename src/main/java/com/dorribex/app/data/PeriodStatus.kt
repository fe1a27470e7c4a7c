/*
 * Marks whether a rent period is fully, partly or not paid.
 */
package com.dorribex.app.data

enum class PeriodStatus { PAID, PARTIAL, UNPAID }
