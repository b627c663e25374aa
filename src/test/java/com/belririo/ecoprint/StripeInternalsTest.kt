/*
 * Exercises Stripe's dependency-injection classes directly under Robolectric. One test builds the
 * passive-challenge warmer component and checks which objects each view-model access creates anew
 * and which it shares. The other feeds an EmbeddedConfirmationStateHolder through the embedded
 * module's provider factories into the confirmation saver's factory. It then checks that the saver
 * ends up with those same instances.
 */
package com.belririo.ecoprint

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.stripe.android.challenge.warmer.activity.DaggerPassiveChallengeWarmerActivityComponent
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.model.PassiveCaptchaParams
import com.stripe.android.paymentelement.embedded.DefaultEmbeddedConfirmationSaver_Factory
import com.stripe.android.paymentelement.embedded.EmbeddedSelectionHolder
import com.stripe.android.paymentelement.embedded.content.EmbeddedConfirmationStateHolder
import com.stripe.android.paymentelement.embedded.content.EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory
import com.stripe.android.paymentelement.embedded.content.EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory
import com.stripe.android.paymentsheet.PrefsRepository
import com.stripe.android.paymentsheet.state.PaymentElementLoader
import javax.inject.Provider
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StripeInternalsTest {
    @Test
    fun componentBuildsWarmerViewModelWithItsParamsAndAFreshService() {
        // This params object is expected back, as the same instance, on every view model the
        // component gives.
        val params = PassiveCaptchaParams("site-key")
        val component = DaggerPassiveChallengeWarmerActivityComponent.builder()
            .context(ApplicationProvider.getApplicationContext<Context>())
            .publishableKeyProvider { "pk_test_standin" }
            .productUsage(setOf("PaymentSheet"))
            .passiveCaptchaParams(params)
            .build()
        // Two accesses give two view models, each with its own HCaptchaService.
        val first = component.passiveChallengeWarmerViewModel
        val second = component.passiveChallengeWarmerViewModel
        assertSame(params, first.passiveCaptchaParams)
        assertNotSame(first.hCaptchaService, second.hCaptchaService)
        // The logger and work context are made once per component.
        assertSame(first.hCaptchaService.captchaEventsReporter.analyticsRequestExecutor.logger,
            second.hCaptchaService.captchaEventsReporter.errorReporter.analyticsRequestExecutor.logger)

        // The same builder without passiveCaptchaParams: build() refuses the missing input with
        // IllegalStateException.
        val unfinished = DaggerPassiveChallengeWarmerActivityComponent.builder()
            .context(ApplicationProvider.getApplicationContext<Context>())
            .publishableKeyProvider { "pk_test_standin" }
            .productUsage(emptySet())
        assertThrows(IllegalStateException::class.java) { unfinished.build() }
    }

    @Test
    fun embeddedFactoriesGiveTheStateHoldersMetadataModeAndASaver() {
        // The holder supplies the metadata and initialization mode that the module's factories
        // read.
        val metadata = PaymentMethodMetadata()
        val mode = PaymentElementLoader.InitializationMode.PaymentIntent("pi_1_secret_2")
        val holder = EmbeddedConfirmationStateHolder(metadata, mode)
        val holderProvider = Provider { holder }

        // Factories made from a provider of the holder return the holder's own objects, as
        // assertSame checks.
        val metadataFactory = EmbeddedPaymentElementViewModelModule_Companion_ProvidesPaymentMethodMetadataFactory.create(holderProvider)
        val modeFactory = EmbeddedPaymentElementViewModelModule_Companion_ProvidesInitializationModeFactory.create(holderProvider)
        assertSame(metadata, metadataFactory.get())
        assertSame(mode, modeFactory.get())

        val selection = EmbeddedSelectionHolder()
        // An anonymous PrefsRepository.Factory gives a distinct instance to compare by identity.
        val prefs = object : PrefsRepository.Factory {}
        // The provider lambdas defer to the other factories, so the saver resolves metadata and
        // mode only when it asks for them.
        val saver = DefaultEmbeddedConfirmationSaver_Factory.create(
            Provider { prefs }, Provider { metadataFactory.get() }, Provider { selection }, Provider { modeFactory.get() },
        ).get()
        // The saver keeps the selection holder and prefs factory it was given, and reads metadata
        // and mode through its providers.
        assertSame(selection, saver.selectionHolder)
        assertSame(prefs, saver.prefsRepositoryFactory)
        assertSame(metadata, saver.paymentMethodMetadataProvider.get())
        assertSame(mode, saver.initializationModeProvider.get())
    }
}
