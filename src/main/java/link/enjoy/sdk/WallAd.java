package link.enjoy.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.JsonObject;

import link.enjoy.utils.net.HttpRequestCallBack;

public class WallAd {
    private static final String AD_TYPE = "wall";

    private Activity activity;
    private String placementId;
    private String adMark;
    private WallAdListener wallAdListener;

    public WallAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        new AdLoader().loadAdFromNetwork(AD_TYPE, placementId, new AdLoader.AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                if (wallAdListener != null) {
                    wallAdListener.onAdLoaded(WallAd.this.placementId);
                }
            }

            @Override
            public void onLoadFail(String errorCode, String errorMsg) {
                if (wallAdListener != null) {
                    wallAdListener.onError(WallAd.this.placementId, "-1".equals(errorCode) ? AdError.NETWORK_ERROR : AdError.SERVER_ERROR);
                }
            }
        });
    }

    public void setWallAdListener(WallAdListener wallAdListener) {
        this.wallAdListener = wallAdListener;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public boolean isLoaded() {
        return AdLoader.hasCachedAd(AD_TYPE, placementId);
    }

    public void show() {
        AdData adData = AdLoader.getCachedAd(AD_TYPE, placementId);
        if (adData == null) {
            return;
        }
        AppInfo.getInstance().setOrientation(adData.getOrientation());
        final String mark = adMark;
        AllGamesListAdapter adapter = new AllGamesListAdapter(activity, adData.getAdMap().getDefaultX(), adData);
        adapter.setOnAdItemClickListener(new AllGamesListAdapter.OnAdItemClickListener() {
            @Override
            public void onAdClick(AdBean adBean) {
                ServerApi.reportClick(placementId, mark, adBean, new HttpRequestCallBack() {
                    @Override
                    protected void onResponse(JsonObject data) {
                    }
                });
                adBean.toGoogle(activity);
                if (wallAdListener != null) {
                    wallAdListener.onAdClicked(mark);
                }
            }
        });
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(listView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (wallAdListener != null) {
                    wallAdListener.onWallClosed(mark);
                }
            }
        });
        dialog.show();
        if (wallAdListener != null) {
            wallAdListener.onWallShowed(mark);
        }
    }
}
