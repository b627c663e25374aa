package com.belririo.ecoprint.payments

import com.belririo.ecoprint.BuildConfig

/**
 * Stripe and payment backend settings, taken from the build configuration.
 */
object StripeConfig {

    /** Stripe publishable key. */
    val publishableKey: String get() = BuildConfig.STRIPE_PUBLISHABLE_KEY

    /** Base URL of the payment backend. */
    val backendBaseUrl: String get() = BuildConfig.BACKEND_BASE_URL

    /** True when both values are present (a publishable key + a backend). */
    fun isConfigured(): Boolean =
        publishableKey.isNotBlank() && backendBaseUrl.isNotBlank()

    /** True when the publishable key is a test key. */
    fun isTestMode(): Boolean = publishableKey.startsWith("pk_test_")
}
