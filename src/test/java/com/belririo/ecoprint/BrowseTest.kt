/*
 * Follows customer taps from home through the print and retail detail screens of a real
 * MainActivity, checking the shown prices and when the continue buttons are enabled. Prices come
 * from the catalog that launch loads, so the expected amounts change when that catalog's
 * configurations change. Each test starts on home and moves between screens only through clicks.
 */
package com.belririo.ecoprint

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The screens sit in scrolling columns, so nodes are scrolled into view before clicking.
     * onNodeWithText needs exactly one node with that whole text, or the test fails.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    private fun shown(text: String) = compose.onNodeWithText(text).performScrollTo()

    @Test
    fun printOptionsChangeThePriceAndPendingCombinationShowsFallback() {
        tap("Flyers")
        shown("$37.15") // A5 · 100 · Matte: 12.00 × 1.80 + 15.55
        tap("Gloss")
        shown("$40.75")
        tap("A4")
        tap("250")
        shown("Price coming soon") // A4 · 250 · Gloss has no configuration yet
        shown("Continue to upload").assertIsNotEnabled()
        tap("Matte")
        shown("$80.35")
        tap("Continue to upload")
        compose.onNodeWithText("Upload your design").assertExists()
    }

    @Test
    fun retailQuantityDrivesTheTotalAndOutOfStockBlocksOrdering() {
        tap("Travel Hand Sanitizer 2 oz")
        shown("Total $3.49")
        // The quantity starts at one, and two taps make three, giving 3 × 3.49 = 10.47.
        repeat(2) { compose.onNodeWithContentDescription("More").performClick() }
        shown("Total $10.47")
        repeat(4) { compose.onNodeWithContentDescription("Fewer").performClick() }
        shown("Total $3.49") // never below one
        shown("Continue to checkout").assertIsEnabled()

        // The back arrow pops to home, where a different, out-of-stock item is opened.
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Reusable Cotton Face Masks (3-pack)")
        shown("Continue to checkout").assertIsNotEnabled()
    }
}
