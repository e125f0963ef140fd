/*
 * Receives a purchase outcome with product id, content id and description.
 */
package com.fendedex.model;

interface PurchaseCallback {

	void onPurchaseResult(final boolean success,
			final String productId,final String contentId, final String desc);
}
