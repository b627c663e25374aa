/*
 * Renders the checkout step, where the customer enters contact details, a shipping address and
 * optional notes, then reviews a summary before payment. Every field reads from the shared
 * OrderViewModel and writes straight back to it, so typed values persist across recompositions and
 * stay available to later screens. The screen keeps no state of its own beyond its scroll
 * position. Back and forward navigation are handed to the onBack and onContinue callbacks.
 */
package com.belririo.ecoprint.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.components.OrderStepIndicator

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutScreen(vm: OrderViewModel, onBack: () -> Unit, onContinue: () -> Unit) {
    Scaffold(topBar = { TopAppBar(title = { Text("Develop & Ship") }, navigationIcon = {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp)) {
            OrderStepIndicator(3)
            Spacer(Modifier.height(20.dp))
            SectionTitle("Contact")
            // Each EcoField is controlled: its text comes from the view model, and the lambda
            // assigns new input back. Without that assignment, typing would not change what the
            // field shows.
            EcoField(vm.customerName, { vm.customerName = it }, "Full name")
            EcoField(vm.email, { vm.email = it }, "Email", KeyboardOptions(keyboardType = KeyboardType.Email))
            EcoField(vm.phone, { vm.phone = it }, "Phone", KeyboardOptions(keyboardType = KeyboardType.Phone))

            Spacer(Modifier.height(8.dp)); SectionTitle("Shipping address")
            EcoField(vm.street, { vm.street = it }, "Street address")
            EcoField(vm.city,   { vm.city = it }, "City")
            EcoField(vm.state,  { vm.state = it }, "State")
            EcoField(vm.zip,    { vm.zip = it }, "ZIP code")

            Spacer(Modifier.height(8.dp)); SectionTitle("Notes (optional)")
            // singleLine = false lets the notes wrap and accept line breaks, while every other
            // field keeps the single-line default.
            EcoField(vm.notes, { vm.notes = it }, "Anything we should know about your file or order", singleLine = false)

            Spacer(Modifier.height(16.dp)); SectionTitle("Order summary")
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                Column(Modifier.padding(16.dp)) {
                    // Joins the raw address fields without checking them, so with every field
                    // blank this shows only the separators, for example ", , ".
                    SummaryRow("Ship to", "${vm.street}, ${vm.city}, ${vm.state} ${vm.zip}")
                    // A null price shows a dash. Otherwise the price's toString is shown as is,
                    // with no currency formatting applied here.
                    SummaryRow("Total", vm.price?.toString() ?: "—", bold = true)
                }
            }

            Spacer(Modifier.height(16.dp))
            // The button is enabled only when checkoutValid is true and a price exists, so the
            // user cannot reach payment without a total.
            Button(onClick = onContinue, modifier = Modifier.fillMaxWidth(), enabled = vm.checkoutValid && vm.price != null) { Text("Continue to Payment") }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Bold small heading, with an 8dp gap before the fields below it.
 */
@Composable private fun SectionTitle(t: String) = Text(t, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))

@Composable
private fun EcoField(value: String, onChange: (String) -> Unit, label: String, kb: KeyboardOptions = KeyboardOptions.Default, singleLine: Boolean = true) {
    OutlinedTextField(value = value, onValueChange = onChange, label = { Text(label) }, keyboardOptions = kb, singleLine = singleLine, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp))
}

@Composable
private fun SummaryRow(label: String, value: String, bold: Boolean = false) {
    Column(Modifier.padding(vertical = 2.dp)) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onPrimaryContainer)
        Text(value, style = if (bold) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal, color = MaterialTheme.colorScheme.onPrimaryContainer)
    }
}
