/*
 * Draws a product's picture on a surfaceVariant box. A product whose id has an asset entry gets a
 * photo decoded from the app assets. Any other product, or a photo that fails to load, gets its
 * vector icon from productIcon.
 */
package com.belririo.ecoprint.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.belririo.ecoprint.data.Product

/** Jekunu e ilustrimeve fotografike alternative për disa produkte. */
private val PRODUCT_IMAGE_ASSETS = mapOf(
    "posters" to "product-images/posters.jpg",
    "banners" to "product-images/banners.jpg",
)

/**
 * Looks up the id in the asset table: "posters" gives "product-images/posters.jpg", and an id with
 * no entry gives null.
 */
fun productImageAsset(productId: String): String? = PRODUCT_IMAGE_ASSETS[productId]

/**
 * Imazhi i produktit: foto nga assets nëse ekziston ajo e produktit,
 * përndryshe ikona vektoriale e produktit.
 */
@Composable
fun ProductImage(
    product: Product,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val context = LocalContext.current
    val assetPath = productImageAsset(product.id)

    // The cache is keyed on the path only, so the decode runs once per path and is reused across
    // recompositions, and a null path gives a null bitmap without opening assets.
    val bitmap = remember(assetPath) {
        assetPath?.let { path ->
            try {
                context.assets.open(path).use { stream ->
                    BitmapFactory.decodeStream(stream)?.asImageBitmap()
                }
            } catch (_: Exception) {
                // A missing or unreadable asset becomes null here, and decodeStream returns null
                // for undecodable data, so both cases fall through to the icon.
                null
            }
        }
    }

    Box(
        modifier = modifier.background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        // The photo fills the box and is scaled by contentScale, while the fallback icon keeps a
        // fixed 40 dp size centred in the box.
        if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = product.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        } else {
            Icon(
                imageVector = productIcon(product.icon),
                contentDescription = product.name,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
