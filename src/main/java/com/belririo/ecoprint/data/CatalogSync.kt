package com.belririo.ecoprint.data

import android.content.Context
import com.belririo.ecoprint.payments.StripeConfig
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Keeps a local cache of the backend's price feed (retail products + print materials)
 * so the app can work with the last-known-good prices.
 */
object CatalogSync {
    private const val CACHE_FILE_NAME = "catalog-cache.json"

    private fun cacheFile(context: Context): File = File(context.filesDir, CACHE_FILE_NAME)

    /** Last cached price feed (retail + print), or null if none is cached or it is unreadable. */
    fun readCachedFeed(context: Context): JSONObject? = try {
        val f = cacheFile(context)
        if (!f.exists()) null else JSONObject(f.readText())
            .takeIf { it.has("print") && it.has("retail") }
    } catch (_: Exception) { null }

    /**
     * Fetches the feed from GET {backend}/catalog and stores it in the cache file when it
     * contains both "print" and "retail". Never throws; any failure leaves the cache as it is.
     * Call on a background thread.
     */
    fun refresh(context: Context) {
        if (!StripeConfig.isConfigured()) return
        try {
            val url = URL("${StripeConfig.backendBaseUrl.trimEnd('/')}/catalog")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 15_000
                readTimeout = 30_000
            }
            val code = conn.responseCode
            if (code !in 200..299) { conn.disconnect(); return }
            val text = conn.inputStream?.bufferedReader()?.use { it.readText() } ?: return
            val root = JSONObject(text)
            if (root.has("print") && root.has("retail")) {
                cacheFile(context).writeText(text)
            }
        } catch (_: Exception) {
        }
    }
}
