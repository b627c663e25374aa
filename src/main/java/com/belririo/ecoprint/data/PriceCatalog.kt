/*
 * Builds the product list, preferring a feed cached by CatalogSync and falling back to the
 * prices.json bundled in assets. The cached feed keeps its products under "print", while the
 * bundled file uses "products". Both sources go through the same parseProduct, parseOptions and
 * parseConfigurations chain. Each product's icon comes from its id, mapped in code, never from the
 * JSON.
 */
package com.belririo.ecoprint.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** Carrega o catalogo dos produtos. Usa o prices.json de dentro do app (assets);
 *  se houver um catalogo guardado em cache (CatalogSync), ele tem prioridade. */
object PriceCatalog {
    fun load(context: Context): List<Product> {
        CatalogSync.readCachedFeed(context)?.let { feed ->
            try {
                val array = feed.getJSONArray("print")
                // This return leaves load directly with the cached products. If any entry throws,
                // the catch below swallows the error and the bundled file is used instead.
                return (0 until array.length()).map { parseProduct(array.getJSONObject(it)) }
            } catch (e: Exception) {
                // Se o catalogo baixado estiver quebrado, volta pro que veio no app.
            }
        }

        // The bundled read has no try, so a missing asset or malformed JSON here propagates to the
        // caller.
        val json = context.assets.open("prices.json")
            .bufferedReader().use { it.readText() }
        val array = JSONObject(json).getJSONArray("products")
        return (0 until array.length()).map { parseProduct(array.getJSONObject(it)) }
    }

    /**
     * id, name, sizes, quantities and finishes are required, and getString or getJSONArray throw
     * if they are missing. Only description and configurations may be absent.
     */
    private fun parseProduct(o: JSONObject) = Product(
        id = o.getString("id"),
        name = o.getString("name"),
        description = o.optString("description", ""),
        icon = iconFor(o.getString("id")),
        sizes = parseOptions(o.getJSONArray("sizes")),
        quantities = parseOptions(o.getJSONArray("quantities")),
        finishes = parseOptions(o.getJSONArray("finishes")),
        configurations = parseConfigurations(o.optJSONArray("configurations")),
    )

    private fun parseOptions(arr: JSONArray): List<PriceOption> =
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            PriceOption(o.getString("id"), o.getString("label"))
        }

    /**
     * Products without a "configurations" array get an empty list rather than an error.
     */
    private fun parseConfigurations(arr: JSONArray?): List<PriceConfiguration> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            // vendorCost defaults to 0.0. directPrice is null when "price" is missing or JSON
            // null. An empty variant id becomes null.
            PriceConfiguration(
                sizeId = o.getString("sizeId"),
                quantityId = o.getString("quantityId"),
                finishId = o.getString("finishId"),
                vendorCost = o.optDouble("vendorCost", 0.0),
                directPrice = if (o.has("price") && !o.isNull("price")) o.getDouble("price") else null,
                shopifyVariantId = o.optString("shopifyVariantId", "").ifBlank { null },
            )
        }
    }

    /** O icone e derivado do id do produto em vez de vir do JSON. */
    private fun iconFor(productId: String): ProductIcon = when (productId) {
        "flyers" -> ProductIcon.FLYERS
        "labels" -> ProductIcon.LABELS
        "posters" -> ProductIcon.POSTERS
        "banners" -> ProductIcon.BANNERS
        "business-cards" -> ProductIcon.BUSINESS_CARDS
        "stickers" -> ProductIcon.STICKERS
        "postcards" -> ProductIcon.POSTCARDS
        else -> ProductIcon.STICKERS // ids desconhecidos usam o icone de adesivos
    }
}
