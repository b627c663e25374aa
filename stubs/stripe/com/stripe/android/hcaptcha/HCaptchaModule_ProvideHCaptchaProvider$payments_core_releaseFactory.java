/*
 * Stand-in for the Stripe Android SDK (see README): gives the captcha provider.
 */
package com.stripe.android.hcaptcha;

public final class HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory {
  public static HCaptchaProvider provideHCaptchaProvider$payments_core_release() {
    return new HCaptchaProvider();
  }
}
