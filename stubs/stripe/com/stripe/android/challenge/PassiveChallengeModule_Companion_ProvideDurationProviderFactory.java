/*
 * Stand-in for the Stripe Android SDK (see README): gives DurationProvider.
 */
package com.stripe.android.challenge;

import com.stripe.android.core.utils.DurationProvider;
import dagger.internal.Factory;

public final class PassiveChallengeModule_Companion_ProvideDurationProviderFactory implements Factory<DurationProvider> {

  @Override
  public DurationProvider get() {
    return new DurationProvider();
  }

  public static PassiveChallengeModule_Companion_ProvideDurationProviderFactory create() {
    return new PassiveChallengeModule_Companion_ProvideDurationProviderFactory();
  }
}
