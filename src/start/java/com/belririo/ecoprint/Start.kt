/*
 * The start (see README): runs the app the way its host does. It starts the payment backend
 * stand-in, launches the app under Robolectric through its manifest (EcoPrintApp, then
 * MainActivity) and prints what the home screen shows; then publishes a catalog on the backend,
 * lets MainActivity's refresh cache it, and prints home again as the next launch shows it.
 * Run: mvn -B -q test -Dtest=Start   (-Dcatalog=<feed.json> serves another catalog)
 */
package com.belririo.ecoprint

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belririo.ecoprint.backend.PaymentBackend
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val catalog = File(System.getProperty("catalog") ?: "stubs/backend/catalog.json")
        // No catalog is published at first, so the first launch shows the bundled catalogs.
        val backend = PaymentBackend(BuildConfig.BACKEND_BASE_URL, File("target/backend"), File("target/backend/none")).start()
        try {
            println("== Home, bundled catalogs ==\n" + launch())
            backend.catalogFile = catalog
            launch() // its catalog refresh caches the published catalog for the next launch
            println("== Home, catalog from ${BuildConfig.BACKEND_BASE_URL}/catalog ==\n" + launch())
        } finally {
            backend.stop()
        }
    }

    /** Launches MainActivity, lets its catalog refresh finish and returns the screen's text. */
    private fun launch(): String {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Thread.getAllStackTraces().keys.filter { it.name == "catalog-sync" }.forEach { it.join() }
        return screenText(activity)
    }

    /** The texts and descriptions of the screen's Compose semantics tree, one a line. */
    private fun screenText(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        val compose = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "[$it]" }
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.children.forEach(::walk)
        }
        walk((compose.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        return lines.joinToString("\n")
    }
}
