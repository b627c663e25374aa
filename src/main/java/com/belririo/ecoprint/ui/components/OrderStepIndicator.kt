/*
 * Shows where the customer is in the four-step order flow: choose, upload, ship, pay. Steps before
 * the current one count as done, and the current one is highlighted.
 */
package com.belririo.ecoprint.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

private val ORDER_STEPS = listOf("Choose", "Upload", "Ship", "Pay")

/** [current] is 1-based: 1 for options, 2 for upload, 3 for checkout, 4 for payment. */
@Composable
fun OrderStepIndicator(current: Int) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        ORDER_STEPS.forEachIndexed { i, label ->
            val step = i + 1
            Text(
                "$step. $label",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = if (step == current) FontWeight.Bold else FontWeight.Normal,
                color = if (step <= current) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
            )
        }
    }
}
