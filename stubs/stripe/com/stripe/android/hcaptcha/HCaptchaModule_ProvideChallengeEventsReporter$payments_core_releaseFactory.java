/*
 * Stand-in for the Stripe Android SDK (see README): gives the captcha events reporter.
 */
package com.stripe.android.hcaptcha;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.analytics.RealErrorReporter;

public final class HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory {
  public static CaptchaEventsReporter provideChallengeEventsReporter$payments_core_release(
      DefaultAnalyticsRequestExecutor analyticsRequestExecutor,
      PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory,
      DurationProvider durationProvider, RealErrorReporter errorReporter) {
    // Returned unchecked, whereas Dagger's generated factories pass a provided value through a
    // non-null check.
    return new CaptchaEventsReporter(analyticsRequestExecutor, paymentAnalyticsRequestFactory,
        durationProvider, errorReporter);
  }
}
