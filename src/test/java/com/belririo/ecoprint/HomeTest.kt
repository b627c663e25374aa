/*
 * Checks what a normal launch through the manifest puts on the home screen and that the About page
 * opens and closes from there. The tests look only at visible texts and content descriptions, so
 * renaming a header, a product or an icon description breaks them.
 */
package com.belririo.ecoprint

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchThroughManifestShowsBundledCatalogs() {
        // Holds only if the manifest names EcoPrintApp as the application class, which Robolectric
        // instantiates before the rule launches MainActivity.
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is EcoPrintApp)
        compose.onNodeWithContentDescription("EcoPrint logo").assertExists()
        // onNodeWithText matches whole texts, and assertExists fails on more than one match, so
        // "$3.49" and "Out of stock" must each appear on exactly one home card.
        for (text in listOf("Flyers", "Banners", "Health & Travel Essentials", "Retail & Supplies", "Paper Packing Tape", "$3.49", "Out of stock")) {
            compose.onNodeWithText(text).assertExists()
        }
        compose.onNodeWithText("Product labels on compostable sheets.").assertExists()
    }

    @Test
    fun aboutOpensFromHomeAndBackReturns() {
        // The info icon in the home top bar has the "About" description. Clicking it navigates to
        // the ABOUT route.
        compose.onNodeWithContentDescription("About").performClick()
        compose.onNodeWithText("About EcoPrint").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        // Seeing the home section header again shows that the back arrow's onBack popped the About
        // screen instead of leaving the app.
        compose.onNodeWithText("Print products").assertExists()
    }
}
