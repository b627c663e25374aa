/*
 * Drives the app's order screens end to end under Robolectric, with a local payment backend from
 * BackendRule answering the app's requests and TestDocuments serving the files the app picks.
 * Private helpers tap through the catalog, the upload step and the checkout form. Each test then
 * checks what the screen shows, what OrderStore saved and which files the backend wrote under its
 * folder. Each test sets the payment sheet's outcome through the shared PaymentSheet.answer, and
 * the answer is put back to a cancelled result after every test.
 */
package com.belririo.ecoprint

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.belririo.ecoprint.data.OrderStore
import com.belririo.ecoprint.ui.OrderViewModel
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderFlowTest {
    /**
     * Order 0 makes the backend the outer rule, so it listens before the activity launches and
     * stops only after the activity is torn down.
     */
    @get:Rule(order = 0)
    val server = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The custom getter builds a new OrderStore on each use, so every load() reads what is stored
     * at that moment.
     */
    private val store get() = OrderStore(compose.activity)
    /**
     * ViewModelProvider on the activity returns the activity-scoped OrderViewModel, the same
     * instance on every access while the activity lives.
     */
    private val vm get() = ViewModelProvider(compose.activity)[OrderViewModel::class.java]

    @Before
    fun documents() {
        Robolectric.setupContentProvider(TestDocuments::class.java, TestDocuments.AUTHORITY)
    }

    @After
    fun unpaidSheet() {
        // PaymentSheet.answer is shared by all tests, and resetting it keeps one test's Completed
        // answer out of the next test.
        PaymentSheet.answer = { PaymentSheetResult.Canceled }
    }

    /** The node, scrolled into view where it sits in a scrolling screen. */
    private fun shown(text: String) = compose.onNodeWithText(text).also {
        // performScrollTo fails on a node that has no scrollable ancestor, so it is called only
        // when a node with this text sits in a scrolling container.
        if (compose.onAllNodes(hasText(text) and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()) it.performScrollTo()
    }
    private fun tap(text: String) = shown(text).performClick()
    /**
     * Polls for up to 30 seconds for any node with the text. On timeout it rethrows with
     * everything on screen and the stacks of the app's threads.
     */
    private fun waitForText(text: String) = try {
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        // An empty substring matches every node that has text, so this lists all the text
        // currently shown.
        val screen = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().map { it.config.getOrNull(SemanticsProperties.Text) }
        // Keeps only threads with a frame in an ecoprint class, each cut to its top 12 frames.
        val busy = Thread.getAllStackTraces().filter { (_, st) -> st.any { "ecoprint" in it.className } }
            .map { (t, st) -> t.name + ": " + st.take(12).joinToString(" < ") }
        throw AssertionError("No \"$text\" on screen: $screen; app threads: $busy", e)
    }

    private fun pick(uri: Uri) {
        tap("Choose file (PDF, PNG or JPEG, up to 200 MB)")
        // runOnIdle lets the tap's launch-for-result be recorded first. The shadow then answers
        // that same request with RESULT_OK and the URI as data, as a document picker would.
        compose.runOnIdle {
            val activity = shadowOf(compose.activity)
            activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /**
     * Each field is scrolled to first because the form scrolls. The email parameter lets a test
     * type an invalid address.
     */
    private fun fillCheckout(email: String = "ada@example.com") {
        mapOf("Full name" to "Ada Lovelace", "Email" to email, "Phone" to "555-0100", "Street address" to "1 Green St",
            "City" to "Portland", "State" to "OR", "ZIP code" to "97201")
            .forEach { (label, value) -> compose.onNodeWithText(label).performScrollTo().performTextInput(value) }
    }

    private fun flyersToPayment() {
        tap("Flyers")
        tap("Continue to upload")
        // The size in the URI equals CONTENT's length, so the size the provider reports matches
        // the bytes the app reads.
        pick(TestDocuments.uri("design.pdf", "application/pdf", TestDocuments.CONTENT.size.toLong()))
        tap("Continue to checkout")
        fillCheckout()
        tap("Continue to Payment")
    }

    private fun sanitizerToPayment() {
        tap("Travel Hand Sanitizer 2 oz")
        tap("Continue to checkout")
        fillCheckout()
        tap("Continue to Payment")
    }

    /**
     * With the default cancelled answer the payment fails, and the payment-link fallback places
     * the order unpaid.
     */
    private fun placeSanitizerWithPaymentLink() {
        sanitizerToPayment()
        tap("Pay $3.49")
        waitForText("Payment didn't complete")
        compose.onNodeWithText("Send me a payment link").performClick()
        waitForText("Thank you, Ada Lovelace!")
    }

    @Test
    fun uploadAcceptsPdfPngJpegUpTo200MbAndRefusesOthers() {
        tap("Flyers")
        tap("Continue to upload")
        // GIF is not an accepted type, so this file is refused and checkout stays disabled until
        // the file is removed.
        pick(TestDocuments.uri("poster.gif", "image/gif", 1000))
        shown("This file can't be printed: choose a PDF, PNG or JPEG.")
        shown("Continue to checkout").assertIsNotEnabled()
        tap("Remove")
        compose.onNodeWithText("poster.gif").assertDoesNotExist()

        // 200 × 1024 × 1024 + 1 = 209,715,201 bytes is refused, while the next pick of exactly
        // 209,715,200 bytes is accepted, so the limit is inclusive. Only the reported size is that
        // large; the bytes served are still CONTENT.
        pick(TestDocuments.uri("huge.png", "image/png", 200L * 1024 * 1024 + 1))
        shown("This file can't be printed: it is empty or larger than 200 MB.")
        pick(TestDocuments.uri("photo.jpg", "image/jpeg", 200L * 1024 * 1024))
        compose.onNodeWithText("This file can't be printed", substring = true).assertDoesNotExist()
        tap("Continue to checkout")
        compose.onNodeWithText("Develop & Ship").assertExists()
    }

    @Test
    fun checkoutContinuesOnlyWhenTheFormIsComplete() {
        tap("Travel Hand Sanitizer 2 oz")
        tap("Continue to checkout")
        shown("Continue to Payment").assertIsNotEnabled()
        fillCheckout(email = "ada.example.com")
        shown("Continue to Payment").assertIsNotEnabled() // no @ in the email
        // Adds "@x" after the typed address, giving ada.example.com@x, which has an @ and so
        // completes the form.
        compose.onNodeWithText("Email").performScrollTo().performTextInput("@x")
        shown("Continue to Payment").assertIsEnabled().performClick()
        compose.onNodeWithText("Payment").assertExists()
    }

    @Test
    fun paidInAppSavesThePaidOrderAndSendsArtworkAndOrderToBackend() {
        // Completed makes the payment succeed, so the order is saved as paid.
        PaymentSheet.answer = { PaymentSheetResult.Completed }
        flyersToPayment()
        tap("Pay $37.15")
        waitForText("Thank you, Ada Lovelace!")

        // single() also checks that exactly one order was saved.
        val order = store.load().single()
        assertEquals(listOf("paid", "Flyers", "design.pdf"), listOf(order.paymentStatus, order.productName, order.fileName))
        assertEquals(37.15, order.totalPrice!!, 0.0)
        // The artwork is stored byte for byte under the order id, with the picked file name.
        assertArrayEquals(TestDocuments.CONTENT, server.file("uploads/${order.id}/design.pdf").readBytes())
        val sent = server.file("orders/${order.id}.json")
        compose.waitUntil(30_000) { runCatching { JSONObject(sent.readText()) }.isSuccess } // sent in the background
        val json = JSONObject(sent.readText())
        assertEquals(listOf(order.id, "artwork/${order.id}", "paid"),
            listOf(json.getString("id"), json.getString("fileKey"), json.getString("paymentStatus")))
        compose.onNodeWithText("Email order to EcoPrint").assertDoesNotExist()
    }

    @Test
    fun cancelledPaymentOffersRetryAndPaymentLinkFallback() {
        sanitizerToPayment()
        tap("Pay $3.49")
        waitForText("Payment didn't complete")
        compose.onNodeWithText("Payment cancelled", substring = true).assertExists()
        // Try again dismisses the failure without saving an order.
        compose.onNodeWithText("Try again").performClick()
        compose.onNodeWithText("Payment didn't complete").assertDoesNotExist()
        assertTrue(store.load().isEmpty())

        tap("Pay $3.49")
        waitForText("Payment didn't complete")
        compose.onNodeWithText("Send me a payment link").performClick()
        waitForText("Thank you, Ada Lovelace!")
        val order = store.load().single()
        assertEquals("pending payment" to "HT-SAN-2OZ", order.paymentStatus to order.productId)
        // Each tap asked the backend for a new intent; the fallback placed the last one's order.
        val intents = server.file("intents").listFiles()!!.map { JSONObject(it.readText()) }
        assertEquals(2, intents.map { it.getString("clientSecret") }.toSet().size)
        // 349 cents is the $3.49 on the Pay button, and the intent carries the saved order's id.
        assertTrue(intents.any { it.getString("order_id") == order.id && it.getInt("amount_cents") == 349 })
    }

    @Test
    fun unpricedOrderOffersPaymentComingSoon() {
        flyersToPayment()
        compose.runOnIdle { vm.selectSize(1); vm.selectQuantity(1); vm.selectFinish(1) } // A4 · 250 · Gloss: not priced yet
        // An unpriced order can't be paid, so Place order asks first, and Not now leaves nothing
        // saved.
        tap("Place order")
        compose.onNodeWithText("Payment coming soon").assertExists()
        compose.onNodeWithText("Not now").performClick()
        compose.onNodeWithText("Payment coming soon").assertDoesNotExist()
        assertTrue(store.load().isEmpty())

        tap("Place order")
        // The dialog's confirm button has the same text as the screen's button, so the match is
        // limited to nodes inside a dialog.
        compose.onNode(hasText("Place order") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Thank you, Ada Lovelace!")
        val order = store.load().single()
        assertEquals("pending payment", order.paymentStatus)
        // The order is kept without a total, and the confirmation shows the pending price label.
        assertNull(order.totalPrice)
        shown("Price coming soon")
    }

    @Test
    fun unpaidConfirmationEmailsTheOrderAndBackToHomeResets() {
        placeSanitizerWithPaymentLink()
        val order = store.load().single()
        tap("Email order to EcoPrint")
        // The app opens a chooser that wraps a mailto intent, and the order text travels in the
        // wrapped intent's EXTRA_TEXT.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:orders@printshop.example", mail.dataString)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("Order number: ${order.id}") && body.contains("Payment status: pending payment"))

        tap("Back to home")
        compose.onNodeWithText("Print products").assertExists()
        // Back to home clears both the last order and the retail product from the view model.
        compose.runOnIdle { assertNull(vm.lastOrder); assertNull(vm.retailProduct) }
    }
}
