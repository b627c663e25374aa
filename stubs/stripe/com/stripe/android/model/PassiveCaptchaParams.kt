/*
 * Stand-in for the Stripe Android SDK (see README): what a passive captcha is run with.
 */
package com.stripe.android.model

class PassiveCaptchaParams(val siteKey: String)
