package com.belririo.ecoprint.data

/**
 * Configuracao especifica do print: uma combinacao completa de size/quantity/finish
 * com custo do fornecedor, preco direto opcional e variante Shopify opcional.
 */
data class PriceConfiguration(
    val sizeId: String,
    val quantityId: String,
    val finishId: String,
    val vendorCost: Double,
    val directPrice: Double? = null,
    val shopifyVariantId: String? = null,
)
