/*
 * Checks that the default uncaught-exception handler in place once the app is created opens
 * CrashDisplayActivity with the exception's stack trace. The test calls the handler directly
 * rather than throwing, so the test thread survives.
 */
package com.belririo.ecoprint

import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrashScreenTest {
    @Test
    fun uncaughtExceptionOpensCrashScreenWithTrace() {
        val app = ApplicationProvider.getApplicationContext<EcoPrintApp>()
        // The !! fails the test at once if no default handler was set.
        Thread.getDefaultUncaughtExceptionHandler()!!
            .uncaughtException(Thread.currentThread(), IllegalStateException("boom at checkout"))

        // Robolectric records activities started from the app instead of launching them. The
        // recorded intent is replayed below, so the trace has to travel inside it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CrashDisplayActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CrashDisplayActivity::class.java, intent).setup().get()
        // The screen is expected to hold a TextView inside a ScrollView as the content's first
        // child. Changing that view tree breaks these casts.
        val scroll = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ScrollView
        val text = (scroll.getChildAt(0) as TextView).text.toString()
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom at checkout"))
        // The trace includes this test's frame because the exception was created in this method.
        assertTrue(text.contains("at com.belririo.ecoprint.CrashScreenTest"))
    }
}
