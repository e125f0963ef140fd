package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendedex.sdk.r.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.quavomex.lofeh.Ninja;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sponsorpay.publisher.mbe.SPBrandEngageActivity;
import com.sponsorpay.publisher.mbe.player.caching.SPCacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private static final String[] NETWORKS = { "ADCOLONY", "ADMOB", "ADMOB_REWARD", "CHARTBOOST", "FACEBOOK_AD",
			"FACEBOOK_REWARD", "FLURRY", "FYBER", "UNITY", "VUNGLE" };

	private StandInServer server;

	private final List<Integer> rewards = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		if (!ImageLoader.getInstance().isInited()) {
			// before the dialog's own set-up: its images are only fetched from this machine
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
					.imageDownloader(new BaseImageDownloader(RuntimeEnvironment.getApplication()) {
						@Override
						protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
							if (!"127.0.0.1".equals(Uri.parse(uri).getHost())) {
								throw new IOException("not this machine: " + uri);
							}
							return super.getStreamFromNetwork(uri, extra);
						}
					}).build());
		}
		AdManager.getInstance().adConfig = null;
		AdManager.getInstance().testMode = false;
		AdManager.getInstance().rewardCallback = new ResultCallback<Integer>() {
			@Override
			public void callback(boolean isOK, Integer amount) {
				rewards.add(amount);
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AdConfig config(String name, Object... weights) {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < weights.length; i += 2) {
			map.put((String) weights[i], (Integer) weights[i + 1]);
		}
		return new AdConfig(name, map);
	}

	@Test
	public void networksConfiguredInTheStringsStartWithTheGame() {
		ActivityController<Ninja> game = Robolectric.buildActivity(Ninja.class).setup();
		idle();
		for (String type : NETWORKS) {
			assertTrue(type, AdNetworks.isAdReady(type)); // Fyber only once its offers were requested on resume
		}
		assertFalse(AdNetworks.isAdReady("TAPJOY"));
		game.pause();
		assertTrue(SPCacheManager.paused);
	}

	@Test
	public void adsShowThroughTheirNetworkAndCreditTheReward() {
		Ninja ninja = Robolectric.buildActivity(Ninja.class).setup().get();
		idle();
		// no config: the AdMob rewarded video comes first
		assertTrue(AdNetworks.showAnyAd());
		idle();
		// config: its named network, else a draw by weight that skips the interstitial-only AdMob
		AdManager.getInstance().adConfig = config("TAPJOY", "ADMOB", 50, "VUNGLE", 7);
		assertTrue(AdNetworks.hasReadyAd());
		assertTrue(AdNetworks.showAnyAd());
		idle();
		AdManager.getInstance().adConfig = config("UNITY", "UNITY", 3, "CHARTBOOST", 4, "FLURRY", 6,
				"FACEBOOK_REWARD", 5);
		assertTrue(AdNetworks.showAnyAd());
		idle();
		for (String type : new String[] { "CHARTBOOST", "FLURRY", "FACEBOOK_REWARD", "ADCOLONY", "ADMOB",
				"FACEBOOK_AD" }) {
			assertTrue(type, AdNetworks.startAdByType(type));
			idle();
			assertFalse(AdManager.getInstance().adShowing);
		}
		assertTrue(AdNetworks.isAdReady("ADMOB")); // reloaded after closing
		assertTrue(AdNetworks.startAdByType("FYBER"));
		assertFalse(AdNetworks.isAdReady("FYBER"));
		assertTrue(AdManager.getInstance().adShowing);
		ShadowActivity.IntentForResult started = shadowOf(ninja).getNextStartedActivityForResult();
		assertEquals(1991, started.requestCode);
		Activity engagement = Robolectric.buildActivity(SPBrandEngageActivity.class, started.intent).create().get();
		shadowOf(ninja).receiveResult(started.intent, shadowOf(engagement).getResultCode(),
				shadowOf(engagement).getResultIntent());
		assertFalse(AdManager.getInstance().adShowing);
		assertEquals(Arrays.asList(10, 7, 3, 4, 6, 5, 10, 10), rewards);

		AdManager.getInstance().adConfig = config("TAPJOY", "TAPJOY", 1);
		assertFalse(AdNetworks.hasReadyAd());
		assertFalse(AdNetworks.showAnyAd());
	}

	@Test
	public void networksWithoutWeightComeAfterTheWeightedOnes() {
		Robolectric.buildActivity(Ninja.class).setup();
		idle();
		AdManager.getInstance().adConfig = config("TAPJOY", "VUNGLE", 7, "UNITY", 0);
		assertTrue(AdNetworks.showAnyAd());
		idle();
		AdManager.getInstance().adConfig = config("TAPJOY", "UNITY", 0);
		assertTrue(AdNetworks.showAnyAd());
		idle();
		assertEquals(Arrays.asList(7, 0), rewards);
	}

	@Test
	public void testModeAsksAdMobForTestAdsOnThisDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		AdManager.getInstance().testMode = true;
		Ninja ninja = Robolectric.buildActivity(Ninja.class).setup().get();
		idle();
		assertTrue(InterstitialAd.lastRequest.isTestDevice(ninja));
		assertTrue(RewardedVideoAd.lastRequest.isTestDevice(ninja));
	}

	@Test
	public void crossDialogShowsGamesAndRewardsInOneColumnInPortrait() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CrossDialog dialog = new CrossDialog(activity);
		dialog.show();
		idle();
		ScrollView viewData = (ScrollView) dialog.findViewById(R.id.view_data);
		ViewGroup games = (ViewGroup) viewData.getChildAt(0);
		assertEquals(4, games.getChildCount()); // banner pager, then three icon rows
		assertEquals(7, ((BannerPager) ((ViewGroup) games.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
		ViewGroup recommended = (ViewGroup) games.getChildAt(1);
		assertEquals("为你专门推荐", ((TextView) recommended.getChildAt(0)).getText().toString());
		assertEquals(2, ((CrossIconPager) recommended.getChildAt(1)).getAdapter().getCount());

		dialog.findViewById(R.id.reward_button).performClick();
		FlowLayout rewardsView = layOut((FlowLayout) viewData.getChildAt(0));
		assertEquals(1 + 21 * 2, rewardsView.getChildCount()); // a line under each of the 21 games
		View first = rewardsView.getChildAt(1);
		View second = rewardsView.getChildAt(3);
		assertEquals(480, first.getWidth());
		assertTrue(second.getTop() > first.getBottom());
		assertEquals("英雄", ((TextView) first.findViewById(R.id.cross_app_name)).getText().toString());
		String coins = "";
		for (int i = 1; i < rewardsView.getChildCount(); i += 2) {
			coins += ((TextView) rewardsView.getChildAt(i).findViewById(R.id.cross_coin_num)).getText();
		}
		assertTrue(coins, coins.matches("(x \\d+)+") && !coins.matches("(x 0)+")); // each game's coin reward
		first.findViewById(R.id.cross_app_download).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator",
				store.getDataString());

		dialog.findViewById(R.id.moregame_button).performClick();
		assertTrue(viewData.getChildAt(0) instanceof LinearLayout);
		dialog.findViewById(R.id.cross_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "land")
	public void crossDialogShowsRewardsInTwoColumnsInLandscape() {
		CrossDialog dialog = new CrossDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.show();
		dialog.findViewById(R.id.reward_button).performClick();
		FlowLayout rewardsView = layOut((FlowLayout) ((ScrollView) dialog.findViewById(R.id.view_data)).getChildAt(0));
		View left = rewardsView.getChildAt(2);
		View right = rewardsView.getChildAt(3);
		assertEquals(left.getTop(), right.getTop());
		assertEquals(0, left.getLeft());
		assertEquals(240, right.getLeft());
		assertEquals(240, right.getWidth());
	}

	private static FlowLayout layOut(FlowLayout flow) {
		flow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 480, flow.getMeasuredHeight());
		return flow;
	}
}
