package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Calls of the fendedex account server: form POSTs to primaryBaseUrl + action + ".json". */
public class AccountApi {
	private static final Logger log = LoggerFactory.getLogger(AccountApi.class);

	/** The account server's address (setting). */
	public static String primaryBaseUrl = "https://acc.install-tracking.example/AccountServer/";

	private static JsonObject post(String action, String... keyValues) {
		List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
		params.add(new SimpleEntry<String, String>("appid", AppUtils.appId == null ? "" : AppUtils.appId));
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.add(new SimpleEntry<String, String>(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]));
		}
		String body = HttpClient.postForm(primaryBaseUrl + action + ".json", params);
		if (body == null) {
			return null;
		}
		try {
			return new Gson().fromJson(body, JsonObject.class);
		} catch (Exception e) {
			log.warn("bad reply of {}: {}", action, body);
			return null;
		}
	}

	public static JsonObject appInfo() {
		return post("appinfo");
	}

	public static JsonObject signIn(String account, String password) {
		return post("login", "account", account, "password", password);
	}

	public static JsonObject register(String account, String password, String email) {
		return post("register", "account", account, "password", password, "email", email);
	}

	public static JsonObject anonymousLogin(String guestId) {
		return post("guestLogin", "guest_id", guestId);
	}

	public static JsonObject facebookSignIn(String fbId, String name, String accessToken) {
		return post("facebookLogin", "fb_id", fbId, "name", name, "access_token", accessToken);
	}

	public static JsonObject googlePlusSignIn(String googleId, String name, String email, String deviceUid) {
		return post("googleLogin", "google_id", googleId, "name", name, "email", email, "device_uid", deviceUid);
	}

	public static JsonObject forgetPassword(String account, String email) {
		return post("forgetPassword", "account", account, "email", email);
	}

	public static JsonObject editPassword(String account, String password, String newPassword) {
		return post("editPassword", "account", account, "password", password, "new_password", newPassword);
	}

	public static JsonObject bindGuest(String guestId, String account, String password, String email) {
		return post("guestBinding", "guest_id", guestId, "account", account, "password", password, "email", email);
	}

	public static JsonObject bindThirdParty(String unid, int thirdParty, String thirdId, String name, boolean force) {
		JsonObject resp = post("bindThirdParty", "unid", unid, "third_party", String.valueOf(thirdParty), "third_id",
				thirdId, "name", name, "force", String.valueOf(force));
		if (thirdParty == ThirdPartyType.FACEBOOK.getValue() && BasePage.isSuccess(resp)
				&& resp.getAsJsonObject("data").get("status").getAsBoolean()) {
			AppUtils.setFacebookUser(thirdId); // the Facebook user is now bound to this account
		}
		return resp;
	}

	public static JsonObject uploadFriends(String thirdId, String friendsJson) {
		return post("uploadFriends", "unid", AppUtils.getUnid(), "third_id", thirdId, "friends", friendsJson);
	}

	public static JsonObject startOrder(String unid, String productId, int payChannel, String payload,
			String subChannel) {
		return post("startorder", "unid", unid, "product_id", productId, "pay_channel", String.valueOf(payChannel),
				"payload", payload, "sub_channel", subChannel);
	}

	public static JsonObject createBramelioData(String jsonvalue) {
		return post("ipaynowsign", "jsonvalue", jsonvalue);
	}

	public static JsonObject verifyGooglePay(String orderId, String purchaseData, String signature, String orderLog) {
		return post("googlepay", "unid", AppUtils.getUnid(), "order_id", orderId, "purchase_data", purchaseData,
				"signature", signature, "order_log", orderLog);
	}
}
