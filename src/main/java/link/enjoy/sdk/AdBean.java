/*
 * Holds one advertised app from the server's ad list: texts, a reward amount, store and web links,
 * and grouped image URLs. AdLoader preloads the fontpage and icon URLs. The games list shows the
 * first icon URL, name, info and rewardNum. toGoogle opens the app's listing.
 */
package link.enjoy.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import link.enjoy.advertiser.LogUtil;

class AdBean {
    private String info;
    private String unitId;
    private String bundle;
    private String name;
    private String url;
    private String marketUrl;
    /**
     * Shown in the games list in place of the reward name when the reward config has hasNum set.
     */
    private int rewardNum;
    private SrcMap srcMap;


    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SrcMap getSrcMap() {
        return srcMap;
    }

    public void setSrcMap(SrcMap srcMap) {
        this.srcMap = srcMap;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    /**
     * Groups image URLs by use. Either group may be absent, which AdLoader checks before
     * preloading.
     */
    public class SrcMap {
        private SrcMapBean fontpage;
        private SrcMapBean icon;

        public SrcMapBean getFontpage() {
            return fontpage;
        }

        public SrcMapBean getIcon() {
            return icon;
        }

        public void setFontpage(SrcMapBean fontpage) {
            this.fontpage = fontpage;
        }

        public void setIcon(SrcMapBean icon) {
            this.icon = icon;
        }

    }

    /**
     * One image group: a URL list, whose first entry the games list uses for icons, and a creative
     * type string.
     */
    public class SrcMapBean {
        private List<String> urls;
        private String creativeType;

        public List<String> getUrls() {
            return urls;
        }

        public String getCreativeType() {
            return creativeType;
        }

        public void setCreativeType(String creativeType) {
            this.creativeType = creativeType;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Tries the market link inside the Play Store app as a new task. If that throws, for instance
     * when no activity matches, it falls back to a plain view intent on url that any handler may
     * open. The fallback has no new-task flag, and its own failures propagate to the caller.
     */
    public void toGoogle(Context context) {
        try {
            LogUtil.e("bannerAd", "bannerAdClick3");
            Uri uri = Uri.parse(getMarketUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //跳转到google play 市场
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getUrl()));
            context.startActivity(intent);
        }
    }
}
