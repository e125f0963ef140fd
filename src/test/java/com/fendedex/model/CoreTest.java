package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.quavomex.lofeh.Ninja;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FileServer;
import testsupport.Wait;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private static final String GOLD = "com.quavomex.lofeh.gold";
	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		BillingHelper.storeSkus.clear();
		server.stop();
	}

	@Test
	public void gameStartLoadsAppInfoSetsUpBillingAndRegistersAds() throws Exception {
		BillingHelper.storeSkus.put(GOLD, new SkuDetails(GOLD, "$0.99", "Gold"));
		Robolectric.buildActivity(Ninja.class).setup();

		Wait.until(() -> AppUtils.getServerAppInfo() != null);
		ServerAppInfo info = AppUtils.getServerAppInfo();
		assertEquals("Gold", info.productMap.get(GOLD).productName);
		assertEquals(99f, info.productMap.get(GOLD).price, 0.001);
		assertEquals(server.base + FileServer.RESOURCE, info.resData);
		assertEquals(FileServer.SIZE, info.resSize);
		assertFalse(info.pluginFlag);
		// the store is encrypted
		String raw = app.getSharedPreferences("fendedex_sdk", Context.MODE_PRIVATE).getString("server_app_info", "");
		assertFalse(raw.isEmpty() || raw.contains("productMap"));
		// billing queried the server's products
		Wait.until(() -> AppUtils.getProductMap().containsKey(GOLD));
		assertEquals("$0.99", AppUtils.getProductMap().get(GOLD).price);
		assertTrue(AdNetworks.isAdReady(AdNetworks.ADMOB_REWARD_TYPE));
	}

	@Test
	public void savedValuesSurviveARestartButNotCopyingOrTampering() {
		AppUtils.initContext(app);
		AppUtils.saveValue("accountid", "alice");
		// AppUtils starts again, as in a new process
		AppUtils.initContext(new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		});
		assertEquals("alice", AppUtils.getSavedValue("accountid", "none"));

		SharedPreferences prefs = app.getSharedPreferences("fendedex_sdk", Context.MODE_PRIVATE);
		String stored = prefs.getString("accountid", null);
		char[] altered = stored.toCharArray();
		altered[2] = altered[2] == 'A' ? 'B' : 'A';
		prefs.edit().putString("password", stored).putString("accountid", new String(altered)).commit();
		assertEquals("none", AppUtils.getSavedValue("password", "none"));
		assertEquals("none", AppUtils.getSavedValue("accountid", "none"));
	}

	@Test
	public void aResultTheGameReceivesReachesTheRegisteredLauncher() {
		Activity ninja = Robolectric.buildActivity(Ninja.class).setup().get();
		final List<int[]> got = new ArrayList<int[]>();
		AppUtils.registerHandler(77, new ActivityLauncher() {
			@Override
			public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				got.add(new int[] { requestCode, resultCode });
			}
		});
		Intent request = new Intent("com.example.PICK");
		ninja.startActivityForResult(request, 4242);
		shadowOf(ninja).receiveResult(request, Activity.RESULT_OK, new Intent());
		assertEquals(1, got.size());
		assertEquals(4242, got.get(0)[0]);
		assertEquals(Activity.RESULT_OK, got.get(0)[1]);
	}

	private Intent referrer(String value) {
		return new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", value);
	}

	private int installCalls() {
		int n = 0;
		for (java.util.Map<String, String> call : server.account.calls) {
			n += "install".equals(call.get("_action")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void installReferrerIsReportedOnceSigned() throws Exception {
		app.sendBroadcast(referrer("utm_source=friend"));
		Wait.until(() -> server.account.installReports.size() == 1);
		JsonObject report = server.account.installReports.get(0);
		assertEquals("utm_source=friend", report.get("installVal").getAsString());
		assertEquals("1001", report.get("appid").getAsString());
		// a report answered 1000 is not sent again
		Wait.until(() -> "true".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("INSTALL_SEND_STATUS", null)));
		AppUtils.callShareInstall(app, null, null, "utm_source=again");
		assertEquals(1, installCalls());
		assertEquals(1, server.account.installReports.size());
	}

	@Test
	public void installReportRefusedByTheServerIsSentLater() throws Exception {
		server.account.failing = true;
		new DsInstallBroadcastReceiver().onReceive(app, referrer("utm_source=ad"));
		Wait.until(() -> installCalls() == 1);
		synchronized (FendedexInstallReceiver.class) {
			assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("INSTALL_SEND_STATUS", null));
		}
		server.account.failing = false;
		AppUtils.callShareInstall(app, "aaid-1", "android-1", "utm_source=ad");
		assertEquals(1, server.account.installReports.size());
		assertEquals("aaid-1", server.account.installReports.get(0).get("aaid").getAsString());
	}

	@Test
	public void serverCodesShowAsTheirStringElseAsTheCode() {
		AppUtils.initContext(app);
		assertEquals(app.getString(com.fendedex.sdk.r.R.string.CODE_PASSWORD_ERROR), AppUtils.findString("CODE_PASSWORD_ERROR"));
		assertEquals("CODE_NOT_A_STRING", AppUtils.findString("CODE_NOT_A_STRING"));
	}
}
