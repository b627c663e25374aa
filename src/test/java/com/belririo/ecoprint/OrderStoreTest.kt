/*
 * Checks OrderStore's file round trip on the app's files directory. Saved orders load back equal
 * and in the order they were saved. Missing fields read as empty strings, and a file with a record
 * lacking an id is moved aside, unchanged, when the next order is saved.
 */
package com.belririo.ecoprint

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.data.OrderStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Only priced orders get a file name here, so the saved records mix set and null optional
     * fields.
     */
    private fun order(id: String, price: Double?, variant: String?) = Order(
        id, "2026-12-16T10:00:00Z", "flyers", "Flyers", "A5", "100", "Matte", if (price == null) null else "art.pdf",
        "Ada", "ada@example.com", "555", "1 Green St", "", price, "paid", variant,
    )

    @Test
    fun ordersReadBackWholeInArrivalOrder() {
        val placed = listOf(order("EP-1", 37.15, "v1"), order("EP-2", null, null), order("EP-3", 3.49, null))
        placed.forEach { OrderStore(context).save(it) }
        assertEquals(placed, OrderStore(context).load())
    }

    @Test
    fun unreadableFileOrRecordWithoutIdReadsAsNoOrdersAndIsKeptAside() {
        val file = File(context.filesDir, "orders.json")
        assertTrue(OrderStore(context).load().isEmpty())
        file.writeText("""[{"id": "EP-1"}]""") // every other field may be missing
        // The other fields of a record holding only an id read back as empty strings, as
        // productName shows.
        assertEquals(listOf("EP-1" to ""), OrderStore(context).load().map { it.id to it.productName })
        // One record without an id makes the whole file unreadable. The next save keeps only the
        // new order and moves the old text, byte for byte, to a file whose name starts with
        // orders.json.unreadable-.
        val unreadable = """[{"id": "EP-1"}, {"productName": "no id"}]"""
        file.writeText(unreadable)
        OrderStore(context).save(order("EP-2", 3.49, null))
        assertEquals(listOf("EP-2"), OrderStore(context).load().map { it.id })
        val aside = context.filesDir.listFiles()!!.single { it.name.startsWith("orders.json.unreadable-") }
        assertEquals(unreadable, aside.readText())
    }
}
