/*
 * Fetches an ad configuration from the server, prepares it and keeps it in SharedPreferences keyed
 * by ad type and id. On success the reply is parsed into AdData, its orientation goes to AppInfo,
 * and its images are preloaded into Glide's disk cache. The JSON is then stored, and only after
 * that does the listener hear of success; errors are logged and forwarded. The static helpers
 * read, check, remove or clear cached copies, all through EnjoyAds.context.
 */
package link.enjoy.sdk;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import link.enjoy.advertiser.SharedPreferencesUtils;
import link.enjoy.utils.net.HttpRequestCallBack;

class AdLoader {
    protected void loadAdFromNetwork(String adType, String id, AdLoadListener listener) {
        ServerApi.loadAdConfig(
                adType, id, new HttpRequestCallBack() {
                    @Override
                    protected void onResponse(JsonObject data) {
                        Gson gson = new Gson();
                        // Gson maps the data object straight onto AdData, so its keys must match
                        // AdData's field names or SerializedName values.
                        AdData adData = gson.fromJson(data, AdData.class);
                        AppInfo.getInstance().setOrientation(adData.getOrientation());
                        // Caching runs before onLoadSuccess, so a listener can read the ad back
                        // with getCachedAd at once.
                        cacheAd(adType, id, adData);
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onLoadFail(errorCode, errorMsg);
                        }
                    }
                }
        );
    }

    public static AdData getCachedAd(String adType, String id) {
        // Same key format as cacheAd and removeCachedAd, e.g. type "reward" and id "7" give
        // "reward_7".
        String adTag = adType + "_" + id;
        String adJsonStr = (String) SharedPreferencesUtils.getParam(
                EnjoyAds.context, true, adTag, ""
        );

        // A missing entry comes back as the "" default and is reported as null, meaning not
        // cached.
        if (TextUtils.isEmpty(adJsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(adJsonStr, AdData.class);
    }

    /**
     * 缓存图片资源和广告id
     */
    private static void cacheAd(String adType, String id, AdData adData) {
        // 预加载图片
        preloadAdImages(adData);
        // 缓存AdData
        String adTag = adType + "_" + id;
        Gson gson = new Gson();
        String adDataJsonStr = gson.toJson(adData);
        SharedPreferencesUtils.setParam(EnjoyAds.context, true, adTag, adDataJsonStr);
    }

    /**
     * Requires adMap and its default list to be present. Ads without srcMap, and groups without
     * URLs, are skipped.
     */
    private static void preloadAdImages(AdData adData) {
        List<AdBean> adBeans = adData.getAdMap().getDefaultX();
        for (int i = 0; i < adBeans.size(); i++) {
            AdBean adBean = adBeans.get(i);
            AdBean.SrcMap srcMap = adBean.getSrcMap();
            if (srcMap != null) {
                AdBean.SrcMapBean fontLayer = srcMap.getFontpage();
                if (fontLayer != null && fontLayer.getUrls() != null) {
                    preloadImages(fontLayer.getUrls());
                }
                AdBean.SrcMapBean icon = srcMap.getIcon();
                if (icon != null && icon.getUrls() != null) {
                    preloadImages(icon.getUrls());
                }
            }
        }
    }

    private static void preloadImages(List<String> urls) {
        // preload only fetches into Glide's cache without a target; DATA keeps the downloaded
        // source bytes on disk for later display.
        for (String url : urls) {
            //预加载
            Glide.with(EnjoyAds.context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .preload();
        }
    }

    protected static void removeCachedAd(String adType, String id) {
        String adTag = adType + "_" + id;
        // Removal is skipped while no EnjoyAds instance exists.
        if(EnjoyAds.getInstance()!=null){
            SharedPreferencesUtils.remove(EnjoyAds.context, true, adTag);
        }
    }

    /**
     * 判断该类型的广告是否已经缓存
     */
    public static boolean hasCachedAd(String adType, String id) {
        // Parses the whole stored JSON only to test whether it is there.
        return getCachedAd(adType, id) != null;
    }

    /**
     * 清除所有缓存的广告
     */
    public static void clearAllCachedAds() {
        if(EnjoyAds.getInstance()!=null) {
            SharedPreferencesUtils.clearAllAd(EnjoyAds.context);
        }
    }

    public interface AdLoadListener {
        void onLoadSuccess();

        void onLoadFail(String errorCode, String errorMsg);
    }
}
