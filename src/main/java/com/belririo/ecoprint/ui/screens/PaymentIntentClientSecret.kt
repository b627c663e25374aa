/*
 * Passes an order straight to PaymentsApi.createPaymentIntent and returns its string result
 * unchanged.
 */
package com.belririo.ecoprint.ui.screens

import com.belririo.ecoprint.data.Order
import com.belririo.ecoprint.payments.PaymentsApi

fun fetchClientSecret(order: Order): String {
    return PaymentsApi.createPaymentIntent(order)
}
