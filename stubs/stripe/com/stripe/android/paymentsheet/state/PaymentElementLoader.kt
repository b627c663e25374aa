/*
 * Stand-in for the Stripe Android SDK (see README): how a payment element is initialised: here, for one PaymentIntent.
 */
package com.stripe.android.paymentsheet.state

interface PaymentElementLoader {
    sealed class InitializationMode {
        class PaymentIntent(val clientSecret: String) : InitializationMode()
    }
}
