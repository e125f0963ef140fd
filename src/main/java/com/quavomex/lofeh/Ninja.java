/*
 * Hosts an Egret game engine in a full-screen activity and connects it to the AppUtils login and
 * payment SDK and to EnjoyAds wall and reward ads. onCreate either starts the engine at once with
 * a remote loader URL or shows a loading layout and hands start-up to HotUpdate, which can later
 * run the engine through runGameAfterHotUpdate. The game script reaches native code through named
 * runtime callbacks registered in setInterfaces. Results go back to the script with
 * callEgretInterface. Lifecycle events are forwarded to both SDKs, and engineInited keeps engine
 * pause, resume and stop calls from running before the engine is initialised.
 */
package com.quavomex.lofeh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fendedex.model.AppUtils;
import com.fendedex.model.ChargeCallback;
import com.fendedex.model.LoginJsonCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import link.enjoy.sdk.AdError;
import link.enjoy.sdk.EnjoyAds;
import link.enjoy.sdk.RewardListener;
import link.enjoy.sdk.RewardLog;
import link.enjoy.sdk.WallAd;
import link.enjoy.sdk.WallAdListener;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONObject;

public class Ninja extends Activity implements WallAdListener, RewardListener {
    protected static final String TAG = "Ninja";

    private static final String EGRET_ROOT = "egret";
    private static final String EGRET_PUBLISH_ZIP = "game_code_180827160727.zip";

    /**
     * Static and false, so onCreate takes the direct-start branch; nothing in this class changes
     * it.
     */
    private static boolean UseCustomHotUpdate = false;

    private boolean bUsingPlugin = false;

    /**
     * Set true only after game_engine_init returns. Until then, on the hot-update path, onPause,
     * onResume and the exit dialog skip the engine calls.
     */
    private boolean engineInited = false;

    private String egretRoot;
    private String gameId;
    private String loaderUrl;
    private String updateUrl;

    private EnjoyAds enjoyAds;
    private WallAd wallAd;
    private RewardLog.RewardLogBean rewardLogBean;

    private HotUpdate hotUpdate = null;

    private EgretGameEngine gameEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initIconFlag(false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Resolves to an absolute path such as <filesDir>/egret, inside the app's private files
        // directory.
        egretRoot = new File(this.getFilesDir(), EGRET_ROOT).getAbsolutePath();
        gameId = "local";
        gameEngine = new EgretGameEngine();
        if (!Ninja.UseCustomHotUpdate) {
            // Status 1 selects the remote loader URL and an empty update URL. This must run before
            // getGameOptions, which copies both fields into the options map.
            setLoaderUrl(1);
            HashMap<String, Object> options = getGameOptions();
            gameEngine.game_engine_set_options(options);
            gameEngine.game_engine_set_loading_view(new GameLoadingView(this));
            // Callbacks are registered before game_engine_init, the same order
            // runGameAfterHotUpdate follows.
            setInterfaces();
            gameEngine.game_engine_init(this);
            engineInited = true;
            View gameEngineView = gameEngine.game_engine_get_view();
            setContentView(gameEngineView);
        } else {
            this.setContentView(R.layout.loading_view);
            // findViewById for the bar only works after loading_view has been set as the content
            // view on the line above.
            hotUpdate = new HotUpdate(this, gameId);
            hotUpdate.doLoadGame();
            ProgressBar progressBar = this.findViewById(R.id.bar);
            hotUpdate.setProgressBar(progressBar);
        }

        // Both ad objects report back to this activity, through onRewarded, onError and the wall
        // callbacks.
        enjoyAds = EnjoyAds.initialize(this, "YOUR_ENJOY_APP_ID");
        wallAd = new WallAd(this, "YOUR_WALL_PLACEMENT_ID");

        enjoyAds.setRewardListener(this);

        wallAd.setWallAdListener(this);

        AppUtils.setCheckSign(false);
        AppUtils.initial(this);

        AppUtils.initChargeCallback(new ChargeCallback() {
            @Override
            public void callback(boolean receive_result, String describe, String pay_load) {
                if (receive_result) {
                    Toast.makeText(Ninja.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Ninja.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppUtils.onCreate(this);
    }

    // UseCustomHotUpdate
    public void runGameAfterHotUpdate(String _updateUrl) {
        loaderUrl = "";
        updateUrl = _updateUrl;
        HashMap<String, Object> options = getGameOptions();
        gameEngine.game_engine_set_options(options);
        setInterfaces();
        gameEngine.game_engine_init(this);
        engineInited = true;
        View gameEngineView = gameEngine.game_engine_get_view();
        setContentView(gameEngineView);
    }

    private void setInterfaces() {
        gameEngine.setRuntimeInterface("fendedexLogin", new IRuntimeInterface() {
            public void callback(String parameter) {
                // On success, reads "unid" and "token" from the login JSON and sends
                // "unid,token,deviceUid" to the game. For example, unid 42 and token abc give
                // "42,abc,<deviceUid>". On failure, or when a key is missing, nothing is sent,
                // because the exception is swallowed.
                AppUtils.startLogin(Ninja.this, false, true, true, new LoginJsonCallback() {
                    @Override
                    public void callback(boolean is_success, String loginJson) {
                        if (is_success) {
                            try {
                                JSONObject loginInfoJ = new JSONObject(loginJson);
                                String unid = loginInfoJ.getString("unid");
                                String token = loginInfoJ.getString("token");
                                String deviceUid = AppUtils.getDeviceUid();
                                gameEngine.callEgretInterface("sendFendedexLogin", unid + "," + token + "," + deviceUid);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        });

        gameEngine.setRuntimeInterface("fendedexPay", new IRuntimeInterface() {
            public void callback(String parameter) {
                // The parameter must contain at least two comma-separated parts, or indexing
                // throws ArrayIndexOutOfBoundsException. For "Gem100,xyz" the product id becomes
                // "com.quavomex.lofeh.gem100" and the second argument is "xyz".
                String[] parameters = parameter.split(",");
                AppUtils.startPay(Ninja.this, "com.quavomex.lofeh." + parameters[0].toLowerCase(), parameters[1]);
            }
        });

        gameEngine.setRuntimeInterface("wallAdShow", new IRuntimeInterface() {
            public void callback(String parameter) {
                // When no wall ad has loaded yet, the request is silently ignored and the
                // parameter is not stored as the ad mark.
                if (wallAd.isLoaded()) {
                    wallAd.setAdMark(parameter);
                    wallAd.show();
                }
            }
        });

        gameEngine.setRuntimeInterface("finishReward", new IRuntimeInterface() {
            @Override
            public void callback(String parameter) {
                // rewardLogBean is null until onRewarded runs. A reward is finished only when the
                // game echoes the transaction id of the last entry stored there.
                if (rewardLogBean != null) {
                    if (parameter.equals(rewardLogBean.getTransactionId())) {
                        enjoyAds.finishReward(rewardLogBean);
                    }
                }
            }
        });
    }

    private HashMap<String, Object> getGameOptions() {
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("egret.runtime.egretRoot", egretRoot);
        options.put("egret.runtime.gameId", gameId);
        options.put("egret.runtime.loaderUrl", loaderUrl);
        options.put("egret.runtime.updateUrl", updateUrl);
        options.put("egret.runtime.publishZip", EGRET_PUBLISH_ZIP);
        return options;
    }

    /**
     * Status 1 sets a remote loader URL, 2 leaves both URLs empty, and any other value uses the
     * publish zip name as the loader URL. In every case the update URL is cleared.
     */
    private void setLoaderUrl(int status) {
        switch (status) {
            case 1:
                loaderUrl = "https://game-server.example/NarutoMain/update/fendedex.jsp";
                updateUrl = "";
                break;
            case 2:
                loaderUrl = "";
                updateUrl = "";
                break;
            default:
                loaderUrl = EGRET_PUBLISH_ZIP;
                updateUrl = "";
                break;
        }
    }

    @Override
    public void onWallShowed(String adMark) {

    }

    @Override
    public void onWallClosed(String adMark) {

    }

    @Override
    public void onAdClicked(String adMark) {

    }

    @Override
    public void onAdLoaded(String placementId) {

    }

    @Override
    public void onError(String pid, AdError adError) {
        // Shows the SDK's error message as a toast. The placement id is not used.
        Toast.makeText(this, adError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewarded(RewardLog rewardLog) {
        // Every entry in the log is visited, and rewardLogBean is overwritten on each pass. After
        // the loop it holds the last entry, whether or not that entry matched the reward id.
        List<RewardLog.RewardLogBean> rewardLogList = rewardLog.getRewardLogList();
        for (int i = 0; i < rewardLogList.size(); i++) {
            this.rewardLogBean = rewardLogList.get(i);
            if ("YOUR_REWARD_ID".equals(this.rewardLogBean.getRewardId())) {
                String adMark = this.rewardLogBean.getAdMark();
                String transactionId = this.rewardLogBean.getTransactionId();
                String rewardNum = String.valueOf(this.rewardLogBean.getRewardNum());

                // The game receives "adMark,transactionId,rewardNum", for example "m1,t9,5". The
                // entry is then finished at once, without waiting for the game's finishReward
                // callback.
                gameEngine.callEgretInterface("sendFendedexAdReward", adMark + "," + transactionId + "," + rewardNum);

                enjoyAds.finishReward(this.rewardLogBean);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.onStart(this);
        enjoyAds.onStart();
        // Asks the game script to refresh its diamond display each time the activity becomes
        // visible.
        gameEngine.callEgretInterface("refreshUiDiamond", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPause(this);
        enjoyAds.onPause();
        // The guard prevents pausing an engine that has not been initialised, as on the hot-update
        // path before the game starts.
        if (engineInited) {
            gameEngine.game_engine_onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onResume(this);
        enjoyAds.onResume();
        if (engineInited) {
            gameEngine.game_engine_onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.onDestroy(this);
        enjoyAds.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Only the positive button acts: it stops the engine if initialised, finishes the activity and
     * ends the process. The neutral "cancel" button falls to the default case and does nothing.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    if (engineInited) {
                        gameEngine.game_engine_onStop();
                    }
                    finish();
                    // Ending the process right after finish stops the engine and both SDKs without
                    // waiting for the normal teardown.
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaces the default back behaviour, which would finish the activity, with a confirmation
     * dialog. Both buttons share dialogListener.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("确定要退出吗?");
        builder.setPositiveButton("确定", dialogListener);
        builder.setNeutralButton("取消", dialogListener);
        builder.show();
    }

    /**
     * A single-method callback type passed to setRuntimeInterface. It receives the string argument
     * sent by the game script.
     */
    private interface IRuntimeInterface {
        void callback(String parameter);
    }
}
