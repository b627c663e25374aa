/*
 * Stand-in for the Stripe Android SDK (see README): gives Logger.
 */
package com.stripe.android.core.injection;

import com.stripe.android.core.Logger;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class CoreCommonModule_ProvideLoggerFactory implements Factory<Logger> {
  private final CoreCommonModule module;

  private final Provider<Boolean> enableLogging;

  public CoreCommonModule_ProvideLoggerFactory(CoreCommonModule module, Provider<Boolean> enableLogging) {
    this.module = module;
    this.enableLogging = enableLogging;
  }

  @Override
  public Logger get() {
    // Real Dagger factories pass a provided value through a null check, but this stub returns it
    // unchecked.
    return module.provideLogger(enableLogging.get());
  }

  public static CoreCommonModule_ProvideLoggerFactory create(CoreCommonModule module, Provider<Boolean> enableLogging) {
    return new CoreCommonModule_ProvideLoggerFactory(module, enableLogging);
  }
}
