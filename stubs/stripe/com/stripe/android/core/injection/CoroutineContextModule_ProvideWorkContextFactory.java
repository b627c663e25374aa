/*
 * Stand-in for the Stripe Android SDK (see README): gives CoroutineContext.
 */
package com.stripe.android.core.injection;

import kotlin.coroutines.CoroutineContext;
import dagger.internal.Factory;

public final class CoroutineContextModule_ProvideWorkContextFactory implements Factory<CoroutineContext> {
  private final CoroutineContextModule module;

  public CoroutineContextModule_ProvideWorkContextFactory(CoroutineContextModule module) {
    this.module = module;
  }

  @Override
  public CoroutineContext get() {
    // Returns it unchecked, whereas Dagger's generated factories apply a non-null check here.
    return module.provideWorkContext();
  }

  public static CoroutineContextModule_ProvideWorkContextFactory create(CoroutineContextModule module) {
    return new CoroutineContextModule_ProvideWorkContextFactory(module);
  }
}
