/*
 * Builds the app's Compose UI: a full-screen surface hosting a navigation graph that starts at
 * home and leads through detail, upload, checkout and payment to a confirmation screen, with an
 * about screen as well. One OrderViewModel is passed to every route and holds the order across
 * screens. The price and retail catalogs and the order store are created once and handed to the
 * screens that need them.
 */
package com.belririo.ecoprint

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.data.OrderStore
import com.belririo.ecoprint.data.PriceCatalog
import com.belririo.ecoprint.data.RetailCatalog
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.Routes
import com.belririo.ecoprint.ui.screens.AboutScreen
import com.belririo.ecoprint.ui.screens.CheckoutScreen
import com.belririo.ecoprint.ui.screens.ConfirmationScreen
import com.belririo.ecoprint.ui.screens.DetailScreen
import com.belririo.ecoprint.ui.screens.HomeScreen
import com.belririo.ecoprint.ui.screens.PaymentScreen
import com.belririo.ecoprint.ui.screens.RetailDetailScreen
import com.belririo.ecoprint.ui.screens.UploadScreen

class MainActivityContent(private val activity: MainActivity) {
    @Composable
    fun Content() {
        // This is fetched outside the NavHost, so every destination shares this one instance
        // rather than getting one per back-stack entry.
        val vm: OrderViewModel = viewModel()
        // remember makes each catalog load once per composition instead of on every recomposition.
        val products = remember { PriceCatalog.load(activity) }
        val retailProducts = remember { RetailCatalog.load(activity) }
        val orderStore = remember { OrderStore(activity) }
        val nav = rememberNavController()
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            NavHost(navController = nav, startDestination = Routes.HOME) {
                composable(Routes.HOME) { HomeScreen(products, retailProducts, vm, nav) }
                composable(Routes.RETAIL_DETAIL) { RetailDetailScreen(vm, nav) }
                composable(Routes.DETAIL) { DetailScreen(vm, nav) }
                composable(Routes.UPLOAD) { UploadScreen(vm, nav) }
                composable(Routes.CHECKOUT) { CheckoutScreen(vm, { nav.popBackStack() }, { nav.navigate(Routes.PAYMENT) }) }
                composable(Routes.PAYMENT) {
                    // popBackStack returns a Boolean, so the trailing Unit makes the lambda's type
                    // () -> Unit.
                    val onBack = remember(nav) { { nav.popBackStack(); Unit } }
                    // The placed order is ignored here; the confirm route reads vm.lastOrder
                    // instead.
                    val onOrderPlaced = remember(nav) {
                        { order: Order ->
                            nav.navigate(Routes.CONFIRM)
                        }
                    }
                    PaymentScreen(vm, orderStore, onBack, onOrderPlaced)
                }
                composable(Routes.CONFIRM) {
                    // Nothing is shown until an order has been placed
                    val last = vm.lastOrder ?: return@composable
                    val onHome = remember(vm, nav) {
                        {
                            // State is cleared before navigating, so home opens with an empty
                            // order.
                            vm.resetAll()
                            nav.navigate(Routes.HOME) {
                                // Inclusive popping clears the whole stack, including the old home
                                // entry, so Back cannot return to the confirmation.
                                popUpTo(Routes.HOME) { inclusive = true }
                            }
                        }
                    }
                    ConfirmationScreen(last, onHome)
                }
                composable(Routes.ABOUT) {
                    val onBack = remember(nav) { { nav.popBackStack(); Unit } }
                    AboutScreen(onBack)
                }
            }
        }
    }
}
