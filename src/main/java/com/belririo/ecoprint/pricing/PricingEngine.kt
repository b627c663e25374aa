/*
 * Turns a vendor cost into a customer price by applying a fixed markup and a flat fee, then
 * rounding to cents. The formatting helper wraps that same result as a US-dollar label or a
 * pending message.
 */
package com.belririo.ecoprint.pricing

import java.util.Locale
import kotlin.math.round

/**
 * The markup pricing engine.
 *
 * ── MARKUP FORMULA ───────────────────────────────────────────────────────────
 *   Final Price = (Vendor Cost × MARKUP_MULTIPLIER) + DESIGNER_FEE
 *
 * Retail is the shop price: vendor cost plus the fixed designer service fee.
 * ─────────────────────────────────────────────────────────────────────────────
 */
object PricingEngine {
 /** Markup multiplier applied to every vendor cost. TUNABLE. */
 const val MARKUP_MULTIPLIER = 1.80

 /** Fixed designer profit fee added to every order. TUNABLE. */
 const val DESIGNER_FEE = 15.55

 /**
  * Returns the retail price for a vendor cost, rounded to the nearest cent.
  * Returns null while the cost is unknown (0.0 = pricing pending).
  */
 fun price(vendorCost: Double): Double? {
  // Zero or a negative cost means pricing is pending, so no price is produced rather than a bare
  // fee.
  if (vendorCost <= 0.0) return null
  // Example: a cost of 10.00 gives 10.00 × 1.80 + 15.55 = 33.55.
  return round2(vendorCost * MARKUP_MULTIPLIER + DESIGNER_FEE)
 }

 /** Display string: "$123.45", or a graceful fallback when pricing is pending. */
 fun formattedPrice(vendorCost: Double): String =
  price(vendorCost)?.let { String.format(Locale.US, "$%.2f", it) }
   ?: "Price coming soon"

 /**
  * Scales to cents, rounds to the nearest whole number with ties going to the even one, then
  * scales back.
  */
 private fun round2(v: Double): Double = round(v * 100) / 100
}
