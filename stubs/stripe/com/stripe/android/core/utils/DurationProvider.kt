/*
 * Stand-in for the Stripe Android SDK (see README): measures how long the SDK's steps take.
 */
package com.stripe.android.core.utils

class DurationProvider
