/*
 * Keeps orders in the app's private files directory as one JSON array that is rewritten in full on
 * every save. A save first loads the whole list, appends the new order at the end and writes
 * everything back, so the file keeps orders in arrival order. toJson and fromJson use the same
 * keys. A missing file reads as an empty list, and so does one that cannot be parsed; that one is
 * first moved aside, so the next save cannot overwrite the orders it holds.
 */
package com.belririo.ecoprint.data

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/** Salva os pedidos de forma persistente em arquivo JSON na memoria interna. */
class OrderStore(context: Context) {
    private val file = File(context.filesDir, "orders.json")

    /** Adiciona um novo pedido ao fim da lista e salva. */
    fun save(order: Order) {
        // The existing orders come from load, so a missing file gives an empty list and the first
        // save writes a one-element array.
        val list = load().toMutableList()
        list.add(order) // mantemos na ordem de chegada
        write(list)
    }

    /** Le todos os pedidos salvos. */
    fun load(): List<Order> {
        // Before the first save the file does not exist, and that case is not treated as an error.
        if (!file.exists()) return emptyList()
        return try {
            val array = JSONArray(file.readText())
            (0 until array.length()).map { fromJson(array.getJSONObject(it)) }
        } catch (e: Exception) {
            // Any parse failure reads as no orders, not just the bad record. A record without "id"
            // is one such failure, because getString throws. The file is kept under another name.
            file.renameTo(File(file.path + ".unreadable-" + System.currentTimeMillis()))
            emptyList()
        }
    }

    private fun write(orders: List<Order>) {
        val array = JSONArray()
        orders.forEach { array.put(it.toJson()) }
        // toString(2) pretty-prints with two-space indents, and writeText replaces the previous
        // contents entirely.
        file.writeText(array.toString(2))
    }

    private fun Order.toJson() = JSONObject().apply {
        put("id", id)
        put("dateIso", dateIso)
        put("productId", productId)
        put("productName", productName)
        put("size", size)
        put("quantity", quantity)
        put("finish", finish)
        put("fileName", fileName)
        put("customerName", customerName)
        put("email", email)
        put("phone", phone)
        put("address", address)
        put("notes", notes)
        // An absent price is written as an explicit JSON null so that fromJson's isNull check
        // turns it back into null.
        if (totalPrice != null) put("totalPrice", totalPrice) else put("totalPrice", JSONObject.NULL)
        put("paymentStatus", paymentStatus)
        // When there is no variant id the key is left out. fromJson then reads it as "" and
        // ifBlank turns that into null.
        if (shopifyVariantId != null) put("shopifyVariantId", shopifyVariantId)
    }

    /**
     * Only "id" is mandatory. The other string fields default to "" (fileName to null), so records
     * that lack a key still load.
     */
    private fun fromJson(o: JSONObject) = Order(
        id = o.getString("id"),
        dateIso = o.optString("dateIso", ""),
        productId = o.optString("productId", ""),
        productName = o.optString("productName", ""),
        size = o.optString("size", ""),
        quantity = o.optString("quantity", ""),
        finish = o.optString("finish", ""),
        fileName = o.optString("fileName", null),
        customerName = o.optString("customerName", ""),
        email = o.optString("email", ""),
        phone = o.optString("phone", ""),
        address = o.optString("address", ""),
        notes = o.optString("notes", ""),
        totalPrice = if (o.isNull("totalPrice")) null else o.optDouble("totalPrice"),
        paymentStatus = o.optString("paymentStatus", ""),
        shopifyVariantId = o.optString("shopifyVariantId", "").ifBlank { null },
    )
}
