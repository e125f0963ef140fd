// Stand-in for the Google Play in-app billing helper's inventory (Play billing can't be had here).
package com.fendedex.model;

import java.util.HashMap;
import java.util.Map;

class Inventory {
	Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}
}
