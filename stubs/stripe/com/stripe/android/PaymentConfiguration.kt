/*
 * Stand-in for the Stripe Android SDK (see README): the SDK's set-up call. The stand-in's sheet
 * takes no payments, so it keeps nothing.
 */
package com.stripe.android

import android.content.Context

object PaymentConfiguration {
    fun init(context: Context, publishableKey: String) {}
}
