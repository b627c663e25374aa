package com.belririo.ecoprint.payments

import com.belririo.ecoprint.data.Order
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Talks to the payment backend. */
object PaymentsApi {

    private fun postJson(path: String, body: JSONObject): JSONObject {
        val url = URL(StripeConfig.backendBaseUrl.trimEnd('/') + path)
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 15_000
            readTimeout = 15_000
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
        }
        conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        val code = conn.responseCode
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (code !in 200..299) {
            val msg = runCatching { JSONObject(text).optString("error") }.getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?: "Payment backend returned HTTP $code"
            throw IllegalStateException(msg)
        }
        return JSONObject(text)
    }

    /** Returns the client secret of a payment intent created for this order. */
    fun createPaymentIntent(order: Order, currency: String = "usd"): String {
        val body = JSONObject()
            .put("amount_cents", order.totalCents())
            .put("currency", currency)
            .put("order_id", order.id)
        return postJson("/create-payment-intent", body).getString("clientSecret")
    }

    /**
     * Sends the full order to the backend for storage, with the optional [fileKey] of
     * the uploaded artwork. Throws on failure so the caller can warn (the order can be
     * re-submitted).
     */
    fun submitOrder(order: Order, fileKey: String? = null) {
        postJson("/orders", order.toBackendJson(fileKey))
    }

    /**
     * Uploads the customer's artwork file to the backend. Returns true if the backend
     * stored it, false if it did not or the upload failed. [bytes] must be non-empty
     * and ≤ [MAX_ARTWORK_UPLOAD_BYTES].
     */
    fun uploadArtwork(orderId: String, fileName: String, mime: String?, bytes: ByteArray): Boolean {
        if (bytes.isEmpty() || bytes.size > MAX_ARTWORK_UPLOAD_BYTES) return false
        return try {
            val url = URL(StripeConfig.backendBaseUrl.trimEnd('/') + "/upload")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 60_000
                doOutput = true
                setRequestProperty("Content-Type", mime?.takeIf { it.isNotBlank() } ?: "application/octet-stream")
                setRequestProperty("x-order-id", orderId)
                setRequestProperty("x-file-name", fileName)
            }
            conn.outputStream.use { it.write(bytes) }
            if (conn.responseCode !in 200..299) return false
            JSONObject(conn.inputStream?.bufferedReader()?.use { it.readText() }.orEmpty())
                .optBoolean("stored", false)
        } catch (_: Exception) {
            false
        }
    }
}
