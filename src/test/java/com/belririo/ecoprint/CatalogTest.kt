/*
 * Checks how the catalog cache feeds the catalog loaders. Once the backend publishes a feed,
 * MainActivity's refresh stores it and later loads prefer it. With no cache, a broken cache or an
 * incomplete one, the loaders fall back to the bundled lists of seven print and five retail
 * products.
 */
package com.belririo.ecoprint

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.belririo.ecoprint.data.CatalogSync
import com.belririo.ecoprint.data.PriceCatalog
import com.belririo.ecoprint.data.RetailCatalog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * Order 0 starts the backend rule outside the activity rule, so the backend is running before
     * MainActivity launches and starts its refresh.
     */
    @get:Rule(order = 0)
    val server = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Both getters are read lazily because the activity exists only once the rule has launched it.
     */
    private val context: Context get() = compose.activity
    private val cache get() = File(context.filesDir, "catalog-cache.json")

    /**
     * The retail entry has an empty category, which the loader maps to "Retail & Supplies", as
     * asserted below.
     */
    private val feed = """{"print": [{"id": "posters", "name": "Feed Posters", "sizes": [{"id": "s", "label": "S"}],
        "quantities": [{"id": "1", "label": "1"}], "finishes": [{"id": "m", "label": "Matte"}]}],
        "retail": [{"id": "soap", "name": "Feed Soap", "price": 2.5, "category": ""}]}"""

    @Test
    fun refreshCachesTheBackendFeedAndTheNextLoadsPreferIt() {
        server.publishCatalog(feed)
        // Only a new activity starts another refresh. The feed was published after the first
        // launch.
        compose.activityRule.scenario.recreate() // MainActivity starts the refresh again
        // Waits for every live thread named catalog-sync, so the cache is written before the
        // loaders read it.
        Thread.getAllStackTraces().keys.filter { it.name == "catalog-sync" }.forEach { it.join() }

        assertEquals(listOf("Feed Posters"), PriceCatalog.load(context).map { it.name })
        val retail = RetailCatalog.load(context).single()
        assertEquals("Feed Soap" to "Retail & Supplies", retail.name to retail.category)
        // A third launch is needed because a launch keeps the catalog it loaded before its own
        // refresh ran.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Feed Posters").assertExists()
        compose.onNodeWithText("Feed Soap").assertExists()
    }

    @Test
    fun missingOrBrokenCacheFallsBackToBundledAssets() {
        // No catalog is published: the backend answers 404 and nothing is cached.
        CatalogSync.refresh(context)
        // A 404 leaves no cache file behind.
        assertFalse(cache.exists())
        assertEquals(7, PriceCatalog.load(context).size)

        // Entries missing required fields don't replace the bundled data. Flyers stays first and
        // five retail items come back.
        cache.writeText("""{"print": [{"id": "flyers"}], "retail": [{"name": "no id"}]}""")
        assertEquals("Flyers", PriceCatalog.load(context).first().name)
        assertEquals(5, RetailCatalog.load(context).size)

        // A feed without its retail part counts as not whole, so print falls back to the seven
        // bundled products as well.
        cache.writeText("""{"print": []}""") // not a whole feed
        assertEquals(7, PriceCatalog.load(context).size)
        cache.writeText("not json")
        assertEquals(5, RetailCatalog.load(context).size)
    }
}
