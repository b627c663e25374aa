/*
 * Stand-in for the Stripe Android SDK (see README): the payment sheet. Taking a payment is a
 * billing service and is not rebuilt here: the sheet answers unpaid, i.e. the customer closed it
 * (Canceled), unless a test replaces [PaymentSheet.answer].
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

class PaymentSheet internal constructor(private val callback: (PaymentSheetResult) -> Unit) {

    /** Shows the sheet for a PaymentIntent; its outcome reaches the callback on the main thread. */
    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        val result = answer(paymentIntentClientSecret)
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    class Configuration(val merchantDisplayName: String, val googlePay: GooglePayConfiguration? = null)

    class GooglePayConfiguration(
        val environment: Environment,
        val countryCode: String,
        val currencyCode: String? = null,
    ) {
        enum class Environment { Production, Test }
    }

    companion object {
        /** What the customer does in the sheet for a client secret: closes it unpaid. */
        @Volatile
        var answer: (clientSecret: String) -> PaymentSheetResult = { PaymentSheetResult.Canceled }
    }
}

sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

/** A sheet that lives as long as the composition and reports to the latest [callback]. */
@Composable
fun rememberPaymentSheet(callback: (PaymentSheetResult) -> Unit): PaymentSheet {
    val latest by rememberUpdatedState(callback)
    return remember { PaymentSheet { latest(it) } }
}
