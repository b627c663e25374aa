/*
 * The fixed set of icon kinds a Product can carry.
 */
package com.belririo.ecoprint.data

enum class ProductIcon { STICKERS, LABELS, BUSINESS_CARDS, FLYERS, POSTCARDS, POSTERS, BANNERS }
