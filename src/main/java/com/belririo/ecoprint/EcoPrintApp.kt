package com.belririo.ecoprint

import android.app.Application
import android.content.Intent
import android.os.Process
import com.stripe.android.PaymentConfiguration

/** Process-wide setup: initialises the Stripe SDK once, and shows crashes on screen. */
class EcoPrintApp : Application() {
    override fun onCreate() {
        super.onCreate()
        if ("pk_test_YOUR_PUBLISHABLE_KEY".isNotBlank()) {
            PaymentConfiguration.init(this, "pk_test_YOUR_PUBLISHABLE_KEY")
        }
        // Safety net: any uncaught crash is shown on a screen instead of an instant dead close.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val app = this
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            if (CrashGuard.showing) {
                previous?.uncaughtException(thread, throwable)
                return@setDefaultUncaughtExceptionHandler
            }
            try {
                val trace = throwable.stackTraceToString().take(12000)
                val intent = Intent(app, CrashDisplayActivity::class.java).apply {
                    putExtra(CrashDisplayActivity.EXTRA_TRACE, trace)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                app.startActivity(intent)
            } catch (_: Exception) {
            }
            // End the crashed process.
            Process.killProcess(Process.myPid())
        }
    }
}
