package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.internal.Graph;
import com.fendedex.sdk.r.R;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonObject;
import com.quavomex.lofeh.Ninja;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StandInServer server;
	private Ninja ninja;
	private EgretGameEngine engine;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		ninja = Robolectric.buildActivity(Ninja.class).setup().get();
		engine = ReflectionHelpers.getField(ninja, "gameEngine");
	}

	@After
	public void tearDown() {
		AccessToken.setCurrentAccessToken(null);
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game calls fendedexLogin; returns the login window (an auto login dialog may be shown over it). */
	private SdkDialog openLogin() {
		engine.callRuntimeInterface("fendedexLogin", "");
		idle();
		return loginWindow();
	}

	private static SdkDialog loginWindow() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1;; i--) {
			if (shown.get(i) instanceof SdkDialog) {
				return (SdkDialog) shown.get(i);
			}
		}
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void click(Dialog dialog, int id) {
		assertTrue(dialog.findViewById(id).performClick());
		idle();
	}

	private List<String> logins() {
		List<String> messages = new ArrayList<String>();
		for (String[] sent : engine.getSentToGame()) {
			if ("sendFendedexLogin".equals(sent[0])) {
				messages.add(sent[1]);
			}
		}
		return messages;
	}

	/** Waits for the game's n-th login message and returns its unid. */
	private String awaitLogin(int n) throws InterruptedException {
		Wait.until(() -> logins().size() >= n);
		String[] parts = logins().get(n - 1).split(",");
		assertEquals(3, parts.length);
		assertEquals(AppUtils.getDeviceUid(), parts[2]);
		return parts[0];
	}

	private static String unidOf(JsonObject resp) {
		return resp.getAsJsonObject("data").get("unid").getAsString();
	}

	private String passwordLogin(SdkDialog dialog, String account, String password, int n) throws InterruptedException {
		type(dialog, R.id.username_edit, account);
		type(dialog, R.id.password_edit, password);
		click(dialog, R.id.login_btn);
		return awaitLogin(n);
	}

	@Test
	public void fendedexLoginOpensTheLoginPageWithTheAllowedButtons() {
		SdkDialog dialog = openLogin();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.login_btn).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.fb_login).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.gplus_login).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.guest_login).getVisibility());
	}

	@Test
	public void passwordLogin() throws Exception {
		String unid = unidOf(AccountApi.register("ann", "secret1", "ann@example.com"));
		SdkDialog dialog = openLogin();
		type(dialog, R.id.username_edit, "");
		click(dialog, R.id.login_btn);
		assertEquals(ninja.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

		type(dialog, R.id.username_edit, "ann");
		type(dialog, R.id.password_edit, "wrong");
		click(dialog, R.id.login_btn);
		Wait.until(() -> ShadowToast.getTextOfLatestToast().endsWith(")"));
		JsonObject refused = AccountApi.signIn("ann", "wrong");
		assertEquals(AppUtils.findString(refused.get("codeValue").getAsString()) + "(" + refused.get("code").getAsInt() + ")",
				ShadowToast.getTextOfLatestToast());
		assertTrue(logins().isEmpty());

		assertEquals(unid, passwordLogin(dialog, "ann", "secret1", 1));
		assertFalse(dialog.isShowing());
		assertTrue(logins().get(0).startsWith(unid + "," + AppUtils.getSavedValue("token", "") + ","));
	}

	@Test
	public void registerLogsTheNewAccountIn() throws Exception {
		SdkDialog dialog = openLogin();
		click(dialog, R.id.register_btn);
		type(dialog, R.id.username_edit, "bob");
		type(dialog, R.id.password_edit, "pw-bob");
		type(dialog, R.id.email_edit, "bob@example.com");
		click(dialog, R.id.reg_btn);
		String unid = awaitLogin(1);

		SdkDialog again = openLogin();
		assertEquals("bob", ((TextView) again.findViewById(R.id.username_edit)).getText().toString());
		assertEquals(unid, passwordLogin(again, "bob", "pw-bob", 2));
	}

	@Test
	public void guestLoginThenBindPromptAndBinding() throws Exception {
		click(openLogin(), R.id.guest_login);
		String guestUnid = awaitLogin(1);

		SdkDialog dialog = openLogin();
		click(ShadowDialog.getLatestDialog(), R.id.cannel_auto_login);
		click(dialog, R.id.guest_login);
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		MessageDialog prompt = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("10s", ((TextView) prompt.findViewById(R.id.right_text)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("8s", ((TextView) prompt.findViewById(R.id.right_text)).getText().toString());
		TextView bind = prompt.findViewById(R.id.left_btn);
		assertTrue(bind.getPaint().measureText(bind.getText().toString())
				<= bind.getWidth() - bind.getTotalPaddingLeft() - bind.getTotalPaddingRight());
		assertTrue(prompt.isShowing());
		assertEquals(1, logins().size());

		click(prompt, R.id.left_btn);
		assertFalse(prompt.isShowing());
		type(dialog, R.id.username_edit, "carl");
		type(dialog, R.id.password_edit, "pw-carl");
		type(dialog, R.id.email_edit, "carl@example.com");
		click(dialog, R.id.bind_btn);
		assertEquals(guestUnid, awaitLogin(2));
		assertEquals("", AppUtils.getSavedValue("guest_login", ""));
		assertEquals(guestUnid, unidOf(AccountApi.signIn("carl", "pw-carl")));
	}

	@Test
	public void autoLoginRepeatsTheLastMethodUnlessCancelled() throws Exception {
		AccountApi.register("dora", "pw-dora", "dora@example.com");
		passwordLogin(openLogin(), "dora", "pw-dora", 1);

		openLogin();
		idle();
		assertEquals(1, logins().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		awaitLogin(2);

		openLogin();
		Dialog auto = ShadowDialog.getLatestDialog();
		click(auto, R.id.cannel_auto_login);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, logins().size());
	}

	@Test
	public void settingsPage() throws Exception {
		AccountApi.register("eve", "old-pw", "eve@example.com");
		AccessToken.setCurrentAccessToken(new AccessToken("tok", "fb-eve", null, Long.MAX_VALUE));
		SdkDialog dialog = openLogin();
		click(dialog, R.id.setting);
		assertEquals(View.GONE, dialog.findViewById(R.id.binding).getVisibility());
		click(dialog, R.id.logout_fb);
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals(ninja.getString(R.string.CODE_SUCCESS), ShadowToast.getTextOfLatestToast());

		click(dialog, R.id.setting);
		assertEquals(View.GONE, dialog.findViewById(R.id.logout_fb).getVisibility());
		click(dialog, R.id.forget_pwd_btn);
		type(dialog, R.id.account_id_edit, "eve");
		type(dialog, R.id.email_edit, "not-an-email");
		click(dialog, R.id.forget_btn);
		assertEquals(ninja.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.email_edit, " eve@example.com ");
		click(dialog, R.id.forget_btn);
		Wait.until(() -> dialog.findViewById(R.id.login_btn) != null);
		assertEquals(ninja.getString(R.string.CODE_SUCCESS), ShadowToast.getTextOfLatestToast());

		click(dialog, R.id.setting);
		click(dialog, R.id.edit_pwd_btn);
		type(dialog, R.id.account_id_edit, "eve");
		type(dialog, R.id.password_edit, "old-pw");
		type(dialog, R.id.new_password_edit, "new-pw");
		click(dialog, R.id.edit_btn);
		Wait.until(() -> dialog.findViewById(R.id.login_btn) != null);
		assertEquals("new-pw", ((TextView) dialog.findViewById(R.id.password_edit)).getText().toString());
		passwordLogin(dialog, "eve", "new-pw", 1);
	}

	/** Logs a Facebook user in through a login window with Facebook on; returns the unid the callback got. */
	private String facebookLogin(List<Bundle> results, String userId) throws InterruptedException {
		int n = results.size() + 1;
		AppUtils.startLogin(ninja, true, true, false, new ResultCallback<Bundle>() {
			@Override
			public void callback(boolean ok, Bundle data) {
				results.add(ok ? data : null);
			}
		});
		idle();
		click(loginWindow(), R.id.fb_login);
		Intent fbIntent = shadowOf(ninja).getNextStartedActivityForResult().intent;
		shadowOf(ninja).receiveResult(fbIntent, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId));
		Wait.until(() -> results.size() == n);
		return results.get(n - 1).getString("unid");
	}

	private static void googleLogin(Activity host, SdkDialog window, String id, String name) {
		click(window, R.id.gplus_login);
		Intent gIntent = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(gIntent, Activity.RESULT_OK,
				new Intent().putExtra("id", id).putExtra("displayName", name).putExtra("email", id + "@example.com"));
	}

	@Test
	public void facebookAndGoogleLoginsEachAnswerTheirOwnWindowAndAccount() throws Exception {
		Graph.put(new JSONObject("{id:'fb-fay',name:'Fay',friends:[{id:'fb-gil',name:'Gil'}]}"));
		Graph.put(new JSONObject("{id:'fb-hal',name:'Hal',friends:[{id:'fb-ida',name:'Ida'}]}"));
		List<Bundle> results = new ArrayList<Bundle>();
		String fay = facebookLogin(results, "fb-fay");
		String hal = facebookLogin(results, "fb-hal");
		assertFalse(fay.equals(hal));
		// each user's friends are kept and uploaded under the account that user's login gave
		for (String[] user : new String[][] { { fay, "fb-fay", "Gil" }, { hal, "fb-hal", "Ida" } }) {
			Wait.until(() -> server.account.friends.getOrDefault(user[0] + ":" + user[1], "").contains(user[2]));
			assertTrue(AppUtils.getSavedValue("FRIEND_STATUS_" + user[0] + "_1", "").contains(user[2]));
		}
		assertEquals(2, server.account.friends.size());

		// two Google users one after the other: each login closes its own window, also in FendeDexActivity
		SdkDialog first = openLogin();
		googleLogin(ninja, first, "g-gus", "Gus");
		String gus = awaitLogin(1);
		SdkDialog second = openLogin();
		googleLogin(ninja, second, "g-hil", "Hil");
		assertFalse(gus.equals(awaitLogin(2)) || first.isShowing() || second.isShowing());
		FendeDexActivity page = Robolectric.buildActivity(FendeDexActivity.class).setup().get();
		googleLogin(page, loginWindow(), "g-gus", "Gus");
		assertEquals(gus, awaitLogin(3));
		assertTrue(page.isFinishing());
		assertEquals("g-gus", GoogleSignInApi.signedInAccount().getId());
		List<Boolean> signedOut = new ArrayList<Boolean>();
		AppUtils.getGoogleCalls().signOut(signedOut::add);
		assertEquals(List.of(true), signedOut);
		assertNull(GoogleSignInApi.signedInAccount());
	}

	@Test
	public void fendeDexActivityShowsLoginAndBackCancels() {
		List<Boolean> results = new ArrayList<Boolean>();
		AppUtils.startLogin(ninja, false, false, false, new ResultCallback<Bundle>() {
			@Override
			public void callback(boolean ok, Bundle data) {
				results.add(ok);
			}
		});
		idle();
		Activity activity = Robolectric.buildActivity(FendeDexActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, R.id.register_btn);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(dialog.findViewById(R.id.login_btn));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(List.of(false), results);
		assertTrue(activity.isFinishing());
	}
}
