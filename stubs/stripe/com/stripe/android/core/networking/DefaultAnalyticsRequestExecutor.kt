/*
 * Stand-in for the Stripe Android SDK (see README): sends analytics requests in the work context.
 */
package com.stripe.android.core.networking

import com.stripe.android.core.Logger
import kotlin.coroutines.CoroutineContext

class DefaultAnalyticsRequestExecutor(val logger: Logger, val workContext: CoroutineContext)
