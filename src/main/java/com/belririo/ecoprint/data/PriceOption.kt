package com.belririo.ecoprint.data

/** One choosable size, quantity or finish of a product: its id (matched by the price
 *  configurations) and the label shown to the customer. */
data class PriceOption(val id: String, val label: String)
