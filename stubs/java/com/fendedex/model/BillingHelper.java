// Stand-in for the Google Play in-app billing helper: Play billing can't be had here. Setup and inventory
// queries succeed; a purchase flow answers unpaid. The store's catalogue starts empty and owns nothing, and
// purchases are not approved: only a test's own call may fill it or set approvePurchases.
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BillingHelper {
	static final Map<String, SkuDetails> storeSkus = new HashMap<String, SkuDetails>();
	static boolean approvePurchases;
	private static int orderCount;

	interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	interface PurchaseListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PurchaseListener purchaseListener;
	private boolean setupDone;
	private boolean disposed;

	BillingHelper(Activity activity, PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}

	void enableDebugLogging(boolean enable) {
	}

	void startSetup(final SetupListener listener) throws BillingException {
		if (disposed) {
			throw new BillingException(new BillingResult(6, "Billing helper disposed"));
		}
		setupDone = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupFinished(new BillingResult(0, "Setup successful"));
			}
		});
	}

	void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				if (storeSkus.containsKey(sku)) inventory.skuMap.put(sku, storeSkus.get(sku));
			}
		}
		final BillingResult result = setupDone ? new BillingResult(0, "Inventory refresh successful")
				: new BillingResult(6, "Billing service not set up");
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	void launchPurchaseFlow(Activity activity, String sku, int requestCode, String developerPayload) {
		Purchase purchase = null;
		if (approvePurchases) {
			String orderId = "GPA.0000-" + (++orderCount);
			JsonObject json = new JsonObject();
			json.addProperty("orderId", orderId);
			json.addProperty("packageName", activity.getPackageName());
			json.addProperty("productId", sku);
			json.addProperty("purchaseTime", System.currentTimeMillis());
			json.addProperty("developerPayload", developerPayload);
			purchase = new Purchase(orderId, sku, json.toString(), "");
		}
		final Purchase result = purchase;
		handler.post(new Runnable() {
			@Override
			public void run() {
				purchaseListener.onPurchaseFinished(result == null ? new BillingResult(1, "User canceled")
						: new BillingResult(0, "Success"), result);
			}
		});
	}

	boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws BillingException {
		return false;
	}

	void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new BillingResult(8, "Item not owned"));
			}
		});
	}

	void dispose() {
		disposed = true;
	}
}
