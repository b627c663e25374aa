/*
 * Builds PassiveChallengeWarmerViewModel from two providers, reading the captcha params and the
 * hCaptcha service each time get() is called. The create overloads accept either provider type,
 * and newInstance builds the view model directly from values that are already in hand.
 */
package com.stripe.android.challenge.warmer.activity;

import com.stripe.android.hcaptcha.HCaptchaService;
import com.stripe.android.model.PassiveCaptchaParams;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PassiveChallengeWarmerViewModel_Factory implements Factory<PassiveChallengeWarmerViewModel> {
  private final Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider;

  private final Provider<HCaptchaService> hCaptchaServiceProvider;

  public PassiveChallengeWarmerViewModel_Factory(
      Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      Provider<HCaptchaService> hCaptchaServiceProvider) {
    this.passiveCaptchaParamsProvider = passiveCaptchaParamsProvider;
    this.hCaptchaServiceProvider = hCaptchaServiceProvider;
  }

  @Override
  public PassiveChallengeWarmerViewModel get() {
    // Both providers are read on every call, so each view model gets whatever instances those
    // providers return at that moment. No view model is cached here.
    return newInstance(passiveCaptchaParamsProvider.get(), hCaptchaServiceProvider.get());
  }

  public static PassiveChallengeWarmerViewModel_Factory create(
      javax.inject.Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      javax.inject.Provider<HCaptchaService> hCaptchaServiceProvider) {
    // javax.inject providers are wrapped by Providers.asDaggerProvider so that both create
    // overloads end up storing the same field type.
    return new PassiveChallengeWarmerViewModel_Factory(Providers.asDaggerProvider(passiveCaptchaParamsProvider), Providers.asDaggerProvider(hCaptchaServiceProvider));
  }

  public static PassiveChallengeWarmerViewModel_Factory create(
      Provider<PassiveCaptchaParams> passiveCaptchaParamsProvider,
      Provider<HCaptchaService> hCaptchaServiceProvider) {
    return new PassiveChallengeWarmerViewModel_Factory(passiveCaptchaParamsProvider, hCaptchaServiceProvider);
  }

  public static PassiveChallengeWarmerViewModel newInstance(PassiveCaptchaParams passiveCaptchaParams,
      HCaptchaService hCaptchaService) {
    return new PassiveChallengeWarmerViewModel(passiveCaptchaParams, hCaptchaService);
  }
}
