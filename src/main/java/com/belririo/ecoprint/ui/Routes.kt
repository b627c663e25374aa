/*
 * Defines the navigation route names, one string constant per screen destination in the ordering
 * flow.
 */
package com.belririo.ecoprint.ui

object Routes {
 const val HOME = "home"
 const val ABOUT = "about"
 const val DETAIL = "detail"
 /** Detail screen for a retail (shop-imported) product. */
 const val RETAIL_DETAIL = "retail_detail"
 const val UPLOAD = "upload"
 const val CHECKOUT = "checkout"
 const val PAYMENT = "payment"
 const val CONFIRM = "confirm"
}
