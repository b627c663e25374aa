/*
 * Stand-in for the app's payment backend (see README), which can't be had here: a small HTTP
 * server on this machine that does the backend's work for real.
 *   GET  /catalog                -> the price feed, read from [catalogFile] on each request
 *   POST /create-payment-intent  -> {"clientSecret"}: a new secret per intent, kept in intents/
 *   POST /orders                 -> stores the order JSON (and its fileKey) as orders/<id>.json
 *   POST /upload                 -> stores the raw bytes as uploads/<x-order-id>/<x-file-name>
 * Bad input is answered with HTTP 4xx and {"error": "..."}. Everything is kept under [dir].
 */
package com.belririo.ecoprint.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONObject

class PaymentBackend(baseUrl: String, val dir: File, var catalogFile: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", URI(baseUrl).port), 0)
    private val pool = Executors.newCachedThreadPool()

    init {
        // Each exchange on its own thread, so a connection that waits can't hold up the others.
        server.executor = pool
        server.createContext("/") { exchange ->
            val (code, body) = try {
                route(exchange)
            } catch (e: BadRequest) {
                e.code to JSONObject().put("error", e.message)
            } catch (e: Exception) {
                400 to JSONObject().put("error", "Bad request: ${e.message}")
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() {
        server.stop(0)
        pool.shutdown()
    }

    private class BadRequest(val code: Int, message: String) : Exception(message)

    private fun route(ex: HttpExchange): Pair<Int, JSONObject> = when ("${ex.requestMethod} ${ex.requestURI.path}") {
        "GET /catalog" -> {
            if (!catalogFile.isFile) throw BadRequest(404, "No catalog is published")
            200 to JSONObject(catalogFile.readText())
        }
        "POST /create-payment-intent" -> {
            val body = JSONObject(ex.requestBody.bufferedReader().readText())
            val amount = body.optInt("amount_cents", 0)
            val orderId = body.optString("order_id")
            if (amount <= 0) throw BadRequest(400, "amount_cents must be a positive whole number")
            if (orderId.isBlank()) throw BadRequest(400, "order_id is required")
            val currency = body.optString("currency")
            if (currency.isBlank()) throw BadRequest(400, "currency is required")
            val intentId = "pi_" + UUID.randomUUID().toString().replace("-", "")
            val secret = intentId + "_secret_" + UUID.randomUUID().toString().replace("-", "")
            save("intents/$intentId.json", JSONObject().put("id", intentId).put("amount_cents", amount)
                .put("currency", currency).put("order_id", orderId).put("clientSecret", secret).toString(2).toByteArray())
            200 to JSONObject().put("clientSecret", secret)
        }
        "POST /orders" -> {
            val order = JSONObject(ex.requestBody.bufferedReader().readText())
            val id = order.optString("id")
            if (id.isBlank()) throw BadRequest(400, "The order has no id")
            save("orders/${safe(id)}.json", order.toString(2).toByteArray())
            200 to JSONObject().put("stored", true)
        }
        "POST /upload" -> {
            val orderId = ex.requestHeaders.getFirst("x-order-id").orEmpty()
            val fileName = ex.requestHeaders.getFirst("x-file-name").orEmpty()
            if (orderId.isBlank() || fileName.isBlank()) throw BadRequest(400, "x-order-id and x-file-name are required")
            val bytes = ex.requestBody.readBytes()
            if (bytes.isEmpty()) throw BadRequest(400, "The upload is empty")
            save("uploads/${safe(orderId)}/${safe(fileName)}", bytes)
            200 to JSONObject().put("stored", true)
        }
        else -> throw BadRequest(404, "No such endpoint: ${ex.requestMethod} ${ex.requestURI.path}")
    }

    /** Names from the request become one path segment each, so they can't leave [dir]. */
    private fun safe(name: String) = name.replace(Regex("[^A-Za-z0-9._-]"), "_").trimStart('.')

    private fun save(path: String, bytes: ByteArray) =
        File(dir, path).apply { parentFile.mkdirs() }.writeBytes(bytes)
}
