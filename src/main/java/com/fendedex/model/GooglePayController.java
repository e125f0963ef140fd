/*
 * Drives Google Play in-app purchases through BillingHelper. The constructor sets up billing on a
 * background executor and, once setup succeeds, queries the inventory for the products listed in
 * the server app info, loads their SKU details and consumes any purchase still owned. pay first
 * creates a server order, then on the UI thread launches the purchase flow with request code
 * 10001, which the activity must forward to onActivityResult so the purchase listener can save and
 * report the result. Failures are reported through AppUtils.onPurchaseResult using the static
 * pendingProduct.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GooglePayController {
	private static final Logger logger = LoggerFactory.getLogger(GooglePayController.class);

	private BillingHelper billingHelper;
	private Activity activity;
	/**
	 * Static, so it is shared by every controller and holds only the latest product passed to pay;
	 * it is null before the first pay, which the setup and purchase-failure paths check.
	 */
	private static ProductInfo pendingProduct;
	public GooglePayController(final Activity ctx) throws BillingException{
		this.activity = ctx;
		// purchaseListener is a field initialiser, and Java runs those before the constructor
		// body, so it is already set here.
		billingHelper = new BillingHelper(activity, purchaseListener);
		billingHelper.enableDebugLogging(AppUtils.isDebuggable());
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final ServerAppInfo sessionInfo;
				// Fetched on the executor thread; when it is null the inventory query runs with a
				// null SKU list.
				sessionInfo = AppUtils.getServerAppInfo();
				try {
					billingHelper.startSetup(new BillingHelper.SetupListener() {
						@Override
						public void onSetupFinished(final BillingResult result) {
							logger.debug("Setup finished.");
							if (!result.isSuccess()) {
								logger.warn("Problem setting up in-app billing: " + result);
								return;
							}
							if (billingHelper == null)
								return;
							try {
								logger.warn("Setup successful. Querying inventory.:{}",sessionInfo);
								ArrayList<String> list = null;
								if (sessionInfo != null) {
									// The SKUs queried are the keys of the server's product map,
									// e.g. keys gems_100 and gems_500 query those two SKUs.
									list = new ArrayList<String>(sessionInfo.productMap.keySet());
								}
								billingHelper.queryInventoryAsync(true, list, inventoryListener);
							} catch (Exception e) {
								logger.warn("Exception", e);
							}
						}
					});
				} catch (BillingException e) {
					logger.warn("Exception", e);
					// A setup failure is reported as a failed purchase only if pay has already set
					// a pending product.
					if (pendingProduct!=null) {
						AppUtils.onPurchaseResult(ctx, false, pendingProduct.getProductId(),pendingProduct.getPayload(), null);
					}
				} 
			}
		});
	}
	
	BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			logger.warn("google Purchase finished: "+ result + ", purchase: " + purchase);
			// Failures are reported on the UI thread, with empty ids when no product is pending.
			if (result.isFailure()) {
				logger.warn("google Error purchasing: "+result);
				activity.runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								if (pendingProduct==null)
									AppUtils.onPurchaseResult(activity, false,"" ,"", null);
								else {
									AppUtils.onPurchaseResult(activity, false, pendingProduct.getProductId(),pendingProduct.getPayload(), null);
								}									
							}
						});
			}else{
				try {
					logger.info("data:{} sign:{}",purchase.getOriginalJson(),purchase.getSignature());
					// A storage error is only logged and does not prevent the report below.
					AppUtils.saveGooglePayResult(purchase.getOriginalJson(), purchase.getSignature());
				} catch (Exception e) {
					logger.warn("Exception",e);
				}
				logger.info("dogoogle onIabPurchaseFinished 2");
				
				// Success is reported with the order id; this path does not consume the purchase.
				AppUtils.onGooglePurchaseBack(purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature());
				logger.debug("Purchase successful.");
				
			}
		}
	};
	
	protected void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		logger.warn("google onActivityResult");
		logger.warn("google onActivityResult("+requestCode+","+resultCode+","+data);
		
		// 10001 is the request code passed to launchPurchaseFlow
		if(requestCode == 10001){	
            // A BillingException is shown to the user as a toast of the result message followed by
            // the response code in brackets.
            if(billingHelper != null){
                try {
                	if(billingHelper.handleActivityResult(requestCode, resultCode, data)){
                		logger.warn("google onActivityResult handled by IABUtil.");
                	}else{
                		logger.warn("google fail onActivityResult");
                	}
                	
                } catch (final BillingException e) {
                	logger.warn("google fail onActivityResult 2");
                	try {
						Toast.makeText(activity, e.getResult().getMessage()+"("+e.getResult().getResponse()+")", Toast.LENGTH_LONG).show();
					} catch (Exception e2) {
						logger.error("Exception",e2);
					}
                	
                }
            }
            

		}else {
			logger.warn("google code fail");
		}
	}
	
	public void pay(final Activity activity , final ProductInfo product) {
		pendingProduct = product;
		this.activity = activity;
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread: the server order is created with quantity 1, the
				// product's payload and the sub-channel string.
				final JsonObject object = AccountApi.startOrder(AppUtils.getUnid(), product.getProductId(), 1, product.getPayload(), activity.getString(R.string.fendedex_sub_channel));
				logger.info("payorder:{}",object);
				
				// Only a response with code 1000 goes on to the Play flow; anything else,
				// including a null response, is reported as a failed purchase.
				if (object!=null&&object.has("code")&&object.get("code").getAsInt()==1000) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								launchPurchase(object);
							} catch (Throwable e) {
								logger.warn("Exception",e);
							}
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							logger.warn("pay error xxxxx");
							AppUtils.onPurchaseResult(activity, false, product.getProductId(), product.getPayload(), null);
						}
					});
				}
			}
		});
	}
	
	private void launchPurchase(JsonObject object) {
		try {
			PaymentOrder orderData = PaymentOrder.fromJsonObject(object.get("data").getAsJsonObject());
			// The order's txData is saved under GP_ORDER_LOG_ plus the transaction id before
			// launching, e.g. key GP_ORDER_LOG_T123, and the same id is the last argument of the
			// purchase flow.
			AppUtils.saveValue("GP_ORDER_LOG_" + orderData.orderTxid, orderData.txData);
			logger.info("orderData:{}",orderData);
			billingHelper.launchPurchaseFlow(activity, pendingProduct.getProductId(), 10001, orderData.orderTxid);
		} catch (Exception e) {
			// Any failure while parsing the order or launching the flow is reported as a failed
			// purchase of the pending product.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.onPurchaseResult(activity, false,pendingProduct.getProductId(), pendingProduct.getPayload(), null);
				}
			});
			logger.warn("Exception",e);
		}
	}
	
	BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, BillingResult result) {
			logger.debug("Consumption finished. Purchase: " + purchase+ ", result: " + result);
			if (result.isSuccess()) {
				logger.info("dogoogle onConsumeFinished 1");
				// Reported with a null order id, unlike the purchase listener, which passes the
				// order id.
				AppUtils.onGooglePurchaseBack((String)null, purchase.getOriginalJson(), purchase.getSignature());
				logger.debug("Consumption successful. Provisioning.");
			}else {
				logger.debug("Error while consuming: " + result);
			}
		}
	};
	
	BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result,Inventory inventory) {
			logger.debug("Query inventory finished.");
			if (result.isFailure()) {
				logger.warn("Failed to query inventory: " + result);
				return;
			}else {
				logger.warn("Query inventory was successful.:{}",inventory.skuMap);
			}
			

            for (SkuDetails details : inventory.skuMap.values()) {
            	logger.warn("google details:{}",details);
			}
            // The product map is read only after the SKU details from this query have been loaded.
            AppUtils.loadProducts(inventory.skuMap.values());
            logger.warn("google sku:{}",AppUtils.loadProductJson());
            Map<String, ProductDetail> map = AppUtils.getProductMap();
            // consume every product that is still owned
            for (Map.Entry<String, ProductDetail> item : map.entrySet()) {
            	// Each product in the map that the inventory still shows as owned is consumed, and
            	// consumeListener reports it on success.
            	Purchase ownedPurchase = inventory.getPurchase(item.getKey());
            	if (ownedPurchase != null) {
            		logger.debug("We have product. Consuming it.{}",ownedPurchase.getOrderId()+" "+ownedPurchase.getSku());
            		try {
						billingHelper.consumeAsync(inventory.getPurchase(item.getKey()), consumeListener);
					} catch (Throwable e) {
						logger.warn("Exception",e);
					}
				}
			}
		}
	};
	
	
	public void dispose(){
		billingHelper.dispose();
	}
}
