package com.fendedex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The fendedex SDK facade: start-up, store, lifecycle and result routing, login and payment entries. */
public final class AppUtils {
	private static final Logger logger = LoggerFactory.getLogger(AppUtils.class);
	private static final byte[] SALT = { 46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };
	private static final String PREFS_NAME = "fendedex_sdk";
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Object appInfoLock = new Object();

	static String appId;
	static String appKey;
	static boolean facebookEnabled;
	static boolean gplusEnabled;
	static boolean guestEnabled;

	private static Context context;
	private static Activity hostActivity;
	private static ObfuscatedPreferences preferences;
	private static boolean iconFlag;
	private static boolean checkSign;
	private static boolean landscape;
	private static boolean loginFlag;
	private static volatile ServerAppInfo serverAppInfo;
	private static FacebookCalls facebookCalls;
	private static GoogleCalls googleCalls;
	private static GooglePayController googlePay;
	private static PurchaseCallback gameChargeCallback;
	private static PurchaseCallback chargeCallback;
	private static ResultCallback<Bundle> loginCallback;
	// the Facebook user whose account the saved unid is, and friends {userId, json} loaded for a Facebook user
	private static String facebookUser;
	private static String[] facebookFriends;
	private static ResultCallback<String[]> recDownloadCallback;
	private static final Map<Integer, ActivityLauncher> handlers = new TreeMap<Integer, ActivityLauncher>();
	private static Map<String, ProductDetail> productMap = new TreeMap<String, ProductDetail>();

	private AppUtils() {
	}

	// ---- start-up

	public static void initIconFlag(boolean flag) {
		iconFlag = flag;
		saveValue("icon_flag", String.valueOf(flag));
	}

	static boolean getIconFlag() {
		return iconFlag;
	}

	public static void setCheckSign(boolean check) {
		checkSign = check;
	}

	/** Makes context, meta-data and the encrypted store ready (also in a fresh process). */
	static synchronized void initContext(Context ctx) {
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (context == app) {
			return;
		}
		context = app;
		serverAppInfo = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				appId = info.metaData.getString("dssdk_appid");
				appKey = info.metaData.getString("dssdk_appkey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			logger.warn("Exception", e);
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		preferences = new ObfuscatedPreferences(prefs, new AuthKey(SALT, context.getPackageName(), getDeviceUid()));
		iconFlag = iconFlag || "true".equals(getSavedValue("icon_flag", null));
		landscape = "true".equals(getSavedValue("landscape", null));
	}

	public static void initial(Activity activity) {
		initContext(activity);
		hostActivity = activity;
		landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		saveValue("landscape", String.valueOf(landscape));
		saveValue("icon_flag", String.valueOf(iconFlag));
		try {
			facebookCalls = new FacebookCalls(activity);
		} catch (Throwable e) {
			logger.warn("Exception", e);
		}
		try {
			googleCalls = new GoogleCalls(activity);
		} catch (Throwable e) {
			logger.warn("Exception", e);
		}
		AdNetworks.initAds(activity);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetchServerAppInfo();
			}
		});
		if (googlePay != null) {
			googlePay.dispose();
			googlePay = null;
		}
		createGooglePay(activity);
	}

	/** Start-up of an Activity that pays for another app (PayboxActivity). */
	static void initFromConfig(Activity activity, String json, boolean isLandscape) {
		initContext(activity);
		landscape = isLandscape;
		createGooglePay(activity);
	}

	/** Nothing in the SDK stores a language of its own: the activity keeps the system one. */
	static void initLang(Activity activity) {
		initContext(activity);
	}

	private static void createGooglePay(Activity activity) {
		if (googlePay == null) {
			try {
				googlePay = new GooglePayController(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}
	}

	static boolean isLandscape() {
		return landscape;
	}

	static boolean isDebuggable() {
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	static ExecutorService getExecutor() {
		return executor;
	}

	// ---- store

	static synchronized String getSavedValue(String key, String defValue) {
		return preferences == null ? defValue : preferences.getString(key, defValue);
	}

	static synchronized void saveValue(String key, String value) {
		if (preferences != null) {
			preferences.putString(key, value);
			preferences.commit();
		}
	}

	public static String getDeviceUid() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextValidator.isNotBlank(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME + "_id", Context.MODE_PRIVATE);
		id = prefs.getString("device_uid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_uid", id).commit();
		}
		return id;
	}

	static String getUnid() {
		return getSavedValue("unid", "");
	}

	/** The string resource named after a server code, else the code itself. */
	static String findString(String code) {
		if (code == null || context == null) {
			return code;
		}
		int id = context.getResources().getIdentifier(code, "string", context.getPackageName());
		return id == 0 ? code : context.getString(id);
	}

	/** 0 no network, 1 mobile, 2 wifi. */
	static int getNetworkType(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	/** The server app info: cached, else the saved copy, else (off the main thread) fetched from the server. */
	static ServerAppInfo getServerAppInfo() {
		String saved = serverAppInfo == null ? getSavedValue("server_app_info", null) : null;
		if (saved != null) {
			try {
				serverAppInfo = ServerAppInfo.parse(new Gson().fromJson(saved, JsonObject.class));
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
		if (serverAppInfo == null && Looper.myLooper() != Looper.getMainLooper()) {
			synchronized (appInfoLock) {
				if (serverAppInfo == null) {
					fetchServerAppInfo();
				}
			}
		}
		return serverAppInfo;
	}

	private static void fetchServerAppInfo() {
		synchronized (appInfoLock) {
			JsonObject resp = AccountApi.appInfo();
			if (resp != null && resp.has("code") && resp.get("code").getAsInt() == 1000 && resp.has("data")) {
				JsonObject data = resp.get("data").getAsJsonObject();
				serverAppInfo = ServerAppInfo.parse(data);
				saveValue("server_app_info", data.toString());
			} else {
				logger.warn("app info fail:{}", resp);
			}
		}
	}

	// ---- lifecycle and results

	public static void onCreate(Activity activity) {
		initContext(activity);
		if (activity == hostActivity) {
			AdNetworks.createAds(activity);
		}
	}

	public static void onStart(Activity activity) {
		initContext(activity);
	}

	public static void onResume(Activity activity) {
		if (activity == hostActivity) {
			AdNetworks.resumeAds(activity);
			AdNetworks.refreshAds(activity);
		}
	}

	public static void onPause(Activity activity) {
		if (activity == hostActivity) {
			AdNetworks.pauseAds(activity);
		}
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		if (activity == hostActivity) {
			AdNetworks.destroyAds(activity);
			if (googlePay != null) {
				googlePay.dispose();
				googlePay = null;
			}
			hostActivity = null;
		} else if (chargeCallback != gameChargeCallback) {
			chargeCallback = gameChargeCallback;
		}
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		try {
			if (googlePay != null) {
				googlePay.onActivityResult(activity, requestCode, resultCode, data);
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
		try {
			if (facebookCalls != null) {
				facebookCalls.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
		try {
			if (googleCalls != null) {
				googleCalls.handleActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
		AdNetworks.onActivityResult(activity, requestCode, resultCode, data);
		for (ActivityLauncher launcher : new ArrayList<ActivityLauncher>(handlers.values())) {
			try {
				launcher.handleActivityResult(activity, requestCode, resultCode, data);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	static boolean hasHandler(int id) {
		return handlers.containsKey(id);
	}

	static void registerHandler(int id, ActivityLauncher launcher) {
		handlers.put(id, launcher);
	}

	static FacebookCalls getFacebookCalls() {
		return facebookCalls;
	}

	static GoogleCalls getGoogleCalls() {
		return googleCalls;
	}

	static ResultCallback<String[]> getRecDownloadCallback() {
		return recDownloadCallback;
	}

	public static void setRecDownloadCallback(ResultCallback<String[]> callback) {
		recDownloadCallback = callback;
	}

	// ---- login

	public static void startLogin(final Activity activity, boolean facebook, boolean gplus, boolean guest,
			ResultCallback<Bundle> callback) {
		initContext(activity);
		facebookEnabled = facebook;
		gplusEnabled = gplus;
		guestEnabled = guest;
		loginFlag = true;
		loginCallback = callback;
		if (facebook && facebookCalls == null) {
			facebookCalls = new FacebookCalls(activity);
		}
		if (gplus && googleCalls == null) {
			googleCalls = new GoogleCalls(activity);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new SdkDialog(activity).show();
			}
		});
	}

	static ResultCallback<Bundle> getLoginCallback() {
		if (loginCallback == null) {
			return new ResultCallback<Bundle>() {
				@Override
				public void callback(boolean isOK, Bundle bundle) {
					logger.warn("no login callback:{}", isOK);
				}
			};
		}
		return loginCallback;
	}

	static boolean isLoginFlag() {
		return loginFlag;
	}

	static void clearLoginFlag() {
		loginFlag = false;
	}

	/** Saves the Facebook friends list and uploads it. */
	static GraphRequest.GraphJSONArrayCallback getFriendsCallback() {
		return new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray objects, GraphResponse response) {
				if (objects == null || objects.length() == 0 || AccessToken.getCurrentAccessToken() == null) {
					return;
				}
				final String userId = AccessToken.getCurrentAccessToken().getUserId();
				final JsonArray friends = new JsonArray();
				for (int i = 0; i < objects.length(); i++) {
					JSONObject item = objects.optJSONObject(i);
					if (item != null) {
						JsonObject friend = new JsonObject();
						friend.addProperty("id", item.optString("id"));
						friend.addProperty("name", item.optString("name"));
						friend.addProperty("third_party", ThirdPartyType.FACEBOOK.getValue());
						friends.add(friend);
					}
				}
				keepFacebookFriends(userId, friends.toString());
			}
		};
	}

	/** Friends loaded for a Facebook user wait until the saved unid is that user's account. */
	private static synchronized void keepFacebookFriends(String userId, String json) {
		facebookFriends = new String[] { userId, json };
		setFacebookUser(facebookUser);
	}

	/** The saved unid is now the account of this Facebook user (null: of none); its waiting friends go under it. */
	static synchronized void setFacebookUser(String userId) {
		facebookUser = userId;
		final String[] friends = facebookFriends;
		if (friends == null || !friends[0].equals(userId)) {
			return;
		}
		facebookFriends = null;
		final String unid = getUnid();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				saveValue("FRIEND_STATUS_" + unid + "_" + ThirdPartyType.FACEBOOK.getValue(), friends[1]);
				AccountApi.uploadFriends(friends[0], friends[1]);
			}
		});
	}

	/** Google achievement actions waiting for a Games connection: [{log_id,type,achievementId,val}]. */
	static synchronized JsonArray getAchievementArray() {
		String saved = getSavedValue("ACHIEVEMENT_LOG", null);
		try {
			if (saved != null) {
				return new Gson().fromJson(saved, JsonArray.class);
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
		return new JsonArray();
	}

	static synchronized void removeAchievement(String logId) {
		JsonArray left = new JsonArray();
		for (JsonElement item : getAchievementArray()) {
			if (!item.getAsJsonObject().get("log_id").getAsString().equals(logId)) {
				left.add(item);
			}
		}
		saveValue("ACHIEVEMENT_LOG", left.toString());
	}

	/** Reports the install (referrer) to the account server, as FendedexInstallReceiver does. */
	static void callShareInstall(Context ctx, String aaid, String androidId, String referrer) {
		initContext(ctx);
		FendedexInstallReceiver.reportInstall(appId, appKey, ctx, aaid, androidId, referrer);
	}

	// ---- payment

	public static void initChargeCallback(ChargeCallback callback) {
		gameChargeCallback = callback;
		chargeCallback = callback;
	}

	static void setChargeCallback(PurchaseCallback callback) {
		chargeCallback = callback;
	}

	static PurchaseCallback getChargeCallback() {
		if (chargeCallback == null) {
			return new PurchaseCallback() {
				@Override
				public void onPurchaseResult(boolean success, String productId, String contentId, String desc) {
					logger.warn("no charge callback:{} {}", success, productId);
				}
			};
		}
		return chargeCallback;
	}

	static void onPurchaseResult(Activity activity, final boolean success, final String productId,
			final String payload, final String desc) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				getChargeCallback().onPurchaseResult(success, productId, payload, desc);
			}
		});
	}

	public static void startPay(final Activity activity, final String productId, final String payload) {
		initContext(activity);
		// the app info decides between Google Play and Bramelio: get it off the main thread, then pay on it
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final ServerAppInfo appInfo = getServerAppInfo();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProductInfo known = appInfo == null ? null : appInfo.productMap.get(productId);
						ProductInfo info = new ProductInfo();
						info.productId = productId;
						info.payload = payload;
						try {
							if (known != null) {
								info.productName = known.productName;
								info.price = known.price;
								info.appId = known.appId;
							}
							if (appInfo != null && appInfo.pluginFlag) {
								if (known == null) {
									throw new IllegalArgumentException("unknown product " + productId);
								}
								String channel = appInfo.payConfig.get("pay_channel");
								new BramelioPayment(activity).startPay(activity, info, channel == null ? "" : channel,
										isDebuggable());
							} else {
								createGooglePay(activity);
								googlePay.pay(activity, info);
							}
						} catch (Exception e) {
							logger.warn("Exception", e);
							onPurchaseResult(activity, false, productId, payload, null);
						}
					}
				});
			}
		});
	}

	/** Pays for {"product_id":..,"payload":..}. */
	static void startPayFromJson(Activity activity, String json) {
		JsonObject request = new Gson().fromJson(json, JsonObject.class);
		startPay(activity, request.get("product_id").getAsString(),
				request.has("payload") ? request.get("payload").getAsString() : "");
	}

	/** Keeps a Google receipt until the server has taken it. */
	static synchronized void saveGooglePayResult(String json, String signature) {
		JsonArray pending = new Gson().fromJson(getSavedValue("GP_PENDING", "[]"), JsonArray.class);
		JsonObject item = new JsonObject();
		item.addProperty("json", json);
		item.addProperty("sig", signature);
		pending.add(item);
		saveValue("GP_PENDING", pending.toString());
	}

	private static synchronized void dropGooglePayResult(String json) {
		JsonArray pending = new Gson().fromJson(getSavedValue("GP_PENDING", "[]"), JsonArray.class);
		JsonArray left = new JsonArray();
		for (JsonElement item : pending) {
			if (!json.equals(item.getAsJsonObject().get("json").getAsString())) {
				left.add(item);
			}
		}
		saveValue("GP_PENDING", left.toString());
	}

	private static boolean verifySignature(String pubKey, String json, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(pubKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(json.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logger.warn("Exception", e);
			return false;
		}
	}

	/** A Google purchase is finished: the server checks and credits it, then the game gets the result. */
	static void onGooglePurchaseBack(final String googleOrderId, final String json, final String signature) {
		final Activity activity = hostActivity;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				GoogleOrderInfo order = new Gson().fromJson(json, GoogleOrderInfo.class);
				ServerAppInfo appInfo = getServerAppInfo();
				if (checkSign && (appInfo == null || !verifySignature(appInfo.pubKey, json, signature))) {
					onPurchaseResult(activity, false, order.getProductId(), null, null);
					return;
				}
				String orderLog = getSavedValue("GP_ORDER_LOG_" + order.getDeveloperPayload(), "");
				JsonObject resp = AccountApi.verifyGooglePay(googleOrderId, json, signature, orderLog);
				if (resp == null) {
					onPurchaseResult(activity, false, order.getProductId(), null, null);
					return;
				}
				boolean ok = resp.has("code") && resp.get("code").getAsInt() == 1000;
				dropGooglePayResult(json);
				String payload = null;
				String desc = null;
				if (resp.has("data") && resp.get("data").isJsonObject()) {
					JsonObject data = resp.get("data").getAsJsonObject();
					payload = data.has("payload") ? data.get("payload").getAsString() : null;
					desc = data.toString();
				}
				onPurchaseResult(activity, ok, order.getProductId(), payload, desc);
			}
		});
	}

	static void loadProducts(Collection<SkuDetails> details) {
		Map<String, ProductDetail> map = new TreeMap<String, ProductDetail>();
		for (SkuDetails sku : details) {
			ProductDetail detail = new ProductDetail();
			detail.productId = sku.getSku();
			detail.price = sku.getPrice();
			detail.description = sku.getDescription();
			map.put(detail.productId, detail);
		}
		productMap = map;
	}

	static String loadProductJson() {
		JsonArray array = new JsonArray();
		for (ProductDetail detail : productMap.values()) {
			array.add(detail.toJson());
		}
		return array.toString();
	}

	static Map<String, ProductDetail> getProductMap() {
		return productMap;
	}
}
