/*
 * Stand-in for the Stripe Android SDK (see README): the view model of the passive-challenge warmer screen.
 */
package com.stripe.android.challenge.warmer.activity

import androidx.lifecycle.ViewModel
import com.stripe.android.hcaptcha.HCaptchaService
import com.stripe.android.model.PassiveCaptchaParams

class PassiveChallengeWarmerViewModel(
    val passiveCaptchaParams: PassiveCaptchaParams,
    val hCaptchaService: HCaptchaService,
) : ViewModel()
