/*
 * Stand-in for the Stripe Android SDK (see README): the captcha service and the provider it runs on.
 */
package com.stripe.android.hcaptcha

import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter

class HCaptchaService(val hCaptchaProvider: HCaptchaProvider, val captchaEventsReporter: CaptchaEventsReporter)

class HCaptchaProvider
