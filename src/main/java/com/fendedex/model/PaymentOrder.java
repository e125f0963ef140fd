/*
 * Order record whose fields carry JSON names but which is filled by hand from a Gson JsonObject.
 * fromJsonObject copies only keys that are present, leaving absent ones at the Java defaults
 * (null, 0 or false). A present key holding JSON null or an unconvertible value makes its getAs
 * call throw. The two timestamps are decoded with a new default Gson each, so they accept whatever
 * format Gson's default Timestamp handling reads.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

class PaymentOrder {
	@SerializedName("order_txid")
	String orderTxid;

	@SerializedName("tx_data")
	String txData;

	@SerializedName("app_id")
	String appId;

	@SerializedName("unid")
	int unid;

	@SerializedName("post_status")
	boolean postStatus;

	@SerializedName("post_rep")
	String postRep;

	@SerializedName("action_id")
	int actionId;

	@SerializedName("product_id")
	String productId;

	@SerializedName("date_time")
	String dateTime;

	@SerializedName("pay_ret")
	String payRet;

	@SerializedName("pay_channel")
	int payChannel;

	@SerializedName("created_date")
	Timestamp createdDate;

	@SerializedName("post_time")
	Timestamp postTime;

	public static PaymentOrder fromJsonObject(JsonObject data) {
		PaymentOrder order = new PaymentOrder();
		
		if (data.has("order_txid")) {
			order.orderTxid = data.get("order_txid").getAsString();
		}
		
		if (data.has("tx_data")) {
			order.txData = data.get("tx_data").getAsString();
		}
		
		if (data.has("app_id")) {
			order.appId = data.get("app_id").getAsString();
		}
		if (data.has("unid")) {
			// getAsInt on a JSON string primitive parses it, so "7" and 7 both give 7.
			order.unid = data.get("unid").getAsInt();
		}
		
		if (data.has("post_status")) {
			order.postStatus = data.get("post_status").getAsBoolean();
		}
		
		if (data.has("post_rep")) {
			order.postRep = data.get("post_rep").getAsString();
		}
		
		if (data.has("action_id")) {
			order.actionId = data.get("action_id").getAsInt();
		}
		
		if (data.has("product_id")) {
			order.productId = data.get("product_id").getAsString();
		}
		
		if (data.has("date_time")) {
			order.dateTime = data.get("date_time").getAsString();
		}

		if (data.has("pay_ret")) {
			order.payRet = data.get("pay_ret").getAsString();
		}

		if (data.has("pay_channel")) {
			order.payChannel = data.get("pay_channel").getAsInt();
		}

		if (data.has("created_date")) {
			order.createdDate = new Gson().fromJson(data
					.get("created_date"), Timestamp.class);
		}

		if (data.has("post_time")) {
			order.postTime = new Gson().fromJson(data.get("post_time"),
					Timestamp.class);
		}
		
		return order;
	}
}
