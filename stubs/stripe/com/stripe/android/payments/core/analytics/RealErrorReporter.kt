/*
 * Stand-in for the Stripe Android SDK (see README): reports the SDK's errors as analytics.
 */
package com.stripe.android.payments.core.analytics

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor
import com.stripe.android.networking.PaymentAnalyticsRequestFactory

class RealErrorReporter(
    val analyticsRequestExecutor: DefaultAnalyticsRequestExecutor,
    val paymentAnalyticsRequestFactory: PaymentAnalyticsRequestFactory,
)
