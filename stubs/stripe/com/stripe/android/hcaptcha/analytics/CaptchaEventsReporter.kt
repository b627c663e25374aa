/*
 * Stand-in for the Stripe Android SDK (see README): reports captcha events as analytics.
 */
package com.stripe.android.hcaptcha.analytics

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor
import com.stripe.android.core.utils.DurationProvider
import com.stripe.android.networking.PaymentAnalyticsRequestFactory
import com.stripe.android.payments.core.analytics.RealErrorReporter

class CaptchaEventsReporter(
    val analyticsRequestExecutor: DefaultAnalyticsRequestExecutor,
    val paymentAnalyticsRequestFactory: PaymentAnalyticsRequestFactory,
    val durationProvider: DurationProvider,
    val errorReporter: RealErrorReporter,
)
