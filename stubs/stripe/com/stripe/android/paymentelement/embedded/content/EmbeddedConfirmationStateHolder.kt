/*
 * Stand-in for the Stripe Android SDK (see README): the embedded element's confirmation state and the module that reads it.
 */
package com.stripe.android.paymentelement.embedded.content

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.state.PaymentElementLoader

class EmbeddedConfirmationStateHolder(
    val paymentMethodMetadata: PaymentMethodMetadata,
    val initializationMode: PaymentElementLoader.InitializationMode,
)

interface EmbeddedPaymentElementViewModelModule {
    companion object {
        fun providesPaymentMethodMetadata(stateHolder: EmbeddedConfirmationStateHolder): PaymentMethodMetadata =
            stateHolder.paymentMethodMetadata

        fun providesInitializationMode(stateHolder: EmbeddedConfirmationStateHolder): PaymentElementLoader.InitializationMode =
            stateHolder.initializationMode
    }
}
