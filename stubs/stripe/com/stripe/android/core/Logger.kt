/*
 * Stand-in for the Stripe Android SDK (see README): the SDK's logger, on or off.
 */
package com.stripe.android.core

class Logger(val enabled: Boolean)
