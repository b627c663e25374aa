/*
 * Builds DefaultEmbeddedConfirmationSaver from four providers. The prefs-repository factory and
 * the selection holder are read from their providers at the moment get() runs. The payment-method
 * metadata and initialization-mode providers are passed through unread, so the saver receives the
 * providers themselves rather than values fetched here. The create overloads accept either
 * provider type, and newInstance constructs the saver directly.
 */
package com.stripe.android.paymentelement.embedded;

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;
import com.stripe.android.paymentsheet.PrefsRepository;
import com.stripe.android.paymentsheet.state.PaymentElementLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DefaultEmbeddedConfirmationSaver_Factory implements Factory<DefaultEmbeddedConfirmationSaver> {
  private final Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider;

  private final Provider<PaymentMethodMetadata> paymentMethodMetadataProvider;

  private final Provider<EmbeddedSelectionHolder> selectionHolderProvider;

  private final Provider<PaymentElementLoader.InitializationMode> initializationModeProvider;

  public DefaultEmbeddedConfirmationSaver_Factory(
      Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    this.prefsRepositoryFactoryProvider = prefsRepositoryFactoryProvider;
    this.paymentMethodMetadataProvider = paymentMethodMetadataProvider;
    this.selectionHolderProvider = selectionHolderProvider;
    this.initializationModeProvider = initializationModeProvider;
  }

  @Override
  public DefaultEmbeddedConfirmationSaver get() {
    // Only the first and third providers are read here. The metadata and initialization-mode
    // providers go through as-is, so their values are never read at construction time. Each get()
    // call yields a new saver.
    return newInstance(prefsRepositoryFactoryProvider.get(), paymentMethodMetadataProvider, selectionHolderProvider.get(), initializationModeProvider);
  }

  public static DefaultEmbeddedConfirmationSaver_Factory create(
      javax.inject.Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      javax.inject.Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      javax.inject.Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      javax.inject.Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    // Each javax.inject provider is wrapped with Providers.asDaggerProvider, so the stored fields
    // always hold the Dagger Provider type. This holds even for the two providers that are later
    // handed on unread.
    return new DefaultEmbeddedConfirmationSaver_Factory(Providers.asDaggerProvider(prefsRepositoryFactoryProvider), Providers.asDaggerProvider(paymentMethodMetadataProvider), Providers.asDaggerProvider(selectionHolderProvider), Providers.asDaggerProvider(initializationModeProvider));
  }

  public static DefaultEmbeddedConfirmationSaver_Factory create(
      Provider<PrefsRepository.Factory> prefsRepositoryFactoryProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<EmbeddedSelectionHolder> selectionHolderProvider,
      Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    return new DefaultEmbeddedConfirmationSaver_Factory(prefsRepositoryFactoryProvider, paymentMethodMetadataProvider, selectionHolderProvider, initializationModeProvider);
  }

  /**
   * The prefs factory and selection holder arrive as values, while the metadata and initialization
   * mode arrive as javax.inject providers. Direct callers must therefore supply those two as
   * providers.
   */
  public static DefaultEmbeddedConfirmationSaver newInstance(
      PrefsRepository.Factory prefsRepositoryFactory,
      javax.inject.Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      EmbeddedSelectionHolder selectionHolder,
      javax.inject.Provider<PaymentElementLoader.InitializationMode> initializationModeProvider) {
    return new DefaultEmbeddedConfirmationSaver(prefsRepositoryFactory, paymentMethodMetadataProvider, selectionHolder, initializationModeProvider);
  }
}
