package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.plugin.api.PayMethodActivity;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.view.ItemView;
import com.bramelio.plugin.view.template.adapter.DelegatingAdapter;
import com.bramelio.plugin.view.template.list.InfoListAdapter;
import com.bramelio.plugin.view.template.model.InfoItem;
import com.bramelio.plugin.view.template.model.IconItem;
import com.fendedex.sdk.r.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavomex.lofeh.Ninja;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AccountServer;
import testsupport.Wait;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private StandInServer server;
	private Ninja ninja;
	private EgretGameEngine engine;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		// a new process: no cached app info, no billing controller of an earlier Activity
		ReflectionHelpers.setStaticField(AppUtils.class, "serverAppInfo", null);
		ReflectionHelpers.setStaticField(AppUtils.class, "googlePay", null);
		BillingHelper.storeSkus.clear();
		BillingHelper.approvePurchases = false;
		MessageCache.getInstance().clearAll();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void logIn() {
		AppUtils.initContext(RuntimeEnvironment.getApplication());
		JsonObject reply = AccountApi.register("payer", "secret", "payer@example.com");
		AppUtils.saveValue("unid", reply.getAsJsonObject("data").get("unid").getAsString());
	}

	private void startGame() throws InterruptedException {
		ninja = Robolectric.buildActivity(Ninja.class).setup().get();
		engine = ReflectionHelpers.getField(ninja, "gameEngine");
	}

	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static List<View> views(Activity activity) {
		List<View> out = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		for (View v : views(activity)) {
			if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void gamePaysThroughGooglePlayAndIsToldUnpaid() throws Exception {
		startGame();
		logIn();
		engine.callRuntimeInterface("fendedexPay", "Gold,stage-3");
		Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		AccountServer.Order order = server.account.orders.values().iterator().next();
		assertEquals("com.quavomex.lofeh.gold", order.productId);
		assertEquals("stage-3", order.payload);
		assertEquals(1, order.payChannel);
		assertEquals(order.txData, AppUtils.getSavedValue("GP_ORDER_LOG_" + order.txid, null));

		// the server refuses the order: the game is told too
		ShadowToast.reset();
		server.account.failing = true;
		engine.callRuntimeInterface("fendedexPay", "Gold,stage-4");
		Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void billingStartUpKeepsTheStoreDetails() throws Exception {
		BillingHelper.storeSkus.put("com.quavomex.lofeh.vip",
				new SkuDetails("com.quavomex.lofeh.vip", "US$9.99", "VIP pass"));
		BillingHelper.storeSkus.put("other.app.item", new SkuDetails("other.app.item", "US$1.00", "not ours"));
		startGame();
		Wait.until(() -> AppUtils.getProductMap().containsKey("com.quavomex.lofeh.vip"));
		assertEquals("[com.quavomex.lofeh.vip]", AppUtils.getProductMap().keySet().toString());
		assertEquals("[{\"productId\":\"com.quavomex.lofeh.vip\",\"price\":\"US$9.99\",\"description\":\"VIP pass\"}]",
				AppUtils.loadProductJson());
	}

	private PayMethodActivity openPayScreen(Activity from) throws InterruptedException {
		final List<Intent> started = new ArrayList<Intent>();
		Wait.until(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) started.add(intent);
			return !started.isEmpty();
		});
		PayMethodActivity screen = Robolectric.buildActivity(PayMethodActivity.class, started.get(0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void pluginFlagTakesTheBramelioPayScreen() throws Exception {
		server.account.pluginFlag = true;
		startGame();
		logIn();

		engine.callRuntimeInterface("fendedexPay", "Vip,lv-9");
		PayMethodActivity screen = openPayScreen(ninja);
		AccountServer.Order order = server.account.orders.values().iterator().next();
		assertEquals(12, order.payChannel);
		List<String> shown = texts(screen);
		assertTrue(shown.toString(), shown.contains(ninja.getString(com.quavomex.lofeh.R.string.app_name)));
		assertTrue(shown.toString(), shown.contains("VIP"));
		assertTrue(shown.toString(), shown.contains(order.txid));
		assertTrue(shown.toString(), shown.contains("¥ 9.99"));

		screen.onBackPressed();
		Wait.until(() -> "charge:cannel".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("支付失败"));
		assertTrue(screen.isFinishing());

		// again, through a pay channel: unpaid
		ShadowToast.reset();
		engine.callRuntimeInterface("fendedexPay", "Vip,lv-10");
		screen = openPayScreen(ninja);
		List<String> channels = new ArrayList<String>();
		ItemView alipay = null;
		for (View v : views(screen)) {
			if (v instanceof ListView) {
				for (int i = 0; i < ((ListView) v).getCount(); i++) {
					channels.add(((IconItem) ((ListView) v).getItemAtPosition(i)).getTitle());
				}
			}
			if (v instanceof ItemView && "12".equals(((ItemView) v).getItem().getValue())) alipay = (ItemView) v;
		}
		assertEquals("[银联支付, 支付宝, 微信支付, 微信, 百度钱包, QQ钱包]", channels.toString());
		assertTrue(((ImageView) alipay.getChildAt(0)).getDrawable() instanceof BitmapDrawable); // its logo, from the assets
		alipay.performClick();
		Wait.until(() -> "charge:fail (code:PE011),支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("支付失败"));
		assertTrue(screen.isFinishing());
	}

	private static TextView valueView(View row, String value) {
		List<View> all = new ArrayList<View>();
		collect(row, all);
		for (View v : all) {
			if (v instanceof TextView && value.equals(((TextView) v).getText().toString())) return (TextView) v;
		}
		return null;
	}

	@Test
	public void orderInfoRowsKeepTheirOwnLayoutWhenRecycled() {
		DelegatingAdapter adapter = new DelegatingAdapter(new InfoListAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<InfoItem>(Arrays.asList(new InfoItem("商户名称", "Ninja"), new InfoItem("订单名称", "VIP"),
						new InfoItem("订单编号", "20261211000000000000000000000001")))));
		View row2 = adapter.getView(2, adapter.getView(0, null, null), null);
		assertEquals(null, valueView(row2, "20261211000000000000000000000001").getEllipsize());
		View row1 = adapter.getView(1, row2, null);
		assertEquals(TextUtils.TruncateAt.END, valueView(row1, "VIP").getEllipsize());
	}

	private static Intent payboxIntent(String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayboxActivity.class);
		intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.otherpay_param_landscape), true);
		if (json != null) intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.otherpay_param), json);
		return intent;
	}

	@Test
	@Config(qualifiers = "land")
	public void payboxPaysForAnotherApp() throws Exception {
		logIn();
		String json = "{\"product_id\":\"com.quavomex.lofeh.diamond\",\"payload\":\"caller-1\"}";
		PayboxActivity unpaid = Robolectric.buildActivity(PayboxActivity.class, payboxIntent(json)).setup().get();
		Wait.until(unpaid::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());

		BillingHelper.approvePurchases = true;
		PayboxActivity paid = Robolectric.buildActivity(PayboxActivity.class, payboxIntent(json)).setup().get();
		Wait.until(paid::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		JsonObject result = new Gson().fromJson(shadowOf(paid).getResultIntent().getStringExtra("pay_other_result"),
				JsonObject.class);
		assertEquals("caller-1", result.get("payload").getAsString());
		assertEquals(2, server.account.orders.size());

		PayboxActivity empty = Robolectric.buildActivity(PayboxActivity.class, payboxIntent(null)).setup().get();
		assertEquals("not support", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void payboxInAFreshProcessFetchesTheAppInfoAndTakesTheBramelioPayScreen() throws Exception {
		server.account.pluginFlag = true;
		logIn();
		String json = "{\"product_id\":\"com.quavomex.lofeh.diamond\",\"payload\":\"caller-2\"}";
		PayboxActivity box = Robolectric.buildActivity(PayboxActivity.class, payboxIntent(json)).setup().get();
		PayMethodActivity screen = openPayScreen(box);
		assertEquals(12, server.account.orders.values().iterator().next().payChannel);
		List<String> shown = texts(screen);
		assertTrue(shown.toString(), shown.contains("Diamond") && shown.contains("¥ 4.99"));

		screen.onBackPressed();
		Wait.until(box::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(box).getResultCode());
	}
}
