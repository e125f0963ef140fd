package link.enjoy.advertiser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import link.enjoy.advertiser.net.HttpRequest;
import link.enjoy.advertiser.net.HttpRequestCallBack;

import org.json.JSONObject;

class AdEventReporter {

	private static String eventUrlFormat = "%sevent-server/event/%s/%s.gson";
	
	private static HttpRequest postEvent(String event, Map<String, String> data, HttpRequestCallBack callback) {
		Map<String, String> params = new HashMap<>();
		JSONObject jsonObject = new JSONObject(data);
		params.put("data", jsonObject.toString());
		String url = String.format(eventUrlFormat, GlobalConfig.serverUrl, AdConfig.getInstance().getAppId(), event);
		HttpRequest request = new HttpRequest();
		request.post(url,  addCommonParams(params),callback);
		return request;
	}
	
	protected static void reportInit(Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> data = new HashMap<>();
				data.put("imei", DeviceUtil.getDeviceId(context));
				data.put("androidId", DeviceUtil.readAndroidId(context));
				data.put("googleAdsId", DeviceUtil.getAdvertisingId(context));
				data.put("board", DeviceUtil.board);
				data.put("bootloader", DeviceUtil.bootloader);
				data.put("brand", DeviceUtil.brand);
				data.put("model", DeviceUtil.model);
				data.put("manufacturer", DeviceUtil.manufacturer);
				data.put("device", DeviceUtil.device);
				data.put("androidVersion", DeviceUtil.versionRelease);
				data.put("sdkInt", String.valueOf(DeviceUtil.sdkVersion));
				data.put("deviceName", DeviceUtil.getWifiSsid(context));
				try {
					PackageManager manager = context.getPackageManager();
					PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
					data.put("appVersion", String.valueOf(info.versionCode));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				postEvent("adv_init", addCommonParams(data), null);
			}
		}).start();
	}

	protected static void reportLocation() {
		Map<String, String> data = new HashMap<>();
		if (AdConfig.getInstance().getAddress() != null) {
			data.put("latitude", String.valueOf(AdConfig.getInstance().getAddress().getLatitude()));
			data.put("longitude", String.valueOf(AdConfig.getInstance().getAddress().getLongitude()));
			data.put("country", AdConfig.getInstance().getAddress().getCountryName());
			data.put("province", AdConfig.getInstance().getAddress().getAdminArea());
			data.put("city", AdConfig.getInstance().getAddress().getSubAdminArea());
			data.put("area", AdConfig.getInstance().getAddress().getLocality());
			data.put("countryCode", AdConfig.getInstance().getAddress().getCountryCode());
		}
		postEvent("location", data, null);
	}
	
	
	/**
	 * 添加服务器需要的相关参数，一般只有bundle包名参数，sdkVersion和lid
	 * @param params
	 * @return 要发给服务器的参数
	 */
	private static Map<String, String> addCommonParams(Map<String, String> params) {
		if (params ==  null) {
			params = new HashMap<>();
		}
		params.put("bundle", AdConfig.getInstance().getBundleId());
		params.put("sdkVersion", String.valueOf(GlobalConfig.SDK_VERSION_CODE));
		params.put("lid", String.valueOf(System.currentTimeMillis()));
		return params;
	}

	protected static void reportInstall(Context context) {
        String referrer = context.getSharedPreferences(GlobalConfig.SP_NAME, Context.MODE_PRIVATE).getString("referrerData", "");
		if (!TextUtils.isEmpty(referrer)) {
			Map<String, String> data = new HashMap<>();
			data.put("referrer", referrer);
			postEvent("install", data, new HttpRequestCallBack(){
				@Override
				protected void onResponse(JSONObject jsonObject) {
					handleInstallReferrer(context);
				}
			});
		}
	}

	private static void handleInstallReferrer(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalConfig.SP_NAME, Context.MODE_PRIVATE);
		String referrer = sharedPreferences.getString("referrerData", "");
		sharedPreferences.edit().clear().apply();
		String[] params = URLDecoder.decode(referrer).split("&");
		Map<String, String> data= new HashMap<>();
		for(String param : params) {
			String[] keyValues = param.split("=");
			if (keyValues.length == 2) {
				data.put(keyValues[0], keyValues[1]);
			}
		}
		if (data.containsKey("bundle")) {
			String bundle = data.get("bundle");
			Intent intent = new Intent();
			intent.setAction("enjoy.install.success");
			intent.setPackage(bundle);
			context.sendBroadcast(intent);
		}
	}
}
