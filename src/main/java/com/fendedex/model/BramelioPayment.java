/*
 * Runs a payment through the plugin. startPay places an order with the account server on a
 * background executor, builds a pre-sign message from that order and the server's product table,
 * has the server sign it, then hands the signed data to the plugin on the UI thread. The plugin
 * reports back through onBramelioTransResult, which passes success or failure to the app's charge
 * callback and shows a toast on failure. Any failed server step reports failure to the charge
 * callback instead. Each startPay call overwrites activity and payInfo, and the result handler
 * reads them, so startPay must come before any result.
 */
package com.fendedex.model;

import android.app.Activity;
import android.widget.Toast;

import com.fendedex.sdk.r.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PreSignMessageUtil;
import com.bramelio.plugin.view.BramelioLoading;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BramelioPayment implements ReceivePayResult {

	private static final Logger log = LoggerFactory
			.getLogger(BramelioPayment.class);

	private Activity activity;
	/**
	 * Built once, when the instance is created, from the base URL at that moment, and sent as the
	 * notify address in every pre-sign message.
	 */
	private String notifyUrl= AccountApi.primaryBaseUrl+"ipaynowcallback.json"; // 通知地址

	private BramelioPlugin plugin;
	private  BramelioLoading loading;

	private ProductInfo payInfo;

	public BramelioPayment(Activity activity) {
		this.activity = activity;
		// The loading view wraps the plugin's default loading, and later payments reuse both.
		plugin=BramelioPlugin.getInstance().init(activity);
		plugin.unCkeckEnvironment();
		loading= new WrappedLoading(plugin.getDefaultLoading());
	}

	public void startPay(Activity activity, ProductInfo payInfo,
			final String payChannel, final boolean useTestAmount) {
		this.activity = activity;
		this.payInfo = payInfo;

		// Both server calls block, so they run on the executor and return to the UI thread only
		// through runOnUiThread.
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				JsonObject orderResp = AccountApi.startOrder(AppUtils.getUnid(),
						BramelioPayment.this.payInfo.getProductId(), 12,
						BramelioPayment.this.payInfo.getPayload(),
						BramelioPayment.this.activity.getString(R.string.fendedex_sub_channel));
				log.info("payorder:{}", orderResp);
				// Only a response whose code is 1000 goes on; null, a missing code or any other
				// code falls through to the failure report below.
				if (orderResp != null && orderResp.has("code")
						&& orderResp.get("code").getAsInt() == 1000) {
					JsonObject orderData = orderResp.get("data").getAsJsonObject();
					PaymentOrder order = PaymentOrder.fromJsonObject(orderData);

					// Name and price come from the server's product table, not from the caller's
					// payInfo, which supplies only the id and payload.
					ProductInfo info = AppUtils.getServerAppInfo().productMap
							.get(BramelioPayment.this.payInfo.getProductId());

					PreSignMessageUtil preSign = new PreSignMessageUtil();
					preSign.mhtOrderNo = order.orderTxid;
					preSign.mhtOrderName = info.productName; // 订单名称
					// A test run charges the string "1" whatever the price; otherwise a price of
					// 600 becomes "600".
					if (useTestAmount) {
						preSign.mhtOrderAmt = "1";
					} else {
						preSign.mhtOrderAmt = String.valueOf(info.price);
					}
					preSign.mhtOrderDetail = info.productName;// 订单详情
					// A fourteen-digit timestamp, year down to seconds, formatted with the CHINA
					// locale.
					preSign.mhtOrderStartTime = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.CHINA).format(new Date());// 商户下单时间
					preSign.mhtReserved = BramelioPayment.this.payInfo.getPayload();
					preSign.notifyUrl = notifyUrl;
					preSign.mhtOrderType = "01";
					preSign.mhtCurrencyType = "156";// 交易币种
					preSign.mhtOrderTimeOut = "3600";
					preSign.mhtCharset = "UTF-8";
					preSign.payChannelType = payChannel;
					preSign.consumerId = String.valueOf(order.unid);
					preSign.consumerName=String.valueOf(order.unid);

					Gson gson = new Gson();
					// The plugin is not given this JSON; the server signs it and returns the
					// string that is passed to pay.
					final String message = gson.toJson(preSign);
					JsonObject signResp = AccountApi.createBramelioData(message);
					if (signResp != null && signResp.has("code")
							&& signResp.get("code").getAsInt() == 1000) {
						final String postData = signResp.get("data")
								.getAsString();
						log.error("bramelio data:{}", postData);

						BramelioPayment.this.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loading.dismiss();
								// The loading view and this object as the result receiver are set
								// before pay, so the plugin's result comes back to
								// onBramelioTransResult.
								plugin.setCustomLoading(loading)
										.setCallResultReceiver(
												BramelioPayment.this)
										.pay(postData);
							}
						});
						// Returning here skips the failure report, which only the unsuccessful
						// paths reach.
						return;
					}
				}

				BramelioPayment.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtils.getChargeCallback().onPurchaseResult(false, BramelioPayment.this.payInfo.getProductId(),
								BramelioPayment.this.payInfo.getPayload(), null);
						log.warn("pay error xxxxx");
					}
				});
			}
		});
	}

	@Override
	public void onBramelioTransResult(ResponseParams responseParams) {
		String respCode = responseParams.respCode;
		final String errorCode = responseParams.errorCode;
		final String respMsg = responseParams.respMsg;

		// Only "00" counts as success; every other code, null included, is reported as a failure.
		if ("00".equals(respCode)) {
			AppUtils.getChargeCallback().onPurchaseResult(true, payInfo.getProductId(),
					payInfo.getPayload(), null);
		}
		else {
			AppUtils.getChargeCallback().onPurchaseResult(false, payInfo.getProductId(),
					payInfo.getPayload(), null);

			// Each failure code gets its own message, and an unrecognised code is shown as is,
			// followed by the error code and response message.
			final String message;
			if ("02".equals(respCode)) { // 用户中途取消
				message = "charge:cannel";
			} else if ("01".equals(respCode)) { // 支付失败
				message = "charge:fail (" + "code:" + errorCode + ")," + respMsg;
			} else if ("03".equals(respCode)) {
				message = "charge:unknown" + "(code:" + errorCode + ")"
						+ respMsg;
			}
			else {
				message = "charge:" + respCode + "(code:" + errorCode + ")"
						+ respMsg;
			}

			// The toast is posted with runOnUiThread, so it is shown on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
