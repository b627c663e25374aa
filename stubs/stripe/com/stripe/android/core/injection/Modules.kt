/*
 * Stand-in for the Stripe Android SDK (see README): the modules that give the SDK's logger and its background coroutine context.
 */
package com.stripe.android.core.injection

import com.stripe.android.core.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class CoreCommonModule {
    fun provideLogger(enableLogging: Boolean): Logger = Logger(enableLogging)
}

class CoroutineContextModule {
    fun provideWorkContext(): CoroutineContext = Dispatchers.IO
}
