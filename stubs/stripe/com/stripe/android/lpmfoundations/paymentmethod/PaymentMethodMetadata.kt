/*
 * Stand-in for the Stripe Android SDK (see README): the payment methods a payment element offers.
 */
package com.stripe.android.lpmfoundations.paymentmethod

class PaymentMethodMetadata
