/*
 * Stand-in for the Stripe Android SDK (see README): the component that gives the warmer screen its view model.
 */
package com.stripe.android.challenge.warmer.activity;

import android.content.Context;
import com.stripe.android.model.PassiveCaptchaParams;
import java.util.Set;
import kotlin.jvm.functions.Function0;

public interface PassiveChallengeWarmerActivityComponent {
  PassiveChallengeWarmerViewModel getPassiveChallengeWarmerViewModel();

  interface Builder {
    Builder context(Context context);

    Builder publishableKeyProvider(Function0<String> publishableKeyProvider);

    Builder productUsage(Set<String> productUsage);

    Builder passiveCaptchaParams(PassiveCaptchaParams passiveCaptchaParams);

    PassiveChallengeWarmerActivityComponent build();
  }
}
