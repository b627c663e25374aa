/*
 * Shared category label constants and a US-dollar display formatter.
 */
package com.belririo.ecoprint.data

import java.text.NumberFormat
import java.util.Locale

/** Catalog category labels. */
const val CATEGORY_HEALTH_TRAVEL = "Health & Travel Essentials"
const val CATEGORY_RETAIL_SUPPLIES = "Retail & Supplies"

/** USD display (Locale.US). */
fun usd(value: Double): String {
    // Each call builds a new US-locale currency formatter, so usd(1234.5) gives "$1,234.50".
    val f = NumberFormat.getCurrencyInstance(Locale.US)
    return f.format(value)
}
