/*
 * Stand-in for the Stripe Android SDK (see README): holds the publishable key the app starts with.
 */
package com.stripe.android

import android.content.Context

object PaymentConfiguration {
    /** The key given to [init], or null before the app has called it. */
    @Volatile
    var publishableKey: String? = null
        private set

    fun init(context: Context, publishableKey: String) {
        this.publishableKey = publishableKey
    }
}
