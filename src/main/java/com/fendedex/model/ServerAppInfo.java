/*
 * Holds the app configuration sent by the server: ids, resource data and size, keys, a plugin flag
 * and three keyed maps. The SerializedName annotations give Gson field mappings. parse fills the
 * object by hand instead. Scalars are set only when their key exists, otherwise they keep Java
 * defaults (null, 0, false). productMap, payConfig and appConfig are always non-null TreeMaps,
 * built from nested objects through ProductInfo.fromJsonObject, getAsString and
 * ConfigProperty.fromJson. The unparsed input object is kept as jsonAppInfo.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

class ServerAppInfo {

	protected static String molEnabledKey = "mol_enabled";
	protected static String molApplicationCodeKey = "mol_application_code";
	protected static String molSecretKeyName = "mol_secret_key";
	protected static String molCurrencyCodeKey = "mol_currency_code";
	protected static String molCurrencyMultiKey = "mol_currency_multi";
	protected static String fendedexContactKey = "fendedex_contact";

	@SerializedName("app_id")
	protected String appId;

	@SerializedName("res_data")
	protected String resData;

	@SerializedName("res_size")
	protected long resSize;

	@SerializedName("google_key")
	protected String googleKey;

	@SerializedName("vungle_free_currency")
	protected int vungleFreeCurrency;

	@SerializedName("productMap")
	protected Map<String, ProductInfo> productMap;

	@SerializedName("payConfig")
	protected Map<String, String> payConfig;

	@SerializedName("appConfig")
	protected Map<String, ConfigProperty> appConfig;

	@SerializedName("jsonAppInfo")
	protected JsonObject jsonAppInfo;

	@SerializedName("pub_key")
	protected String pubKey;

	@SerializedName("plugin_flag")
	protected boolean pluginFlag;

	public static ServerAppInfo parse(JsonObject json) {
		// Presence checks and scalar reads use jsonCopy, the Gson round trip of json. The three
		// map loops and jsonAppInfo read json itself.
		JsonObject jsonCopy = new Gson().fromJson(json, JsonObject.class);

		ServerAppInfo appInfo = new ServerAppInfo();
		if (jsonCopy.has("app_id")) {
			// has() is also true for a key holding JSON null, and these getters then throw instead
			// of leaving the default.
			appInfo.appId = jsonCopy.get("app_id").getAsString();
		}

		if (jsonCopy.has("res_data")) {
			appInfo.resData = jsonCopy.get("res_data").getAsString();
		}

		if (jsonCopy.has("res_size")) {
			appInfo.resSize = jsonCopy.get("res_size").getAsLong();
		}

		if (jsonCopy.has("google_key")) {
			appInfo.googleKey = jsonCopy.get("google_key").getAsString();
		}

		if (jsonCopy.has("vungle_free_currency")) {
			appInfo.vungleFreeCurrency = jsonCopy.get("vungle_free_currency").getAsInt();
		}

		if (jsonCopy.has("pub_key")) {
			appInfo.pubKey = jsonCopy.get("pub_key").getAsString();
		}

		if (jsonCopy.has("plugin_flag")) {
			appInfo.pluginFlag = jsonCopy.get("plugin_flag").getAsBoolean();
		}

		// An absent key leaves an empty map. TreeMap keeps keys sorted, so products "b","a" print
		// as {a=..., b=...} in toString.
		appInfo.productMap = new TreeMap<String, ProductInfo>();
		if (jsonCopy.has("productMap")) {
			JsonObject productMapJson = json.get("productMap").getAsJsonObject();
			for (Entry<String, JsonElement> entry : productMapJson.entrySet()) {
				// Every product value must be a JSON object, or getAsJsonObject throws
				// IllegalStateException and parse fails.
				appInfo.productMap.put(entry.getKey(), ProductInfo.fromJsonObject(entry.getValue().getAsJsonObject()));
			}
		}

		appInfo.payConfig = new TreeMap<String, String>();
		if (jsonCopy.has("payConfig")) {
			JsonObject payConfigJson = json.get("payConfig").getAsJsonObject();
			for (Entry<String, JsonElement> entry : payConfigJson.entrySet()) {
				// Pay config values must be JSON primitives; a nested object or array makes
				// getAsString throw.
				appInfo.payConfig.put(entry.getKey(), entry.getValue().getAsString());
			}
		}

		appInfo.appConfig = new TreeMap<String, ConfigProperty>();
		if (jsonCopy.has("appConfig")) {
			JsonObject appConfigJson = json.get("appConfig").getAsJsonObject();
			for (Entry<String, JsonElement> entry : appConfigJson.entrySet()) {
				appInfo.appConfig.put(entry.getKey(), ConfigProperty.fromJson(entry.getValue().getAsJsonObject()));

			}
		}

		// The exact input object is stored, so later changes to it through either reference are
		// visible through the other.
		appInfo.jsonAppInfo = json;

		return appInfo;
	}

	@Override
	public String toString() {
		// Only the app id and products are printed, which keeps keys such as googleKey and pubKey
		// out of the output.
		return "ServerAppinfo [app_id=" + this.appId + ", productMap=" + this.productMap + "]";
	}
}
