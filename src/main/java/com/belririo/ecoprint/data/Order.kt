/*
 * Holds a placed order as immutable fields, with helpers that build an order id and a UTC
 * timestamp string from the current clock.
 */
package com.belririo.ecoprint.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class Order(
    val id: String,
    val dateIso: String,
    val productId: String,
    val productName: String,
    val size: String,
    val quantity: String,
    val finish: String,
    val fileName: String?,
    val customerName: String,
    val email: String,
    val phone: String,
    val address: String,
    val notes: String,
    val totalPrice: Double?,
    val paymentStatus: String,
    val shopifyVariantId: String? = null,
) {
    companion object {
        private const val ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789" // avoids 0/O/1/I
        fun makeId(): String {
            // Formats in the device's default time zone, while nowIso uses UTC, so near midnight
            // the id's date can differ from dateIso.
            val datePart = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            // Four picks from the 32 symbols give 32^4 = 1,048,576 possible suffixes per day, e.g.
            // EP-yyyyMMdd-K7QZ.
            val rand = (1..4).map { ALPHABET.random() }.joinToString("")
            return "EP-$datePart-$rand"
        }
        fun nowIso(): String {
            val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            f.timeZone = TimeZone.getTimeZone("UTC")
            return f.format(Date())
        }
    }
}
