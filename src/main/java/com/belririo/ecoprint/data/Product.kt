/*
 * Holds one printable product's option lists and its price configuration for each size, quantity
 * and finish combination. Both lookups match all three ids exactly and return the first match, or
 * null when none matches.
 */
package com.belririo.ecoprint.data

/** A single product with its size, quantity and finish options and the price
 *  configuration for each size + quantity + finish combination. */
data class Product(
    val id: String,
    val name: String,
    val description: String,
    val icon: ProductIcon,
    val sizes: List<PriceOption>,
    val quantities: List<PriceOption>,
    val finishes: List<PriceOption>,
    val configurations: List<PriceConfiguration>,
) {
    /** Vendor cost of the matching configuration, or null when there is none or it is not positive. */
    fun vendorCost(sizeId: String, quantityId: String, finishId: String): Double? =
        configurations
            .firstOrNull { it.sizeId == sizeId && it.quantityId == quantityId && it.finishId == finishId }
            ?.vendorCost
            ?.takeIf { it > 0.0 }

    /**
     * Unlike vendorCost, this returns the whole configuration and keeps a match whose vendor cost
     * is zero or negative; when a combination is listed twice, the first entry wins.
     */
    fun configuration(sizeId: String, quantityId: String, finishId: String): PriceConfiguration? =
        configurations.firstOrNull {
            it.sizeId == sizeId && it.quantityId == quantityId && it.finishId == finishId
        }
}
