/*
 * Builds the retail product list from the cached feed's "retail" array, or else from the bundled
 * JSON array asset. Both sources go through parseProduct, so their entries get the same field
 * defaults.
 */
package com.belririo.ecoprint.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads the retail catalog. Prefers the cached feed, with the bundled
 * assets/retail-products.json as the fallback when the cached feed is missing
 * or cannot be parsed.
 */
object RetailCatalog {

    /**
     * Returns cached feed products if available, otherwise the bundled
     * asset. Pass a Context so the asset can be read.
     */
    fun load(context: Context): List<RetailProduct> {
        // 1) Try the cached feed first.
        val feed = CatalogSync.readCachedFeed(context)
        if (feed != null) {
            // Any exception here, such as a missing "retail" key or one malformed entry, discards
            // the whole feed, and no partially parsed list is returned.
            try {
                val arr = feed.getJSONArray("retail")
                return (0 until arr.length()).map { i -> parseProduct(arr.getJSONObject(i)) }
            } catch (e: Exception) {
                // fall through to asset
            }
        }
        // 2) Bundled fallback.
        val text = context.assets.open("retail-products.json").bufferedReader().use { it.readText() }
        // There is no try here, so a missing or malformed asset throws to the caller, because no
        // further fallback exists.
        val arr = JSONArray(text)
        return (0 until arr.length()).map { i -> parseProduct(arr.getJSONObject(i)) }
    }

    /**
     * A missing id, name or price throws. Other strings default to empty, and stock is 0 when it
     * is absent or null. Category falls back to the retail-supplies label when it is missing or
     * blank, and available stays null unless the key is present and non-null.
     */
    private fun parseProduct(o: JSONObject): RetailProduct =
        RetailProduct(
            id = o.getString("id"),
            name = o.getString("name"),
            sku = o.optString("sku", ""),
            price = o.getDouble("price"),
            description = o.optString("description", ""),
            image = o.optString("image", ""),
            stock = if (o.isNull("stock")) 0 else o.optInt("stock", 0),
            category = o.optString("category", CATEGORY_RETAIL_SUPPLIES).ifBlank { CATEGORY_RETAIL_SUPPLIES },
            // Blank strings are treated as absent.
            imageUrl = o.optString("imageUrl", "").ifBlank { null },
            shopifyProductId = o.optString("shopifyProductId", "").ifBlank { null },
            shopifyVariantId = o.optString("shopifyVariantId", "").ifBlank { null },
            available = if (o.has("available") && !o.isNull("available")) o.getBoolean("available") else null,
        )
}
