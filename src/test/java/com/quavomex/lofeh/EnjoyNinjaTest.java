package com.quavomex.lofeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import link.enjoy.advertiser.GlobalConfig;
import link.enjoy.sdk.AdError;
import link.enjoy.sdk.R;
import link.enjoy.sdk.WallAd;
import link.enjoy.sdk.WallAdListener;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class EnjoyNinjaTest {
    private StandInServer server;
    private ActivityController<Ninja> controller;
    private Ninja ninja;
    private EgretGameEngine engine;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        controller = Robolectric.buildActivity(Ninja.class).setup();
        ninja = controller.get();
        engine = ReflectionHelpers.getField(ninja, "gameEngine");
    }

    private List<String> sent(String name) {
        List<String> messages = new ArrayList<>();
        for (String[] message : engine.getSentToGame()) {
            if (name.equals(message[0])) {
                messages.add(message[1]);
            }
        }
        return messages;
    }

    /** Waits for the wall config, then the game shows the wall with the mark; returns its list. */
    private ListView showWall(String adMark) throws InterruptedException {
        Wait.until(() -> ninja.getSharedPreferences("enjoy_ad", Context.MODE_PRIVATE).contains("wall_YOUR_WALL_PLACEMENT_ID"));
        engine.callRuntimeInterface("wallAdShow", adMark);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startGivesTheEngineItsOptionsViewAndInterfacesAndPassesLifecycle() {
        launch();
        Map<String, Object> options = engine.getOptions();
        assertEquals(ninja.getFilesDir() + "/egret", options.get("egret.runtime.egretRoot"));
        assertEquals("local", options.get("egret.runtime.gameId"));
        assertEquals("https://game-server.example/NarutoMain/update/fendedex.jsp", options.get("egret.runtime.loaderUrl"));
        assertEquals("game_code_180827160727.zip", options.get("egret.runtime.publishZip"));
        assertTrue(engine.getLoadingView() instanceof GameLoadingView);
        assertEquals(new HashSet<>(Arrays.asList("fendedexLogin", "fendedexPay", "wallAdShow", "finishReward")),
                engine.getRuntimeInterfaces().keySet());
        assertEquals(engine.game_engine_get_view(), ((ViewGroup) ninja.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Arrays.asList(""), sent("refreshUiDiamond"));

        controller.pause();
        assertTrue(engine.isPaused());
        controller.resume();
        assertFalse(engine.isPaused());
    }

    @Test
    public void wallShowsTheGamesOpensTheStoreAndReportsTheClick() throws Exception {
        launch();
        WallAd wallAd = ReflectionHelpers.getField(ninja, "wallAd");
        List<String> calls = new ArrayList<>();
        wallAd.setWallAdListener(new WallAdListener() {
            public void onWallShowed(String adMark) { calls.add("showed " + adMark); }
            public void onWallClosed(String adMark) { calls.add("closed " + adMark); }
            public void onAdLoaded(String placementId) { }
            public void onError(String placementId, AdError adError) { }
            public void onAdClicked(String adMark) { calls.add("clicked " + adMark); }
        });
        ListView list = showWall("shop");
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ninja Run", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_coin_quantity)).getText().toString());
        ImageView icon = row.findViewById(R.id.iv_game_pic);
        Wait.until(() -> icon.getDrawable() != null); // the game's icon, from the server

        row.findViewById(R.id.layout_first).performClick();
        Intent store = shadowOf(ninja).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.ninjarun"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        Wait.until(() -> server.enjoy.clicks.size() == 1);
        assertEquals("shop", server.enjoy.clicks.get(0).get("adMark"));
        assertEquals("unit1", server.enjoy.clicks.get(0).get("unitId"));

        // no store app: the game's web page opens instead
        String web = server.base + "enjoy/store/com.example.shadowclan";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(ninja.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(ninja.getApplication()).checkActivities(true);
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_first).performClick();
        assertEquals(Uri.parse(web), shadowOf(ninja).getNextStartedActivity().getData());

        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("showed shop", "clicked shop", "clicked shop", "closed shop"), calls);
    }

    @Test
    public void landscapeWallPairsTwoGamesARow() throws Exception {
        server.enjoy.orientation = "landscape";
        launch();
        ListView list = showWall("bonus");
        assertEquals(2, list.getAdapter().getCount());
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("Kunai Master", ((TextView) last.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.rl_second).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Shadow Clan", ((TextView) first.findViewById(R.id.tv_game_name_second)).getText().toString());
        first.findViewById(R.id.rl_second).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.shadowclan"), shadowOf(ninja).getNextStartedActivity().getData());
    }

    @Test
    public void wallThatFailedToLoadShowsTheErrorAndNoWall() throws Exception {
        GlobalConfig.serverUrl = server.base + "nowhere/";
        launch();
        Wait.until(() -> ShadowToast.showedToast(AdError.SERVER_ERROR.getMessage()));
        engine.callRuntimeInterface("wallAdShow", "shop");
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
        }
    }

    @Test
    public void wallAnsweredWithAPageInsteadOfItsConfigShowsTheErrorAndNoWall() throws Exception {
        server.enjoy.page = "<html><body>Sign in to use this network</body></html>";
        launch();
        Wait.until(() -> ShadowToast.showedToast(AdError.SERVER_ERROR.getMessage()));
        assertFalse(ReflectionHelpers.<WallAd>getField(ninja, "wallAd").isLoaded());
    }

    @Test
    public void pendingRewardIsSentToTheGameOnceAndFinished() throws Exception {
        String first = server.enjoy.addReward("YOUR_ENJOY_APP_ID", "YOUR_REWARD_ID", "shop", 30);
        launch();
        Wait.until(() -> server.enjoy.rewards.get(0).get("finished").equals(1));
        assertEquals(Arrays.asList("shop," + first + ",30"), sent("sendFendedexAdReward"));

        engine.callRuntimeInterface("finishReward", first);
        String second = server.enjoy.addReward("YOUR_ENJOY_APP_ID", "YOUR_REWARD_ID", "bonus", 5);
        controller.pause().resume();
        Wait.until(() -> server.enjoy.rewards.get(1).get("finished").equals(1));
        assertEquals(Arrays.asList("shop," + first + ",30", "bonus," + second + ",5"), sent("sendFendedexAdReward"));
        assertEquals(1, server.enjoy.rewards.get(0).get("finished"));
    }

    @Test
    public void backShowsTheExitDialogAndCancelKeepsTheGame() {
        launch();
        ninja.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(ninja.isFinishing());
        assertFalse(engine.isStopped());
    }
}
