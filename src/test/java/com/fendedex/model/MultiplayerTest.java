package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendedex.sdk.r.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Wait;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	/** One simulated device: its screen, its Games client and what the game heard (booleans and texts). */
	private static class Device implements ClientConnCallback {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> heard = new CopyOnWriteArrayList<>();
		GoogleApiClient client;

		@Override
		public void readCallback(byte[] data) {
			heard.add(new String(data));
		}

		@Override
		public void connectCallback(boolean success) {
			heard.add(success);
		}
	}

	@Before
	public void setUp() {
		AppUtils.initContext(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A device signed in to Play Games as the given player. */
	private static Device player(String account) {
		Device device = new Device();
		shadowOf(AccountManager.get(device.activity)).addAccount(new Account(account, "com.google"));
		GoogleCalls calls = new GoogleCalls(device.activity);
		calls.connect(device.activity, ok -> { });
		idle();
		device.client = calls.getClient();
		return device;
	}

	/** Opens the room menu and taps one of its choices, whose words show whole. */
	private static RealTimeRoomClient choose(Device device, int choice) {
		RealTimeRoomClient rt = new RealTimeRoomClient();
		rt.connect(device.activity, device, device.client);
		idle();
		TextView button = ShadowDialog.getLatestDialog().findViewById(choice);
		assertTrue(button.getPaint().measureText(button.getText().toString())
				<= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
		button.performClick();
		idle();
		return rt;
	}

	/** Closes the screen the client started with the given answer. */
	private static void answer(RealTimeRoomClient rt, Device device, int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(device.activity).getNextStartedActivityForResult();
		rt.handleActivityResult(device.activity, started.requestCode, resultCode, data);
		idle();
	}

	@Test
	public void quickGamePairsTwoPlayersWhoExchangeBytesUntilOneLeaves() throws Exception {
		Device a = player("mp-a@example.com");
		Device b = player("mp-b@example.com");
		answer(choose(a, R.id.fendedex_sqg), a, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(false, false), a.heard);
		a.heard.clear();

		RealTimeRoomClient ra = choose(a, R.id.fendedex_sqg);
		RealTimeRoomClient rb = choose(b, R.id.fendedex_sqg);
		answer(ra, a, Activity.RESULT_OK, null);
		answer(rb, b, Activity.RESULT_OK, null);
		assertEquals(List.of(true), a.heard);
		assertEquals(List.of(true), b.heard);
		assertTrue(ra.getSession().isHost() != rb.getSession().isHost());

		ra.getSession().sendMessage("hi".getBytes());
		Wait.until(() -> b.heard.contains("hi"));
		// messages sent in a row reach the peer in that order
		List<Object> sent = new ArrayList<>(List.of(true, "hi"));
		for (int i = 0; i < 100; i++) {
			sent.add("m" + i);
			ra.getSession().sendMessage(("m" + i).getBytes());
		}
		Wait.until(() -> b.heard.size() == sent.size());
		assertEquals(sent, b.heard);
		ra.getSession().disconnect();
		idle();
		assertEquals(List.of(true, false), a.heard);
		sent.add(false);
		assertEquals(sent, b.heard);
		assertFalse(rb.getSession().isConnected());
	}

	@Test
	public void inviterHostsTheRoomTheInviteeJoinsFromTheInbox() throws Exception {
		Device a = player("mp-c@example.com");
		Device b = player("mp-d@example.com");
		RealTimeRoomClient ra = choose(a, R.id.fendedex_iselect);
		answer(ra, a, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
				new ArrayList<>(List.of("mp-d@example.com"))));
		RealTimeRoomClient rb = choose(b, R.id.fendedex_inbox);
		Intent inbox = shadowOf(b.activity).peekNextStartedActivityForResult().intent;
		Invitation invitation = inbox.<Invitation>getParcelableArrayListExtra(Invitations.EXTRA_INVITATIONS).get(0);
		answer(rb, b, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		answer(ra, a, Activity.RESULT_OK, null);
		answer(rb, b, Activity.RESULT_OK, null);
		assertEquals(List.of(true), a.heard);
		assertEquals(List.of(true), b.heard);
		assertTrue(ra.getSession().isHost());
		assertFalse(rb.getSession().isHost());

		rb.getSession().sendMessage("yo".getBytes());
		Wait.until(() -> a.heard.contains("yo"));
		rb.getSession().disconnect();
		idle();
		assertEquals(List.of(true, "yo", false), a.heard);
	}

	@Test
	public void joiningAnInvitationWhoseRoomIsGoneReportsFailureAndFreesTheScreen() throws Exception {
		Device a = player("mp-e@example.com");
		Device b = player("mp-f@example.com");
		RealTimeRoomClient ra = choose(a, R.id.fendedex_iselect);
		answer(ra, a, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
				new ArrayList<>(List.of("mp-f@example.com"))));
		RealTimeRoomClient rb = choose(b, R.id.fendedex_inbox);
		Dialog progress = ShadowDialog.getLatestDialog();
		ShadowActivity.IntentForResult inbox = shadowOf(b.activity).getNextStartedActivityForResult();
		Invitation invitation = inbox.intent.<Invitation>getParcelableArrayListExtra(Invitations.EXTRA_INVITATIONS).get(0);
		answer(ra, a, Activity.RESULT_CANCELED, null);
		rb.handleActivityResult(b.activity, inbox.requestCode, Activity.RESULT_OK,
				new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		idle();
		assertEquals(List.of(false), b.heard);
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		assertEquals(0, b.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static Device wifiDevice() {
		Device device = new Device();
		ConnectivityManager cm = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return device;
	}

	@Test
	public void nearbyHostAcceptsTheJoinerAndBytesFlowBothWaysUntilDisconnect() throws Exception {
		Device offline = new Device();
		new NearbyConnector().connect(offline.activity, offline);
		Wait.until(() -> offline.heard.contains(false) && ((ThreadPoolExecutor) AppUtils.getExecutor()).getActiveCount() == 0);
		assertEquals(List.of(false), offline.heard);

		Device h = wifiDevice();
		Device j = wifiDevice();
		NearbyConnector host = new NearbyConnector();
		NearbyConnector joiner = new NearbyConnector();
		host.connect(h.activity, h);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		idle();
		joiner.connect(j.activity, j);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		idle();
		Dialog list = ShadowDialog.getLatestDialog();
		ViewGroup hosts = list.findViewById(R.id.flowLayout);
		Wait.until(() -> hosts.getChildCount() == 1);
		((ViewGroup) hosts.getChildAt(0)).getChildAt(0).performClick();
		Wait.until(() -> h.heard.contains(true) && j.heard.contains(true));
		assertFalse(list.isShowing());
		assertTrue(host.getSession().isConnected() && joiner.getSession().isConnected());
		assertTrue(host.getSession().isHost() && !joiner.getSession().isHost());

		host.getSession().sendMessage("ping".getBytes());
		joiner.getSession().sendMessage("pong".getBytes());
		Wait.until(() -> j.heard.contains("ping") && h.heard.contains("pong"));
		joiner.getSession().disconnect();
		Wait.until(() -> h.heard.contains(false) && j.heard.contains(false));
		assertFalse(host.getSession().isConnected());
	}
}
