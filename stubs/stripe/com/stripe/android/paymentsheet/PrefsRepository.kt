/*
 * Stand-in for the Stripe Android SDK (see README): the saved-preferences store and its factory, handed on by the embedded element.
 */
package com.stripe.android.paymentsheet

interface PrefsRepository {
    interface Factory
}
