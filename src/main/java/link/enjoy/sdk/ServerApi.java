package link.enjoy.sdk;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.advertiser.GlobalConfig;
import link.enjoy.utils.net.HttpRequest;
import link.enjoy.utils.net.HttpRequestCallBack;

/**
 * 广告服务器接口: 墙广告配置, 奖励记录, 点击上报
 */
public class ServerApi {

    private static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppInfo.getInstance().getAppId());
        params.put("bundle", EnjoyAds.context.getPackageName());
        params.put("sdkVersion", String.valueOf(GlobalConfig.SDK_VERSION_CODE));
        return params;
    }

    static void loadAdConfig(String adType, String id, HttpRequestCallBack callBack) {
        Map<String, String> params = commonParams();
        params.put("adType", adType);
        params.put("placementId", id);
        new HttpRequest().get(GlobalConfig.serverUrl + "ad-server/config", params, callBack);
    }

    static void getRewardLog(HttpRequestCallBack callBack) {
        new HttpRequest().get(GlobalConfig.serverUrl + "ad-server/reward/log", commonParams(), callBack);
    }

    static void finishReward(String transactionId, HttpRequestCallBack callBack) {
        Map<String, String> params = commonParams();
        params.put("transactionId", transactionId);
        new HttpRequest().post(GlobalConfig.serverUrl + "ad-server/reward/finish", params, callBack);
    }

    static void reportClick(String placementId, String adMark, AdBean adBean, HttpRequestCallBack callBack) {
        Map<String, String> params = commonParams();
        params.put("placementId", placementId);
        params.put("adMark", adMark);
        params.put("unitId", adBean.getUnitId());
        params.put("targetBundle", adBean.getBundle());
        new HttpRequest().post(GlobalConfig.serverUrl + "ad-server/click", params, callBack);
    }
}
