/*
 * Drives the checkout step as one Compose function. The pay button builds an order, parks it in a
 * remembered InFlight holder, then uploads the artwork and requests a PaymentIntent client secret
 * on the IO dispatcher before presenting the Stripe PaymentSheet. The sheet's result arrives in a
 * separate callback, which reads the same holder to mark the order paid and link the artwork.
 * Every path that places an order, whether paid or left pending, goes through finishWith.
 * readFileBytes reads the artwork and gives up once it passes a size cap.
 */
package com.belririo.ecoprint.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.data.OrderStore
import com.belririo.ecoprint.payments.PaymentsApi
import com.belririo.ecoprint.payments.StripeConfig
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.components.OrderStepIndicator
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.paymentsheet.rememberPaymentSheet
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holder for the one in-flight payment, so the payment-result callback can see
 * which order (and which uploaded file) it's finishing.
 */
private class InFlight {
    /**
     * Only the pay button assigns this field, before its coroutine starts, and nothing here resets
     * it. Both the sheet callback and the "Send me a payment link" fallback therefore see the last
     * order that was built.
     */
    var order: Order? = null
    /**
     * Holds the result of tryUploadArtwork, which is null when the upload was skipped or failed.
     * It is passed unchanged to submitOrder after a completed payment.
     */
    var fileKey: String? = null
}

/**
 * The checkout step: uploads the artwork, collects payment via Stripe
 * (card or Google Pay), and places the order as paid on a confirmed charge.
 *
 * Payment goes through the Stripe Mobile Payment Sheet. Flow:
 *  1. build the order and upload the artwork,
 *  2. ask the backend for a PaymentIntent client secret,
 *  3. present the sheet; on success save the order as paid and land on
 *     confirmation.
 *
 * A canceled/failed payment places nothing by itself; it shows a notice with
 * retry and the email-link fallback.
 *
 * When Stripe isn't configured, or the order has no price, a dialog offers to
 * place the order and send a payment link by email instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentScreen(
    vm: OrderViewModel,
    orderStore: OrderStore,
    onBack: () -> Unit,
    onOrderPlaced: (Order) -> Unit,
) {
    // Set when Stripe is not configured or the built order has no total price. It shows the
    // email-link dialog further down.
    var showStubDialog by remember { mutableStateOf(false) }
    // Disables the button and shows its spinner. It is cleared on every exit path: just before the
    // sheet is presented, in the catch block, and at the top of the sheet callback.
    var isProcessing by remember { mutableStateOf(false) }
    // Why a payment failed or was canceled; shown with retry and the
    // email-link fallback.
    var checkoutError by remember { mutableStateOf<String?>(null) }
    // Coroutines launched in this scope are tied to this composition and are cancelled when the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    // Captured during composition so the click handler can hand it to tryUploadArtwork for content
    // resolver reads.
    val context = LocalContext.current
    // The one in-flight order: parked between building it and saving it on a
    // confirmed charge, so the payment-result callback can finish the flow.
    val inFlight = remember { InFlight() }

    // The payment outcome is delivered to this callback, not to the presentWithPaymentIntent call
    // site. That is why the order has to be parked in inFlight rather than kept in a local
    // variable.
    val paymentSheet = rememberPaymentSheet { result ->
        isProcessing = false
        // This is null only if no order was ever parked. In that case a Completed result places
        // nothing.
        val order = inFlight.order
        when (result) {
            is PaymentSheetResult.Completed -> if (order != null) {
                // copy keeps the order's id, so the paid order, the PaymentIntent and the uploaded
                // artwork all refer to the same id.
                val paid = order.copy(paymentStatus = "paid")
                // The order is saved and onOrderPlaced runs first. The order is then sent to the
                // backend in the background, and its outcome does not affect the placed order.
                finishWith(orderStore, vm, onOrderPlaced, paid)
                // Send the paid order, with its uploaded artwork's key, to the backend. It runs
                // outside the screen's scope, so leaving the screen does not cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    // fileKey may be null here when the upload was skipped or failed.
                    runCatching { PaymentsApi.submitOrder(paid, inFlight.fileKey) }
                }
            }
            // No charge was made — say so, and offer retry plus the
            // email-link fallback.
            is PaymentSheetResult.Canceled -> checkoutError =
                "Payment cancelled — no charge was made. You can try again, " +
                    "or place the order and we'll email you a payment link instead."
            is PaymentSheetResult.Failed -> checkoutError =
                (result.error.localizedMessage ?: "Your payment didn't go through.") +
                    " No charge was made — you can try again, or place the order " +
                    "and we'll email you a payment link instead."
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Payment") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { inner ->
        Column(
            Modifier.fillMaxSize().padding(inner).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Marks this screen as step 4 in the shared order progress indicator.
            OrderStepIndicator(current = 4)

            Spacer(Modifier.height(20.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                ),
            ) {
                Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Total", style = MaterialTheme.typography.labelLarge)
                    Text(
                        vm.priceLabel,
                        style = MaterialTheme.typography.displaySmall,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    Text(
                        "${vm.orderProductName} · qty ${vm.quantity}",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            Button(
                onClick = {
                    if (StripeConfig.isConfigured()) {
                        // Built once with status "pending payment". The callback later copies this
                        // object as "paid", or the fallback dialog reuses it.
                        val order = vm.buildOrder("pending payment")
                        // No price means nothing to charge yet — fall back to the
                        // instant order + "we'll send your payment link" path.
                        if (order.totalPrice == null) {
                            // With no price there is nothing to charge, so neither the upload nor
                            // the intent request runs.
                            showStubDialog = true
                            return@Button
                        }
                        // Parked before any async work, so the error dialog's fallback can place
                        // this same order even if setup later throws.
                        inFlight.order = order
                        // Set before launching, so the recomposed button is disabled and a second
                        // tap cannot start a parallel checkout.
                        isProcessing = true
                        scope.launch {
                            try {
                                // Upload the print file before payment. A failed upload
                                // is a soft fail — payment proceeds without a file key.
                                inFlight.fileKey = withContext(Dispatchers.IO) {
                                    // Runs on IO because it both reads a content stream and calls
                                    // the network. A null result lets payment continue without a
                                    // file key.
                                    tryUploadArtwork(vm, context, order)
                                }
                                val clientSecret = withContext(Dispatchers.IO) {
                                    // Any exception thrown here skips the sheet entirely and lands
                                    // in the catch block below. The returned value is the client
                                    // secret the sheet needs.
                                    PaymentsApi.createPaymentIntent(order)
                                }
                                // Everything async succeeded: stop the spinner,
                                // then present the sheet.
                                isProcessing = false
                                // This runs back on the scope's main dispatcher once withContext
                                // returns, so the sheet is presented from the UI thread.
                                paymentSheet.presentWithPaymentIntent(
                                    clientSecret,
                                    PaymentSheet.Configuration(
                                        merchantDisplayName = "EcoPrint",
                                        googlePay = PaymentSheet.GooglePayConfiguration(
                                            environment = if (StripeConfig.isTestMode())
                                                PaymentSheet.GooglePayConfiguration.Environment.Test
                                            else
                                                PaymentSheet.GooglePayConfiguration.Environment.Production,
                                            countryCode = "US",
                                            currencyCode = "USD",
                                        ),
                                    ),
                                )
                            } catch (e: Exception) {
                                // The payment couldn't be set up: place nothing and
                                // surface the error with a retry alongside the
                                // email-link fallback.
                                isProcessing = false
                                // Falls back to "network error" when the exception has no message.
                                // Leaving checkoutError set then shows the retry dialog further
                                // down.
                                checkoutError =
                                    "Couldn't start the payment (${e.message ?: "network error"}). " +
                                        "Check your connection and try again — or place the order " +
                                        "and we'll email you a payment link instead."
                            }
                        }
                    } else {
                        // Without Stripe configuration, nothing is uploaded or charged, and the
                        // user is offered only the email-link path.
                        showStubDialog = true
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isProcessing,
            ) {
                // The spinner sits inside the disabled button while the upload and intent request
                // are running.
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                }
                // The label depends on vm.price, not on the built order. When vm.price is null the
                // button reads "Place order".
                Text(
                    if (vm.price == null) "Place order" else "Pay ${vm.priceLabel}",
                )
            }

            Spacer(Modifier.height(8.dp))
            // The note follows the same isConfigured check as the click handler, so it describes
            // whichever path a tap will take.
            Text(
                if (StripeConfig.isConfigured()) {
                    "Pay securely in the app by card or Google Pay — production starts once your payment is confirmed."
                } else {
                    "We'll email you a secure payment link — production starts once your invoice is paid."
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    // Confirming here builds a fresh pending order instead of reading inFlight. This matches both
    // the no-price case and the unconfigured case.
    if (showStubDialog) {
        AlertDialog(
            onDismissRequest = { showStubDialog = false },
            title = { Text("Payment coming soon") },
            text = {
                Text(
                    "Payment is collected after we confirm your order. " +
                        "We'll send your secure payment link by email — " +
                        "production starts once your invoice is paid.",
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    showStubDialog = false
                    finishWith(orderStore, vm, onOrderPlaced, vm.buildOrder("pending payment"))
                }) { Text("Place order") }
            },
            dismissButton = {
                // A way out that neither places the order nor loses the
                // customer's place.
                TextButton(onClick = { showStubDialog = false }) { Text("Not now") }
            },
        )
    }

    // A failed/canceled payment: say what happened, and offer retry plus the
    // email-link fallback.
    checkoutError?.let { message ->
        AlertDialog(
            onDismissRequest = { checkoutError = null },
            title = { Text("Payment didn't complete") },
            text = { Text(message) },
            confirmButton = {
                TextButton(onClick = { checkoutError = null }) { Text("Try again") }
            },
            dismissButton = {
                TextButton(onClick = {
                    checkoutError = null
                    // Reuse the in-flight order if one was already built, so
                    // the fallback places that same order.
                    val order = inFlight.order ?: vm.buildOrder("pending payment")
                    finishWith(orderStore, vm, onOrderPlaced, order.copy(paymentStatus = "pending payment"))
                }) { Text("Send me a payment link") }
            },
        )
    }
}

/**
 * Finishes every placement path in the same order: store the order, update the view model, then
 * run the navigation callback. This keeps paid and pending orders consistent.
 */
private fun finishWith(
    orderStore: OrderStore,
    vm: OrderViewModel,
    onOrderPlaced: (Order) -> Unit,
    order: Order,
) {
    // Persisting comes first, so the order is stored before onOrderPlaced navigates away.
    orderStore.save(order)
    vm.completeOrder(order)
    onOrderPlaced(order)
}

/**
 * Reads the user's artwork bytes and uploads them, linked to [order]'s id.
 * Returns the artwork reference to record, or null when there is nothing to
 * upload (retail order, no file or unreadable file) or when the upload fails.
 */
private fun tryUploadArtwork(
    vm: OrderViewModel,
    context: Context,
    order: Order,
): String? {
    // Retail stock is off the shelf — there's no file to upload.
    if (vm.isRetailOrder) return null

    // A missing URI, name or readable content each returns null, and upload is skipped without an
    // error.
    val uri = vm.fileUri ?: return null
    val name = vm.fileName ?: return null
    val bytes = readFileBytes(context, uri) ?: return null
    // A key is recorded only when uploadArtwork reports success. For example, an order with id 42
    // yields "artwork/42".
    return if (PaymentsApi.uploadArtwork(order.id, name, vm.fileMime, bytes)) {
        "artwork/${order.id}"
    } else {
        null
    }
}

/**
 * Upper bound for an artwork read: [readFileBytes] stops and returns null once
 * a file exceeds 25 MB, so a large file is abandoned at the cap instead of
 * being read in full.
 */
private const val MAX_ARTWORK_BYTES = 25L * 1024 * 1024

/**
 * Reads the stream in chunks and keeps a running total. Returns null when the resolver gives no
 * stream, when the file exceeds the cap, or when any exception is thrown.
 */
private fun readFileBytes(context: Context, uri: Uri): ByteArray? = try {
    context.contentResolver.openInputStream(uri)?.use { stream ->
        val out = ByteArrayOutputStream()
        // 64 KiB per read, so a file at the 25 MiB cap takes about 400 reads.
        val buffer = ByteArray(64 * 1024)
        var total = 0L
        // read returns -1 at end of stream, which ends the loop. A 0 just adds nothing and reads
        // again.
        var read = stream.read(buffer)
        while (read >= 0) {
            total += read
            // The check runs before writing, so the buffer never holds more than the cap. A file
            // of exactly 26,214,400 bytes passes, while one byte more makes this return null from
            // the use block, which still closes the stream.
            if (total > MAX_ARTWORK_BYTES) return@use null
            out.write(buffer, 0, read)
            read = stream.read(buffer)
        }
        // The collected chunks are concatenated into the single array that uploadArtwork receives.
        out.toByteArray()
    }
} catch (_: Exception) {
    // Read failures, such as a revoked permission or a missing file, become null. tryUploadArtwork
    // then skips the upload and checkout continues.
    null
}
