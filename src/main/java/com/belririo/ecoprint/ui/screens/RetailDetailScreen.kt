/*
 * The selected retail item: its picture, price, description and stock state, a quantity that
 * can't go below one, and the line total. An item that is out of stock can't go on to checkout.
 */
package com.belririo.ecoprint.ui.screens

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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belririo.ecoprint.data.usd
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.Routes
import com.belririo.ecoprint.ui.components.RetailImage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RetailDetailScreen(vm: OrderViewModel, nav: NavController) {
    // With no retail item in the view model, nothing is drawn, not even the top bar.
    val item = vm.retailProduct ?: return
    Scaffold(topBar = { TopAppBar(title = { Text(item.name) }, navigationIcon = {
        IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Both the bundled image and the feed's imageUrl are passed, and RetailImage chooses
            // between them.
            RetailImage(item.image, item.name, Modifier.fillMaxWidth().height(180.dp), imageUrl = item.imageUrl)
            Spacer(Modifier.height(12.dp))
            // This is the unit price. The line total further down comes from the view model.
            Text("${usd(item.price)} each", style = MaterialTheme.typography.titleMedium)
            Text(item.description, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 8.dp))
            // The stock line changes both its wording and its colour, so out-of-stock items show
            // in the theme's error colour.
            Text(
                if (item.isOutOfStock) "Out of stock" else "In stock",
                color = if (item.isOutOfStock) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
                Text("Quantity", modifier = Modifier.weight(1f))
                // The screen sends retailQty - 1 even when the quantity is already one, so the
                // floor of one must be enforced by updateRetailQty. BrowseTest goes from 3 down
                // four steps and still sees one unit's total.
                IconButton(onClick = { vm.updateRetailQty(vm.retailQty - 1) }) { Icon(Icons.Filled.Remove, contentDescription = "Fewer") }
                Text("${vm.retailQty}", style = MaterialTheme.typography.titleMedium)
                // No upper limit is applied here, so any cap would have to be in the view model.
                IconButton(onClick = { vm.updateRetailQty(vm.retailQty + 1) }) { Icon(Icons.Filled.Add, contentDescription = "More") }
            }
            // For a retail order, priceLabel is the line total. Three units at 3.49 give 10.47.
            Text("Total ${vm.priceLabel}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            // Only stock controls this button. Retail orders skip the upload step and go straight
            // to CHECKOUT.
            Button(onClick = { nav.navigate(Routes.CHECKOUT) }, modifier = Modifier.fillMaxWidth(), enabled = !item.isOutOfStock) {
                Text("Continue to checkout")
            }
        }
    }
}
