/*
 * Stand-in for the Stripe Android SDK (see README): builds analytics requests for the app's key and the products in use.
 */
package com.stripe.android.networking

import android.content.Context

class PaymentAnalyticsRequestFactory(
    val context: Context,
    val publishableKeyProvider: () -> String,
    val productUsage: Set<String>,
)
