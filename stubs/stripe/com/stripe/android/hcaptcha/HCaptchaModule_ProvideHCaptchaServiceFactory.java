/*
 * Stand-in for the Stripe Android SDK (see README): gives the captcha service.
 */
package com.stripe.android.hcaptcha;

import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;

public final class HCaptchaModule_ProvideHCaptchaServiceFactory {
  public static HCaptchaService provideHCaptchaService(HCaptchaProvider hCaptchaProvider,
      CaptchaEventsReporter captchaEventsReporter) {
    return new HCaptchaService(hCaptchaProvider, captchaEventsReporter);
  }
}
