/*
 * Maps each ProductIcon value to a filled Material vector icon, which ProductImage draws when a
 * product has no photo.
 */
package com.belririo.ecoprint.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Label
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.belririo.ecoprint.data.ProductIcon

/**
 * The when has no else branch, so adding a ProductIcon value without a case here stops compilation
 * instead of silently falling back.
 */
@Composable
fun productIcon(icon: ProductIcon): ImageVector = when (icon) {
    ProductIcon.STICKERS -> Icons.Filled.Star
    ProductIcon.LABELS -> Icons.Filled.Label
    ProductIcon.BUSINESS_CARDS -> Icons.Filled.CreditCard
    ProductIcon.FLYERS -> Icons.Filled.Description
    ProductIcon.POSTCARDS -> Icons.Filled.Mail
    ProductIcon.POSTERS -> Icons.Filled.Image
    ProductIcon.BANNERS -> Icons.Filled.Flag
}
