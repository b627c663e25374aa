package com.belririo.ecoprint.payments

import com.belririo.ecoprint.data.Order
import org.json.JSONObject
import kotlin.math.roundToInt

/** Largest design file that may be uploaded. */
const val MAX_ARTWORK_UPLOAD_BYTES = 25L * 1024 * 1024

/** Total in the smallest currency unit (cents). */
fun Order.totalCents(): Int = ((totalPrice ?: 0.0) * 100).roundToInt()

/**
 * The full order as JSON for the backend to store. [fileKey] is added only when it is
 * not null.
 */
fun Order.toBackendJson(fileKey: String? = null): JSONObject = JSONObject().apply {
    put("id", id)
    put("dateIso", dateIso)
    put("productId", productId)
    put("productName", productName)
    put("size", size)
    put("quantity", quantity)
    put("finish", finish)
    put("fileName", fileName ?: JSONObject.NULL)
    if (fileKey != null) put("fileKey", fileKey)
    put("customerName", customerName)
    put("email", email)
    put("phone", phone)
    put("address", address)
    put("notes", notes)
    if (totalPrice != null) put("totalPrice", totalPrice) else put("totalPrice", JSONObject.NULL)
    put("paymentStatus", paymentStatus)
    if (shopifyVariantId != null) put("shopifyVariantId", shopifyVariantId)
}
