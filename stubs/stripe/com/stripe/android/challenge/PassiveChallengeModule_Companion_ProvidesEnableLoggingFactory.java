/*
 * Stand-in for the Stripe Android SDK (see README): gives whether the SDK logs: off.
 */
package com.stripe.android.challenge;

import dagger.internal.Factory;

public final class PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory implements Factory<Boolean> {

  @Override
  public Boolean get() {
    return false;
  }

  public static PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory create() {
    return new PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory();
  }
}
