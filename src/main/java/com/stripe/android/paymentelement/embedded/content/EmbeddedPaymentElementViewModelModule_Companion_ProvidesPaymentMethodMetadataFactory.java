/*
 * Supplies Dagger with PaymentMethodMetadata by taking an EmbeddedConfirmationStateHolder from its
 * provider and handing it to the companion's providesPaymentMethodMetadata. The factory keeps no
 * result, so each get() repeats the lookup and the delegation.
 */
package com.stripe.android.paymentelement.embedded.content;

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory implements Factory<PaymentMethodMetadata> {
  private final Provider<EmbeddedConfirmationStateHolder> stateHolderProvider;

  public EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory(
      Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    this.stateHolderProvider = stateHolderProvider;
  }

  @Override
  public PaymentMethodMetadata get() {
    // The state holder is requested only here, at get() time, so metadata is read from whatever
    // holder the provider yields on this call.
    return providesPaymentMethodMetadata(stateHolderProvider.get());
  }

  /**
   * Converts the javax.inject provider through Providers.asDaggerProvider, letting both create
   * overloads share one constructor.
   */
  public static EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory create(
      javax.inject.Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    return new EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory(Providers.asDaggerProvider(stateHolderProvider));
  }

  public static EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory create(
      Provider<EmbeddedConfirmationStateHolder> stateHolderProvider) {
    return new EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory(stateHolderProvider);
  }

  /**
   * Static path that maps a holder already in hand straight to its metadata without a factory
   * instance.
   */
  public static PaymentMethodMetadata providesPaymentMethodMetadata(
      EmbeddedConfirmationStateHolder stateHolder) {
    return EmbeddedPaymentElementViewModelModule.Companion.providesPaymentMethodMetadata(stateHolder);
  }
}
