/*
 * Checks the app's pricing and order rules without the UI. The tests cover the markup formula, how
 * OrderViewModel picks a direct price, a markup price or the pending label, how retail and print
 * orders replace each other, and the stock flag. They also check the JSON and cent amount sent to
 * the backend, and PaymentsApi calls against the local BackendRule server, whose error texts come
 * back as exception messages.
 */
package com.belririo.ecoprint

import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.data.PriceConfiguration
import com.belririo.ecoprint.data.PriceOption
import com.belririo.ecoprint.data.Product
import com.belririo.ecoprint.data.ProductIcon
import com.belririo.ecoprint.data.RetailProduct
import com.belririo.ecoprint.payments.PaymentsApi
import com.belririo.ecoprint.payments.toBackendJson
import com.belririo.ecoprint.payments.totalCents
import com.belririo.ecoprint.pricing.PricingEngine
import com.belririo.ecoprint.ui.OrderViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class RulesTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Two options for each choice, so index 0 selects a (label A) and index 1 selects b (label B).
     */
    private val opt = listOf(PriceOption("a", "A"), PriceOption("b", "B"))
    /**
     * Configurations are size, quantity, finish: a/a/a has a direct price of 20 over a cost of 10,
     * a/a/b has only a cost of 10, and a/b/a has zero cost. Every other combination has none.
     */
    private val product = Product("flyers", "Flyers", "", ProductIcon.FLYERS, opt, opt, opt, listOf(
        PriceConfiguration("a", "a", "a", vendorCost = 10.0, directPrice = 20.0),
        PriceConfiguration("a", "a", "b", vendorCost = 10.0),
        PriceConfiguration("a", "b", "a", vendorCost = 0.0),
    ))
    /**
     * Zero stock but available = true, to show that the flag decides availability.
     */
    private val soap = RetailProduct("soap", "Soap", "RS-SOAP", 1.999, "", "", stock = 0, available = true)

    private fun order(id: String = "EP-1", price: Double? = 37.155) = Order(
        id, "2026-12-16T10:00:00Z", "flyers", "Flyers", "A5", "100", "Matte", null, "Ada", "a@x", "5", "1 St", "", price, "paid",
    )

    @Test
    fun markupPriceIsCostTimesMultiplierPlusFeeAndPendingWhenCostUnknown() {
        // A vendor cost of 10.00 gives 33.55. Zero or negative cost gives no price, which is
        // formatted as the pending label.
        assertEquals(33.55, PricingEngine.price(10.0)!!, 0.0)
        assertNull(PricingEngine.price(0.0))
        assertNull(PricingEngine.price(-2.0))
        assertEquals("$33.55" to "Price coming soon", PricingEngine.formattedPrice(10.0) to PricingEngine.formattedPrice(0.0))
    }

    @Test
    fun viewModelPrefersDirectPriceThenMarkupElsePending() {
        // After selectProduct, every choice is at index 0, which is the a/a/a configuration, so
        // the direct price of 20 applies.
        val vm = OrderViewModel()
        vm.selectProduct(product)
        assertEquals(20.0, vm.price!!, 0.0) // direct price wins over the vendor cost
        // Finish b has only a vendor cost of 10, so the markup gives 33.55.
        vm.selectFinish(1)
        assertEquals(33.55, vm.price!!, 0.0)
        vm.selectFinish(0); vm.selectQuantity(1)
        assertEquals("Price coming soon", vm.priceLabel) // zero cost: pending
        vm.selectQuantity(5)
        assertNull(vm.price) // no such option
        vm.setFile("art.pdf", 10, "application/pdf")
        assertFalse(vm.canProceedToCheckout)
    }

    @Test
    fun retailAndCatalogOrdersExcludeEachOtherAndBuildTheirOwnOrder() {
        val vm = OrderViewModel()
        vm.selectProduct(product)
        vm.setFile("art.pdf", 10, "application/pdf")
        // Starting a retail order drops the print file chosen before it.
        vm.startRetailOrder(soap)
        vm.updateRetailQty(3)
        assertNull(vm.fileName)
        assertTrue(vm.canProceedToCheckout) // retail needs no print file
        vm.street = "1 Green St"; vm.city = "Portland"; vm.state = "OR"; vm.zip = "97201"
        val retail = vm.buildOrder("pending payment")
        // A retail order uses the SKU as product id, the quantity as text and a dash as finish.
        // Its address joins street, city, state and ZIP.
        assertEquals(listOf("RS-SOAP", "3", "—", "1 Green St, Portland, OR 97201"), listOf(retail.productId, retail.quantity, retail.finish, retail.address))
        assertEquals(6.0, retail.totalPrice!!, 0.0) // 1.999 × 3 rounded to cents

        // Selecting the catalog product switches back. The file was already cleared, so the print
        // order has no file name.
        vm.selectProduct(product)
        vm.selectFinish(1)
        val print = vm.buildOrder("paid")
        // Size and finish come out as option labels (A, B), not ids.
        assertEquals(listOf("flyers", "A", "B", null), listOf(print.productId, print.size, print.finish, print.fileName))
    }

    @Test
    fun stockFlagOverridesCount() {
        // available = true wins over zero stock and false wins over a stock of 5, while a null
        // flag counts as out of stock.
        assertFalse(soap.isOutOfStock)
        assertTrue(soap.copy(available = false, stock = 5).isOutOfStock)
        assertTrue(soap.copy(available = null).isOutOfStock)
    }

    @Test
    fun backendJsonCarriesIdAndFileKeyOnlyWhenGiven() {
        // With no price, totalPrice is present as an explicit null, while fileKey appears only
        // when one is passed in.
        val json = order(price = null).toBackendJson()
        assertEquals("EP-1", json.getString("id"))
        assertFalse(json.has("fileKey"))
        assertTrue(json.isNull("totalPrice"))
        assertEquals("artwork/EP-1", order().toBackendJson("artwork/EP-1").getString("fileKey"))
        assertEquals(1999, order(price = 19.99).totalCents()) // 1998.9999… rounds, not truncates
    }

    @Test
    fun paymentsApiTalksToBackendAndSurfacesItsErrors() {
        // The result is the client secret the backend created, of the form pi_<id>_secret_<id>,
        // and a new one comes back on each call.
        val first = PaymentsApi.createPaymentIntent(order())
        assertTrue(first, first.matches(Regex("pi_\\w+_secret_\\w+")))
        assertTrue(first != PaymentsApi.createPaymentIntent(order()))
        // Both messages are the backend's own error texts, so a rejected request surfaces as
        // IllegalStateException carrying the server's message.
        val noPrice = assertThrows(IllegalStateException::class.java) { PaymentsApi.createPaymentIntent(order(price = null)) }
        assertEquals("amount_cents must be a positive whole number", noPrice.message)
        val noId = assertThrows(IllegalStateException::class.java) { PaymentsApi.submitOrder(order(id = "")) }
        assertEquals("The order has no id", noId.message)

        PaymentsApi.submitOrder(order(), "artwork/EP-1")
        assertEquals("artwork/EP-1", JSONObject(server.file("orders/EP-1.json").readText()).getString("fileKey"))
        // The backend refuses an empty body, and uploadArtwork reports that as false instead of
        // throwing. A null type still uploads.
        assertFalse(PaymentsApi.uploadArtwork("EP-1", "art.pdf", "application/pdf", ByteArray(0)))
        assertTrue(PaymentsApi.uploadArtwork("EP-1", "art.pdf", null, byteArrayOf(1, 2)))
        assertEquals(2L, server.file("uploads/EP-1/art.pdf").length())
    }
}
