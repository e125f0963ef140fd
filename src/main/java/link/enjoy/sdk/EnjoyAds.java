package link.enjoy.sdk;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import link.enjoy.advertiser.EnjoyAdvertiser;
import link.enjoy.utils.net.HttpRequest;
import link.enjoy.utils.net.HttpRequestCallBack;

public class EnjoyAds {
    public static Context context;
    private static EnjoyAds instance;

    private RewardListener rewardListener;
    // 已交给游戏的奖励 / 已完成的奖励, 同一笔奖励不重复发放
    private final Set<String> rewarded = new HashSet<>();
    private final Set<String> finished = new HashSet<>();

    public static EnjoyAds initialize(Activity activity, String appId) {
        context = activity.getApplicationContext();
        EnjoyAdvertiser.context = context;
        AppInfo.getInstance().setAppId(appId);
        if (instance == null) {
            instance = new EnjoyAds();
        }
        return instance;
    }

    public static EnjoyAds getInstance() {
        return instance;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    private void queryRewards() {
        ServerApi.getRewardLog(new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject data) {
                if (rewardListener == null) {
                    return;
                }
                RewardLog rewardLog = new Gson().fromJson(data, RewardLog.class);
                Iterator<RewardLog.RewardLogBean> iterator = rewardLog.getRewardLogList().iterator();
                while (iterator.hasNext()) {
                    if (!rewarded.add(iterator.next().getTransactionId())) {
                        iterator.remove();
                    }
                }
                if (rewardListener != null && !rewardLog.getRewardLogList().isEmpty()) {
                    rewardListener.onRewarded(rewardLog);
                }
            }
        });
    }

    public void finishReward(RewardLog.RewardLogBean rewardLogBean) {
        final String transactionId = rewardLogBean.getTransactionId();
        if (!finished.add(transactionId)) {
            return;
        }
        ServerApi.finishReward(transactionId, new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject data) {
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                finished.remove(transactionId);
            }
        });
    }

    public void onStart() {
        queryRewards();
    }

    public void onResume() {
        queryRewards();
    }

    public void onPause() {
    }

    public void onDestroy() {
        HttpRequest.cancelAllRequest();
    }
}
