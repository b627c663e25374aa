/*
 * The artwork step for a print order: pick a document, see its name and size, and see why it is
 * refused when it is not a PDF, PNG or JPEG of at most 200 MB. The name, size and type come from
 * the content resolver and go to the view model with the document's URI; the view model judges
 * them, and only an accepted file with a priced selection goes on to checkout.
 */
package com.belririo.ecoprint.ui.screens

import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belririo.ecoprint.ui.ACCEPTED_MIME_TYPES
import com.belririo.ecoprint.ui.OrderViewModel
import com.belririo.ecoprint.ui.Routes
import com.belririo.ecoprint.ui.components.OrderStepIndicator
import java.util.Locale

/**
 * TopAppBar is experimental in Material 3, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UploadScreen(vm: OrderViewModel, nav: NavController) {
    // The context is needed for the contentResolver queries in the picker callback.
    val context = LocalContext.current
    // OpenDocument hands back null when the picker is cancelled. The early return then leaves any
    // file already chosen in place.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // The URI's last path segment is the fallback name for when the provider returns no
        // display name.
        var name = uri.lastPathSegment.orEmpty()
        // If the provider has no row, the size stays 0, which the refusal message counts as empty.
        var size = 0L
        // Indexes 0 and 1 follow the order of the projection array. use closes the cursor even if
        // reading it throws.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                // A null display name keeps the fallback from the URI.
                name = c.getString(0) ?: name
                size = c.getLong(1)
            }
        }
        // getType can return null. The type is passed on unchanged together with the URI for the
        // view model to judge.
        vm.setFile(name, size, context.contentResolver.getType(uri), uri)
    }
    // The branches run in order. No file or a valid file gives no message, and a wrong type is
    // reported before size. A 300 MB PDF gets the size message, while an unaccepted type gets the
    // type message whatever its size.
    val refusal = when {
        vm.fileName == null || vm.fileValid -> null
        vm.fileMime !in ACCEPTED_MIME_TYPES -> "This file can't be printed: choose a PDF, PNG or JPEG."
        else -> "This file can't be printed: it is empty or larger than 200 MB."
    }
    Scaffold(topBar = { TopAppBar(title = { Text("Upload your design") }, navigationIcon = {
        IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }) }) { p ->
        Column(Modifier.fillMaxSize().padding(p).padding(16.dp)) {
            OrderStepIndicator(2)
            Spacer(Modifier.height(16.dp))
            // Repeats the chosen product, options and price from step 1 so the customer can check
            // them before uploading.
            Text("${vm.orderProductName} · ${vm.orderOptionsText} · ${vm.priceLabel}", style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(16.dp))
            // The picker filter uses the same ACCEPTED_MIME_TYPES list as the refusal check,
            // converted to the array OpenDocument takes.
            OutlinedButton(onClick = { picker.launch(ACCEPTED_MIME_TYPES.toTypedArray()) }, modifier = Modifier.fillMaxWidth()) {
                Text("Choose file (PDF, PNG or JPEG, up to 200 MB)")
            }
            // The card appears only once a file has been chosen. Remove brings back the state with
            // no file.
            vm.fileName?.let { name ->
                Card(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                    Column(Modifier.padding(12.dp)) {
                        Text(name, fontWeight = FontWeight.Bold)
                        // Bytes are divided by 1024², so 5,242,880 shows as "5.0 MB". Locale.US
                        // keeps the dot as decimal separator on every device.
                        Text(String.format(Locale.US, "%.1f MB", vm.fileSizeBytes / (1024.0 * 1024.0)), style = MaterialTheme.typography.bodySmall)
                        refusal?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                        TextButton(onClick = { vm.clearFile() }) { Text("Remove") }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // canProceedToCheckout is the view model's check that the file is accepted and the
            // selection is priced.
            Button(onClick = { nav.navigate(Routes.CHECKOUT) }, modifier = Modifier.fillMaxWidth(), enabled = vm.canProceedToCheckout) {
                Text("Continue to checkout")
            }
        }
    }
}
