/*
 * The start screen: the brand logo, the print products, then the retail products grouped under
 * their category labels. Tapping a product starts that kind of order in the shared view model and
 * opens its detail screen.
 */
package com.belririo.ecoprint.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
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
import com.belririo.ecoprint.data.CATEGORY_HEALTH_TRAVEL
import com.belririo.ecoprint.data.CATEGORY_RETAIL_SUPPLIES
import com.belririo.ecoprint.data.Product
import com.belririo.ecoprint.data.RetailProduct
import com.belririo.ecoprint.data.usd
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.Routes
import com.belririo.ecoprint.ui.components.BrandLogo
import com.belririo.ecoprint.ui.components.ProductImage
import com.belririo.ecoprint.ui.components.RetailImage

/**
 * TopAppBar is experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(products: List<Product>, retailProducts: List<RetailProduct>, vm: OrderViewModel, nav: NavController) {
    Scaffold(topBar = { TopAppBar(title = { Text("EcoPrint") }, actions = {
        IconButton(onClick = { nav.navigate(Routes.ABOUT) }) { Icon(Icons.Filled.Info, contentDescription = "About") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp)) {
            BrandLogo(Modifier.fillMaxWidth().height(96.dp))
            SectionHeader("Print products")
            // Print products keep the order of the list passed in.
            products.forEach { product ->
                HomeCard(onClick = { vm.selectProduct(product); nav.navigate(Routes.DETAIL) }) {
                    ProductImage(product, Modifier.size(64.dp))
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(product.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text(product.description, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // The two known categories come first; any other label from the feed follows.
            val categories = (listOf(CATEGORY_HEALTH_TRAVEL, CATEGORY_RETAIL_SUPPLIES) + retailProducts.map { it.category }).distinct()
            // distinct keeps first occurrences. If feed items carry categories [second known,
            // "Gifts", first known], the list becomes [first known, second known, "Gifts"], so the
            // known two always lead and the other labels follow in feed order.
            categories.forEach { category ->
                val items = retailProducts.filter { it.category == category }
                // A known category with no items is skipped, so no empty header is drawn. The
                // filter runs once for each category, which is fine for a small catalog.
                if (items.isEmpty()) return@forEach
                SectionHeader(category)
                items.forEach { item ->
                    HomeCard(onClick = { vm.startRetailOrder(item); nav.navigate(Routes.RETAIL_DETAIL) }) {
                        RetailImage(item.image, item.name, Modifier.size(64.dp), imageUrl = item.imageUrl)
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(item.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                            // usd formats the unit price. For example, 3.49 shows as "$3.49",
                            // which HomeTest looks for.
                            Text(usd(item.price), style = MaterialTheme.typography.bodyMedium)
                            // Out-of-stock items stay tappable here. Only the checkout button on
                            // RetailDetailScreen is disabled for them.
                            if (item.isOutOfStock) Text("Out of stock", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A shared header style keeps the print section and every retail category header alike.
 */
@Composable
private fun SectionHeader(title: String) =
    Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))

/**
 * The content lambda is placed inside a Row, so the image, spacer and text column given by callers
 * sit side by side, centred vertically. Each card fills the width with an 8 dp gap below it.
 */
@Composable
private fun HomeCard(onClick: () -> Unit, content: @Composable () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) { content() }
    }
}
