/*
 * A retail catalog item whose stock status and order totals come only from its own fields. An
 * explicit available flag overrides stock, and a total scales the unit price by quantity.
 */
package com.belririo.ecoprint.data

/**
 * One item in the Health & Travel Essentials / Retail & Supplies catalog.
 *
 * [price] is the retail (customer-facing) price. [stock] is the inventory
 * count; together with [available] it decides [isOutOfStock].
 */
data class RetailProduct(
    val id: String,
    val name: String,
    val sku: String,
    val price: Double,        // retail (customer-facing) price
    val description: String,
    val image: String,
    val stock: Int,           // inventory count
    val category: String = CATEGORY_RETAIL_SUPPLIES, // catalog category
    val imageUrl: String? = null,
    val shopifyProductId: String? = null,
    val shopifyVariantId: String? = null,
    val available: Boolean? = null,  // availability flag when present; null → derive from stock
) {
    /** Out of stock when the `available` flag is false. A null `available`
     * defers to `stock`: out of stock when it is not positive. */
    val isOutOfStock: Boolean get() = available?.not() ?: (stock <= 0)

    /** Total charge for a quantity, rounded to cents. */
    fun totalFor(quantity: Int): Double {
        // The raw product may carry binary floating-point error. For example, 1.999 × 3 gives
        // about 5.997.
        val raw = price * quantity
        // Scaling to cents before rint rounds to the nearest cent, so 599.7 becomes 600 and the
        // total is 6.0. Exact half-cent ties go to the even cent.
        return Math.rint(raw * 100.0) / 100.0
    }
}
