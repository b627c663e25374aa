/*
 * Options for the selected print product: size, quantity and finish, each a row of chips that
 * writes its index to the view model. The price follows the selection, showing the pending
 * message when the combination has no price yet, and only a priced selection goes on to upload.
 */
package com.belririo.ecoprint.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belririo.ecoprint.data.PriceOption
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.Routes
import com.belririo.ecoprint.ui.components.OrderStepIndicator
import com.belririo.ecoprint.ui.components.ProductImage

/**
 * TopAppBar is experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailScreen(vm: OrderViewModel, nav: NavController) {
    // With no product selected, the composable returns before emitting anything, which gives a
    // blank screen with no top bar or back arrow. HomeScreen sets vm.product before it navigates
    // here.
    val product = vm.product ?: return
    Scaffold(topBar = { TopAppBar(title = { Text(product.name) }, navigationIcon = {
        IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Step 1 of the four shown by OrderStepIndicator.
            OrderStepIndicator(1)
            Spacer(Modifier.height(16.dp))
            ProductImage(product, Modifier.fillMaxWidth().height(160.dp))
            Text(product.description, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 12.dp))
            // Each row gets the view model's current index and a method reference as its setter. A
            // chip tap writes the index back, the view model's state changes and the screen
            // recomposes, so the price text below follows. For Flyers, A5 · 100 · Matte shows
            // $37.15 and switching to Gloss shows $40.75.
            OptionRow("Size", product.sizes, vm.sizeIndex, vm::selectSize)
            OptionRow("Quantity", product.quantities, vm.quantityIndex, vm::selectQuantity)
            OptionRow("Finish", product.finishes, vm.finishIndex, vm::selectFinish)
            // priceLabel comes from the view model and reads "Price coming soon" for a combination
            // with no configuration.
            Text(vm.priceLabel, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 12.dp))
            // The button is tied to vm.price rather than to the label. A4 · 250 · Gloss has no
            // price, so it stays disabled until, for example, Matte gives $80.35.
            Button(onClick = { nav.navigate(Routes.UPLOAD) }, modifier = Modifier.fillMaxWidth(), enabled = vm.price != null) {
                Text("Continue to upload")
            }
        }
    }
}

/**
 * The title and the Row are emitted side by side into the caller's Column, without a wrapper. If
 * selected matches no position, no chip is highlighted.
 */
@Composable
private fun OptionRow(title: String, options: List<PriceOption>, selected: Int, onSelect: (Int) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chip's position i is passed on, not option.id, so the view model must read the same
        // product lists in the same order.
        options.forEachIndexed { i, option ->
            FilterChip(selected = i == selected, onClick = { onSelect(i) }, label = { Text(option.label) })
        }
    }
}
