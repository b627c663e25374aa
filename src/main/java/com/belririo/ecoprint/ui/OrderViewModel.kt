/*
 * Keeps one in-progress order as Compose observable state, so screens that read it recompose
 * whenever a selection, file or checkout field changes. Only one kind of order is active at a
 * time: a catalog product with size, quantity and finish indexes plus an uploaded file, or a
 * retail product with a quantity. selectProduct and startRetailOrder each clear the other kind and
 * the file. Derived getters recompute prices, labels and validity from this state on every read.
 * buildOrder snapshots the state into an Order, which completeOrder stores as lastOrder until
 * resetAll returns everything to its starting values.
 */
package com.belririo.ecoprint.ui

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.data.PriceConfiguration
import com.belririo.ecoprint.data.Product
import com.belririo.ecoprint.data.RetailProduct
import com.belririo.ecoprint.data.usd
import com.belririo.ecoprint.pricing.PricingEngine

/** Files up to this size are accepted (inclusive). */
const val MAX_FILE_BYTES: Long = 200L * 1024 * 1024

/** The MIME types the app can validate. */
val ACCEPTED_MIME_TYPES = setOf("application/pdf", "image/png", "image/jpeg")

/**
 * Holds the customer's in-progress order across the upload → confirm flow.
 *
 * There are two order types sharing this state:
 *  - **Catalog** — a [product] plus size/quantity/finish selections and an
 *    uploaded print file; price comes from the markup pricing engine.
 *  - **Retail** — a [retailProduct]; no size/quantity/finish and no print file,
 *    with an optional [retailQty].
 */
class OrderViewModel : ViewModel() {

 // ── Catalog selection ──────────────────────────────────────────────────────
 var product by mutableStateOf<Product?>(null)
  // Writes go only through selectProduct, startRetailOrder and resetAll, so the dependent indexes
  // and file fields are reset together with it.
  private set
 // Position within product.sizes; it is set to 0, the first option, whenever a product is
 // selected.
 var sizeIndex by mutableStateOf(0)
  private set
 var quantityIndex by mutableStateOf(0)
  private set
 var finishIndex by mutableStateOf(0)
  private set

 // ── Retail selection ───────────────────────────────────────────────────────
 var retailProduct by mutableStateOf<RetailProduct?>(null)
  private set
 // Kept at 1 or more by updateRetailQty, and reset to 1 whenever an order starts.
 var retailQty by mutableIntStateOf(1)
  private set

 // ── Uploaded file ──────────────────────────────────────────────────────────
 var fileName by mutableStateOf<String?>(null)
  private set
 // Zero means no file, and fileValid rejects it because the accepted size range starts at 1.
 var fileSizeBytes by mutableLongStateOf(0L)
  private set
 var fileMime by mutableStateOf<String?>(null)
  private set
 /** Content URI of the selected file. */
 var fileUri by mutableStateOf<Uri?>(null)
  private set

 // ── Customer details (Checkout screen) ─────────────────────────────────────
 var customerName by mutableStateOf("")
 var email by mutableStateOf("")
 var phone by mutableStateOf("")
 var street by mutableStateOf("")
 var city by mutableStateOf("")
 var state by mutableStateOf("")
 var zip by mutableStateOf("")
 var notes by mutableStateOf("")

 /** The most recently placed order (shown on the Order Confirmed screen). */
 var lastOrder by mutableStateOf<Order?>(null)
  // Set only by completeOrder and cleared by resetAll.
  private set

 // ── Derived values ─────────────────────────────────────────────────────────

 /** True when the current selection is a retail (shop-imported) sale. */
 val isRetailOrder: Boolean get() = retailProduct != null

 /** Retail total for the selected quantity, or null when there is no retail selection. */
 val retailTotal: Double? get() = retailProduct?.totalFor(retailQty)

 /** Whether the selected file is present, of an accepted type, and within 200MB. */
 val fileValid: Boolean
  get() {
   // Without a name the file counts as not chosen, whatever the other fields hold.
   fileName ?: return false
   // A null mime is never in the set. Example: a PNG of exactly 209715200 bytes passes, and one
   // byte more fails.
   return fileMime in ACCEPTED_MIME_TYPES &&
    fileSizeBytes in 1..MAX_FILE_BYTES
  }

 /** Raw vendor cost for the current catalog selection, or null while pricing is pending. */
 val vendorCost: Double?
  get() {
   // Each lookup uses getOrNull, so an index past the end of its list yields null instead of
   // throwing.
   val p = product ?: return null
   val si = p.sizes.getOrNull(sizeIndex) ?: return null
   val qi = p.quantities.getOrNull(quantityIndex) ?: return null
   val fi = p.finishes.getOrNull(finishIndex) ?: return null
   // Example: with sizeIndex 0, quantityIndex 2 and finishIndex 1, the ids of the first size,
   // third quantity and second finish are passed to the product.
   return p.vendorCost(si.id, qi.id, fi.id)
  }

 /** Matrix configuration for the current catalog selection, or null while pricing is pending. */
 private val selectedConfiguration: PriceConfiguration?
  get() {
   val p = product ?: return null
   val si = p.sizes.getOrNull(sizeIndex) ?: return null
   val qi = p.quantities.getOrNull(quantityIndex) ?: return null
   val fi = p.finishes.getOrNull(finishIndex) ?: return null
   // price uses this configuration's directPrice when present, and otherwise marks up its
   // vendorCost only when it is positive. Example: no direct price and a vendor cost of 20.00 give
   // 20.00 × 1.80 + 15.55 = 51.55.
   return p.configuration(si.id, qi.id, fi.id)
  }

 /** Customer-facing price — catalog markup price, or the retail line total. */
 val price: Double?
  get() = when {
   // Retail orders never consult the catalog configuration, even if a catalog product were still
   // set.
   isRetailOrder -> retailTotal
// Static matrix value takes priority over the vendor cost markup.
   else -> selectedConfiguration?.let { config ->
    config.directPrice
     ?: config.vendorCost.takeIf { it > 0.0 }?.let { PricingEngine.price(it) }
   }
  }

 /** "$24.99" or the "Price coming soon" fallback. Never crashes on missing pricing. */
 val priceLabel: String
  get() = when {
   // For retail, a missing total is formatted as 0.0 rather than shown as the pending message.
   isRetailOrder -> usd(retailTotal ?: 0.0)
   else -> price?.let(::usd) ?: "Price coming soon"
  }

 /** Product name for saved orders — the retail name or the catalog product name. */
 val orderProductName: String
  get() = retailProduct?.name ?: product?.name.orEmpty()

 /** Quantity text for the payment summary — the retail count or the catalog quantity label. */
 val quantity: String
  get() = if (isRetailOrder) retailQty.toString()
  else product?.quantities?.getOrNull(quantityIndex)?.label.orEmpty()

 /** Options summary for orders — the quantity for retail, size · quantity · finish
  *  for catalog. */
 val orderOptionsText: String
  get() = if (isRetailOrder) "Qty $retailQty"
  else listOfNotNull(
   product?.sizes?.getOrNull(sizeIndex)?.label,
   product?.quantities?.getOrNull(quantityIndex)?.label,
   product?.finishes?.getOrNull(finishIndex)?.label,
  ).joinToString(" · ")

 /** File name for orders — "—" for retail, which has no print file. */
 val orderFileText: String
  get() = if (isRetailOrder) "—" else fileName.orEmpty()

 /**
  * Can the user place an order? Requires a priceable catalog configuration plus a
  * valid file, or a retail selection, which needs no file. A product with no prices
  * yet can be browsed but never checked out.
  */
 val canProceedToCheckout: Boolean
  get() = price != null && (isRetailOrder || fileValid)

 /** Can the checkout form be submitted? Name, a plausible email, phone and a full address. */
 val checkoutValid: Boolean
  get() = customerName.isNotBlank() && email.contains("@") &&
   phone.isNotBlank() && street.isNotBlank() && city.isNotBlank() &&
   state.isNotBlank() && zip.isNotBlank()

 // ── Mutations ──────────────────────────────────────────────────────────────

 /** Start a catalog order on [p], reset selections and file, default size/qty/finish. */
 fun selectProduct(p: Product) {
  // Clearing retailProduct is needed because price, priceLabel and buildOrder all check the retail
  // selection first.
  product = p
  retailProduct = null
  retailQty = 1
  sizeIndex = 0
  quantityIndex = 0
  finishIndex = 0
  // Drops any file picked for a previous product so it cannot carry over to this order.
  fileName = null; fileSizeBytes = 0; fileMime = null; fileUri = null
 }

 /** Start a retail order for [p], reset the file and quantity. No options, no file. */
 fun startRetailOrder(p: RetailProduct) {
  retailProduct = p
  retailQty = 1
  // Clearing product keeps the two order kinds exclusive. buildOrder then takes the retail branch
  // and never reaches requireNotNull(product).
  product = null
  fileName = null; fileSizeBytes = 0; fileMime = null; fileUri = null
 }

 /** Set the retail quantity (clamped to a minimum of 1). */
 fun updateRetailQty(q: Int) { retailQty = q.coerceAtLeast(1) }

 // Indexes are stored as given. Readers treat an out-of-range value as no selection, which makes
 // price null and blocks checkout.
 fun selectSize(i: Int) { sizeIndex = i }
 fun selectQuantity(i: Int) { quantityIndex = i }
 fun selectFinish(i: Int) { finishIndex = i }

 /** Record the chosen file's metadata (name + size + mime) plus its content
  *  [uri] for the upload flow. */
 fun setFile(name: String, sizeBytes: Long, mime: String?, uri: Uri? = null) {
  // Nothing is checked here; fileValid judges the name, type and size each time it is read.
  fileName = name; fileSizeBytes = sizeBytes; fileMime = mime; fileUri = uri
 }

 /** Remove the selected file. */
 fun clearFile() { fileName = null; fileSizeBytes = 0; fileMime = null; fileUri = null }

 /** Assemble the checkout fields into one display address string. */
 fun fullAddress(): String = "$street, $city, $state $zip".trim().trim(',')

 /** Builds the [Order] record for the current selection, address, and order type. */
 fun buildOrder(paymentStatus: String): Order = retailProduct?.let { r ->
  Order(
   id = Order.makeId(),
   dateIso = Order.nowIso(),
   productId = r.sku,
   productName = r.name,
   size = "—",
   quantity = retailQty.toString(),
   finish = "—",
   fileName = null,
   customerName = customerName.trim(),
   email = email.trim(),
   phone = phone.trim(),
   address = fullAddress(),
   notes = notes.trim(),
   totalPrice = r.totalFor(retailQty),
   paymentStatus = paymentStatus,
   shopifyVariantId = r.shopifyVariantId,
  )
 } ?: requireNotNull(product).let { p ->
  Order(
   id = Order.makeId(),
   dateIso = Order.nowIso(),
   productId = p.id,
   productName = p.name,
   size = p.sizes.getOrNull(sizeIndex)?.label.orEmpty(),
   quantity = p.quantities.getOrNull(quantityIndex)?.label.orEmpty(),
   finish = p.finishes.getOrNull(finishIndex)?.label.orEmpty(),
   fileName = fileName,
   customerName = customerName.trim(),
   email = email.trim(),
   phone = phone.trim(),
   address = fullAddress(),
   notes = notes.trim(),
   totalPrice = price,
   paymentStatus = paymentStatus,
   shopifyVariantId = selectedConfiguration?.shopifyVariantId,
  )
 }

 /** Marks [order] as the completed order. */
 fun completeOrder(order: Order) { lastOrder = order }

 /** Clear all in-progress state. */
 fun resetAll() {
  // With both product kinds cleared, price becomes null, so canProceedToCheckout stays false until
  // a new selection is made.
  product = null; retailProduct = null; retailQty = 1
  sizeIndex = 0; quantityIndex = 0; finishIndex = 0
  // Reuses clearFile so all four file fields reset together.
  clearFile(); customerName = ""; email = ""; phone = ""
  // lastOrder is cleared as well, so the completed order no longer shows after a reset.
  street = ""; city = ""; state = ""; zip = ""; notes = ""; lastOrder = null
 }
}
