/*
 * Renders the stack trace from the launching intent as scrollable text, with a placeholder when
 * the extra is absent.
 */
package com.belririo.ecoprint

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

/** Shows a caught crash on screen so we can actually see what's failing. */
class CrashDisplayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so a crash while this screen builds goes to the previous handler instead of
        // relaunching this screen in a loop.
        CrashGuard.showing = true
        val trace = intent.getStringExtra(EXTRA_TRACE) ?: "(no crash trace captured)"
        val textView = TextView(this).apply {
            text = "EcoPrint crashed on launch. Please screenshot this whole screen and send it to support:\n\n" + trace
            textSize = 13f
            setPadding(32, 48, 32, 48)
        }
        setContentView(ScrollView(this).apply { addView(textView) })
    }

    companion object { const val EXTRA_TRACE = "trace" }
}
