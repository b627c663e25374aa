package com.belririo.ecoprint

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.belririo.ecoprint.data.CatalogSync
import com.belririo.ecoprint.ui.theme.EcoPrintTheme
import kotlin.concurrent.thread

/** The launcher screen: refreshes the cached catalog feed in the background and shows the app. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The refreshed feed is read by the next catalog load; this launch keeps what it loaded.
        thread(name = "catalog-sync") { CatalogSync.refresh(applicationContext) }
        setContent { EcoPrintTheme { MainActivityContent(this).Content() } }
    }
}
