/*
 * Shows the summary of a submitted order and, when the order was not paid in the app, lets the
 * customer send it by email. ConfirmationScreen works out paidInApp from StripeConfig and the
 * order's payment status. That flag switches the message text and decides whether the email button
 * and its hint appear. Each summary field is drawn through ConfirmRow, and the email button passes
 * the same Order to sendOrderEmail, which builds a plain-text body and opens a mail chooser.
 * onHome is the only way off the screen.
 */
package com.belririo.ecoprint.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.payments.StripeConfig
import java.util.Locale

/**
 * The mailto recipient used by sendOrderEmail; it is the only place the destination is set.
 */
private const val ORDERS_EMAIL = "orders@printshop.example"

/**
 * Post-submission screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmationScreen(order: Order, onHome: () -> Unit) {
    // When Stripe is live and the payment cleared, the customer can just sit
    // back — their order is already with us. With the fallback (or if payment
    // didn't go through) we offer to email the order.
    val paidInApp = StripeConfig.isConfigured() && order.paymentStatus == "paid"

    Scaffold(
        topBar = { TopAppBar(title = { Text("Order confirmation") }) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(24.dp))
            Icon(
                Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(72.dp),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                "Thank you, ${order.customerName}!",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The message changes with paidInApp: paid orders only need to wait for the proof,
            // while the others are told to use the email button below.
            Text(
                if (paidInApp)
                    "We've received your order — we'll reply with your print proof before anything goes to press."
                else
                    "Your order details are ready below. Tap the email button to send them to us — we'll reply with your print proof before anything goes to press.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(24.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            ) {
                // The labels and values use onPrimaryContainer so they stay readable on the card's
                // primaryContainer background.
                Column(Modifier.padding(16.dp)) {
                    ConfirmRow("Order number", order.id, bold = true)
                    ConfirmRow("Product", order.productName)
                    ConfirmRow("Options", "${order.size} · ${order.quantity} · ${order.finish}")
                    // The File row is shown only when the order has a file name; a null name
                    // leaves the row out.
                    order.fileName?.let { ConfirmRow("File", it) }
                    ConfirmRow("Ship to", order.address)
                    // Locale.US keeps a dot as the decimal separator on any device, so 42.5 shows
                    // as "$42.50". A null total shows a placeholder instead, and sendOrderEmail
                    // repeats the same formatting, so change both together.
                    ConfirmRow(
                        "Total (all-in)",
                        order.totalPrice?.let { "$" + String.format(Locale.US, "%.2f", it) }
                            ?: "Price coming soon",
                        bold = true,
                    )
                    ConfirmRow("Payment", order.paymentStatus)
                }
            }

            // weight(1f) takes all the height left in the Column, which pushes the buttons below
            // it to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            if (!paidInApp) {
                // The context is read during composition because the onClick lambda is not
                // composable and cannot read LocalContext itself.
                val context = LocalContext.current
                Button(
                    onClick = { sendOrderEmail(context, order) },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Email order to EcoPrint") }
                Spacer(Modifier.height(8.dp))
                Text(
                    "Tapping above opens your email app with the order filled in — just hit send so we receive it.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
            }
            // This button always shows, and it is the only one when the order was paid in the app.
            Button(onClick = onHome, modifier = Modifier.fillMaxWidth()) {
                Text("Back to home")
            }
        }
    }
}

/**
 * Draws one label and value pair in the card. bold switches the value to titleSmall in bold, which
 * is used for the order number and the total.
 */
@Composable
private fun ConfirmRow(label: String, value: String, bold: Boolean = false) {
    Column(modifier = Modifier.padding(vertical = 3.dp)) {
        Text(label, style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer)
        Text(
            value,
            style = if (bold) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}

/** Opens the user's email app pre-filled with the order. */
private fun sendOrderEmail(context: Context, order: Order) {
    // Uses the same price rule as the card, so the email and the screen agree, for example
    // "$42.50" or the placeholder when the total is null.
    val price = order.totalPrice?.let { "$" + String.format(Locale.US, "%.2f", it) } ?: "Price coming soon"
    // Builds the body as one line per field, with empty lines separating the order part from the
    // customer part.
    val body = buildString {
        appendLine("New order from the EcoPrint app")
        appendLine()
        appendLine("Order number: ${order.id}")
        appendLine("Date: ${order.dateIso}")
        appendLine("Product: ${order.productName}")
        appendLine("Options: ${order.size} · ${order.quantity} · ${order.finish}")
        // The intent carries only a subject and text, so the print file is named here but not
        // attached.
        order.fileName?.let { appendLine("Print file: $it (attached separately if emailed)") }
        appendLine("Total (all-in): $price")
        appendLine("Payment status: ${order.paymentStatus}")
        appendLine()
        appendLine("Customer: ${order.customerName}")
        appendLine("Email: ${order.email}")
        appendLine("Phone: ${order.phone}")
        appendLine("Ship to: ${order.address}")
        // Notes that are empty or only whitespace are left out entirely.
        if (order.notes.isNotBlank()) appendLine("Notes: ${order.notes}")
    }
    // ACTION_SENDTO with a mailto URI limits the handlers to apps that send mail to that address.
    // The subject and body go in as extras.
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:$ORDERS_EMAIL")
        putExtra(Intent.EXTRA_SUBJECT, "New app order ${order.id} — ${order.productName}")
        putExtra(Intent.EXTRA_TEXT, body)
    }
    // The chooser lets the user pick a mail app each time instead of using a saved default.
    context.startActivity(Intent.createChooser(intent, "Send order to EcoPrint"))
}
