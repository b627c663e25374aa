/*
 * Shows product images and the brand logo in Compose. It prefers a bitmap downloaded over HTTP and
 * otherwise uses one decoded from the app's bundled assets. RetailImage fetches on the IO
 * dispatcher inside a LaunchedEffect keyed on the URL and stores the result in remembered state.
 * Until that state holds a bitmap, it hands off to AssetImage. AssetImage decodes each asset path
 * once and draws a placeholder icon only when the caller asks for it.
 */
package com.belririo.ecoprint.ui.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ImageNotSupported
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun RetailImage(
    imageName: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    imageUrl: String? = null,
) {
    // Keying on imageUrl resets the state to null when the URL changes, so the asset fallback
    // shows until the new download finishes.
    val remoteBitmap = remember(imageUrl) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(imageUrl) {
        // A null or blank URL skips the network entirely, leaving the asset image in place.
        val url = imageUrl?.takeIf { it.isNotBlank() } ?: return@LaunchedEffect
        remoteBitmap.value =
            withContext(Dispatchers.IO) {
                try {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = 10_000
                    conn.readTimeout = 15_000
                    // Only 2xx responses are decoded; a 404, for example, yields null and keeps
                    // the fallback visible.
                    if (conn.responseCode !in 200..299) {
                        null
                    } else {
                        conn.inputStream.use { input -> BitmapFactory.decodeStream(input) }
                    }
                } catch (e: Exception) {
                    // Malformed URLs, timeouts and IO errors all end the same way as a bad status:
                    // no remote bitmap.
                    null
                }
            }
    }
    val remote = remoteBitmap.value
    if (remote != null) {
        Image(
            bitmap = remote.asImageBitmap(),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
        )
        // Returning here keeps the asset image from being drawn as well.
        return
    }
    // Fall back to the bundled asset while the remote image is missing or failed to load
    AssetImage("retail-images/$imageName", contentDescription, modifier, contentScale, showPlaceholder = true)
}

@Composable
fun BrandLogo(modifier: Modifier = Modifier) {
    // With showPlaceholder false, a missing or undecodable logo renders nothing.
    AssetImage("ecoprint-logo.png", "EcoPrint logo", modifier, ContentScale.Fit, showPlaceholder = false)
}

@Composable
private fun AssetImage(
    assetPath: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    showPlaceholder: Boolean,
) {
    val context = LocalContext.current
    val bitmap =
        remember(assetPath) {
            try {
                context.assets.open(assetPath).use { input ->
                    BitmapFactory.decodeStream(input)?.asImageBitmap()
                }
            } catch (e: Exception) {
                null
            }
        }
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else if (showPlaceholder) {
        // The placeholder reuses the caller's modifier, so it takes the space the image would
        // have.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Default.ImageNotSupported,
                contentDescription = contentDescription,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
