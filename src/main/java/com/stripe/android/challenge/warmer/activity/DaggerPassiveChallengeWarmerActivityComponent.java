/*
 * Assembles the dependency graph behind the passive-challenge warmer screen and hands out its view
 * model. A caller gets a Builder, supplies the context, publishable-key function, product-usage
 * set and passive-captcha params, then calls build to get a component. The component builds the
 * logger, work coroutine context and duration provider once and keeps them. Every other object
 * (analytics executor, request factory, error reporter, captcha events reporter, hCaptcha service)
 * is built anew each time the view model is requested. The view model receives the caller's params
 * together with the freshly built service.
 */
package com.stripe.android.challenge.warmer.activity;

import android.content.Context;

import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvideDurationProviderFactory;
import com.stripe.android.challenge.PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory;
import com.stripe.android.core.Logger;
import com.stripe.android.core.injection.CoreCommonModule;
import com.stripe.android.core.injection.CoreCommonModule_ProvideLoggerFactory;
import com.stripe.android.core.injection.CoroutineContextModule;
import com.stripe.android.core.injection.CoroutineContextModule_ProvideWorkContextFactory;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory;
import com.stripe.android.hcaptcha.HCaptchaModule_ProvideHCaptchaServiceFactory;
import com.stripe.android.hcaptcha.HCaptchaService;
import com.stripe.android.hcaptcha.analytics.CaptchaEventsReporter;
import com.stripe.android.model.PassiveCaptchaParams;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.analytics.RealErrorReporter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class DaggerPassiveChallengeWarmerActivityComponent {
  private DaggerPassiveChallengeWarmerActivityComponent() {
  }

  /**
   * Each call returns a new, empty Builder, so separate callers never share bound values.
   */
  public static PassiveChallengeWarmerActivityComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each setter rejects null at once through checkNotNull and returns this for chaining. build()
   * then also rejects any of the four values that was never set.
   */
  private static final class Builder implements PassiveChallengeWarmerActivityComponent.Builder {
    private Context context;

    private Function0<String> publishableKeyProvider;

    private Set<String> productUsage;

    private PassiveCaptchaParams passiveCaptchaParams;

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder publishableKeyProvider(Function0<String> publishableKeyProvider) {
      this.publishableKeyProvider = Preconditions.checkNotNull(publishableKeyProvider);
      return this;
    }

    @Override
    public Builder productUsage(Set<String> productUsage) {
      this.productUsage = Preconditions.checkNotNull(productUsage);
      return this;
    }

    @Override
    public Builder passiveCaptchaParams(PassiveCaptchaParams passiveCaptchaParams) {
      this.passiveCaptchaParams = Preconditions.checkNotNull(passiveCaptchaParams);
      return this;
    }

    @Override
    public PassiveChallengeWarmerActivityComponent build() {
      // A setter that was never called fails here, before any component exists. For example,
      // skipping passiveCaptchaParams throws at this check, naming PassiveCaptchaParams.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(publishableKeyProvider, Function0.class);
      Preconditions.checkBuilderRequirement(productUsage, Set.class);
      Preconditions.checkBuilderRequirement(passiveCaptchaParams, PassiveCaptchaParams.class);
      // Both modules are created here for every component, so the caller cannot supply or share
      // them.
      return new PassiveChallengeWarmerActivityComponentImpl(new CoreCommonModule(), new CoroutineContextModule(), context, publishableKeyProvider, productUsage, passiveCaptchaParams);
    }
  }

  /**
   * Holds the bound inputs and the cached providers. The helper methods below build a fresh object
   * graph on every call.
   */
  private static final class PassiveChallengeWarmerActivityComponentImpl implements PassiveChallengeWarmerActivityComponent {
    private final Context context;

    private final Function0<String> publishableKeyProvider;

    private final Set<String> productUsage;

    private final PassiveCaptchaParams passiveCaptchaParams;

    private final PassiveChallengeWarmerActivityComponentImpl passiveChallengeWarmerActivityComponentImpl = this;

    /**
     * The three provider fields stay null until initialize runs in the constructor, so none of the
     * helper methods may be called before construction finishes.
     */
    private Provider<Logger> provideLoggerProvider;

    private Provider<CoroutineContext> provideWorkContextProvider;

    private Provider<DurationProvider> provideDurationProvider;

    private PassiveChallengeWarmerActivityComponentImpl(CoreCommonModule coreCommonModuleParam,
        CoroutineContextModule coroutineContextModuleParam, Context contextParam,
        Function0<String> publishableKeyProviderParam, Set<String> productUsageParam,
        PassiveCaptchaParams passiveCaptchaParamsParam) {

      this.passiveCaptchaParams = passiveCaptchaParamsParam;
      this.context = contextParam;
      this.publishableKeyProvider = publishableKeyProviderParam;
      this.productUsage = productUsageParam;
      initialize(coreCommonModuleParam, coroutineContextModuleParam, contextParam, publishableKeyProviderParam, productUsageParam, passiveCaptchaParamsParam);

    }

    /**
     * A new executor is made on each call, but it always gets the component's single logger and
     * work context from the DoubleCheck providers.
     */
    private DefaultAnalyticsRequestExecutor defaultAnalyticsRequestExecutor() {
      return new DefaultAnalyticsRequestExecutor(provideLoggerProvider.get(), provideWorkContextProvider.get());
    }

    private PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory() {
      return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider, productUsage);
    }

    private RealErrorReporter realErrorReporter() {
      return new RealErrorReporter(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory());
    }

    /**
     * This call builds an executor and a request factory for the reporter itself.
     * realErrorReporter() then builds a second pair, so one reporter holds two executors and two
     * request factories. They share only the cached logger, work context and the bound inputs.
     */
    private CaptchaEventsReporter captchaEventsReporter() {
      return HCaptchaModule_ProvideChallengeEventsReporter$payments_core_releaseFactory.provideChallengeEventsReporter$payments_core_release(defaultAnalyticsRequestExecutor(), paymentAnalyticsRequestFactory(), provideDurationProvider.get(), realErrorReporter());
    }

    private HCaptchaService hCaptchaService() {
      // Each call makes a new hCaptcha provider and a new events reporter, so no service state
      // carries over from one view model to the next.
      return HCaptchaModule_ProvideHCaptchaServiceFactory.provideHCaptchaService(HCaptchaModule_ProvideHCaptchaProvider$payments_core_releaseFactory.provideHCaptchaProvider$payments_core_release(), captchaEventsReporter());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreCommonModule coreCommonModuleParam,
        final CoroutineContextModule coroutineContextModuleParam, final Context contextParam,
        final Function0<String> publishableKeyProviderParam, final Set<String> productUsageParam,
        final PassiveCaptchaParams passiveCaptchaParamsParam) {
      // DoubleCheck makes each factory run at most once per component, so every executor built
      // from here on shares one logger. The logger factory is given the enable-logging flag from
      // PassiveChallengeModule.
      this.provideLoggerProvider = DoubleCheck.provider(CoreCommonModule_ProvideLoggerFactory.create(coreCommonModuleParam, PassiveChallengeModule_Companion_ProvidesEnableLoggingFactory.create()));
      this.provideWorkContextProvider = DoubleCheck.provider(CoroutineContextModule_ProvideWorkContextFactory.create(coroutineContextModuleParam));
      this.provideDurationProvider = DoubleCheck.provider(PassiveChallengeModule_Companion_ProvideDurationProviderFactory.create());
    }

    @Override
    public PassiveChallengeWarmerViewModel getPassiveChallengeWarmerViewModel() {
      // Each call returns a new view model with a new service graph. Only the bound params object
      // and the three cached providers are shared between calls.
      return new PassiveChallengeWarmerViewModel(passiveCaptchaParams, hCaptchaService());
    }
  }
}
