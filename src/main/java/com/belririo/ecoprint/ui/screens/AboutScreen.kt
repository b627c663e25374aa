/*
 * A short page about the shop, opened from home; back returns there.
 */
package com.belririo.ecoprint.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belririo.ecoprint.ui.components.BrandLogo

/**
 * TopAppBar is an experimental Material 3 API, so this screen has to opt in to use it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The screen keeps no state and only calls onBack, so the caller decides where back leads. The
    // Scaffold's padding p keeps the content below the top bar.
    Scaffold(topBar = { TopAppBar(title = { Text("About EcoPrint") }, navigationIcon = {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).padding(16.dp)) {
            // Uses the same 96 dp logo band as the home screen, so the two pages line up when
            // moving between them.
            BrandLogo(Modifier.fillMaxWidth().height(96.dp))
            // The copy is a fixed string in code and is not read from the catalog feed, so
            // changing it needs a new build.
            Text(
                "EcoPrint prints your designs on eco-friendly stock — flyers, labels, cards, posters, " +
                    "banners and more — and stocks health, travel and retail essentials. Every print " +
                    "order gets a proof from us before anything goes to press.",
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(top = 16.dp),
            )
        }
    }
}
