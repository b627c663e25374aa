/*
 * Stand-in for the Stripe Android SDK (see README): the embedded element's confirmation saver and the selection it saves.
 */
package com.stripe.android.paymentelement.embedded

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.PrefsRepository
import com.stripe.android.paymentsheet.state.PaymentElementLoader
import javax.inject.Provider

class DefaultEmbeddedConfirmationSaver(
    val prefsRepositoryFactory: PrefsRepository.Factory,
    val paymentMethodMetadataProvider: Provider<PaymentMethodMetadata>,
    val selectionHolder: EmbeddedSelectionHolder,
    val initializationModeProvider: Provider<PaymentElementLoader.InitializationMode>,
)

class EmbeddedSelectionHolder
