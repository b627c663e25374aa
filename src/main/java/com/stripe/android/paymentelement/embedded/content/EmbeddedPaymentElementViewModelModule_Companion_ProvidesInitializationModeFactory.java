/*
 * Supplies Dagger with the PaymentElementLoader.InitializationMode by taking an
 * EmbeddedConfirmationStateHolder from its provider and passing it to the companion's
 * providesInitializationMode. Nothing is cached here, so every get() asks the provider again and
 * delegates again.
 */
package com.stripe.android.paymentelement.embedded.content;

import com.stripe.android.paymentsheet.state.PaymentElementLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory implements Factory<PaymentElementLoader.InitializationMode> {
  private final Provider<EmbeddedConfirmationStateHolder> stateHolderProvider;

  public EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory(
      Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    this.stateHolderProvider = stateHolderProvider;
  }

  @Override
  public PaymentElementLoader.InitializationMode get() {
    // The holder is fetched when get() runs rather than when the factory is built, so the mode
    // comes from whichever holder the provider returns at that call.
    return providesInitializationMode(stateHolderProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so both create overloads fill
   * the same field type.
   */
  public static EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory create(
      javax.inject.Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    return new EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory(Providers.asDaggerProvider(stateHolderProvider));
  }

  public static EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory create(
      Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    return new EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory(stateHolderProvider);
  }

  /**
   * Static entry point that gives the mode for a holder the caller already has, without building a
   * factory.
   */
  public static PaymentElementLoader.InitializationMode providesInitializationMode(
      EmbeddedConfirmationStateHolder stateHolder) {
    return EmbeddedPaymentElementViewModelModule.Companion.providesInitializationMode(stateHolder);
  }
}
