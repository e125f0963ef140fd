package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.internal.Graph;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.fendedex.sdk.r.R;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavomex.lofeh.Ninja;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.initContext(host);
		LoginManager.getInstance().logOut();
		Graph.put(new JSONObject("{id:'fb1',name:'Ann',friends:[{id:'fb2',name:'Bob'}],"
				+ "likes:[{id:'p1',name:'P1'},{id:'p2',name:'P2'},{id:'p3',name:'P3'}]}"));
		Graph.put(new JSONObject("{id:'p1',name:'Page One',picture:{data:{url:'http://x/p.png'}},link:'http://x/p1',fans:5}"));
	}

	/** Replies to the screen the activity started for result; returns the request. */
	private static Intent reply(Activity activity, int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(request, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}

	private static Intent fbAccount() {
		return new Intent().putExtra("access_token", "tok1").putExtra("user_id", "fb1");
	}

	private ShareActivity startShare(ShareContentRef share, AppInviteRef invite, LikePageCallback like, String url) {
		ShareActivity.start(host, share, invite, like, url);
		return Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	@Test
	public void shareLogsInFirstThenReportsSharedOrCancelled() {
		List<Boolean> results = new ArrayList<>();
		ShareContentRef ref = ShareContentRef.create(
				new ShareLinkContent.Builder().setContentUrl(Uri.parse("http://game.example/s")).build(), results::add);
		ShareActivity share = startShare(ref, null, null, null);
		assertEquals(LoginManager.ACTION_LOGIN, reply(share, Activity.RESULT_OK, fbAccount()).getAction());
		reply(share, Activity.RESULT_OK, null);
		assertEquals(List.of(true), results);
		assertTrue(share.isFinishing());

		share = startShare(ref, null, null, null);
		assertEquals("com.facebook.SHARE", reply(share, Activity.RESULT_CANCELED, null).getAction());
		assertEquals(List.of(true, false), results);
	}

	@Test
	public void inviteAndLikePageCallBack() {
		AccessToken.setCurrentAccessToken(new AccessToken("tok1", "fb1", null, Long.MAX_VALUE));
		List<Boolean> invited = new ArrayList<>();
		ShareActivity invite = startShare(null, new AppInviteRef("http://game.example/app", "http://game.example/i.png",
				invited::add), null, null);
		assertEquals("http://game.example/app", reply(invite, Activity.RESULT_OK, null).getStringExtra("app_link_url"));
		assertEquals(List.of(true), invited);

		List<String> liked = new ArrayList<>();
		ShareActivity share = startShare(null, null, (ok, url) -> liked.add(ok + " " + url), "p1");
		Intent request = shadowOf(share).peekNextStartedActivityForResult().intent;
		assertEquals("p1", request.getStringExtra("object_id"));
		reply(share, Activity.RESULT_OK, new Intent().putExtra("object_is_liked", true));
		assertEquals(List.of("true p1"), liked);
	}

	@Test
	public void appLinkKeepsUrlAndOpensTheGame() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/al?gift=7"));
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, link).setup().get();
		assertEquals("http://game.example/al?gift=7",
				PreferenceManager.getDefaultSharedPreferences(host).getString("fendedex_applinks_cb", null));
		assertEquals(Ninja.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
	}

	@Test
	public void connectActivityBindsAfterRetryPromptAndUploadsFriends() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			String ann = AccountApi.register("ann", "pw1", "a@x.org").getAsJsonObject("data").get("unid").getAsString();
			String bob = AccountApi.register("bob", "pw2", "b@x.org").getAsJsonObject("data").get("unid").getAsString();
			server.account.bindings.put("1:fb1", bob);
			AppUtils.saveValue("unid", ann);

			FacebookSocialConnectActivity act = Robolectric.buildActivity(FacebookSocialConnectActivity.class).setup().get();
			reply(act, Activity.RESULT_OK, fbAccount());
			Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
			assertEquals(bob, server.account.bindings.get("1:fb1"));
			ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
			Wait.until(act::isFinishing);
			assertEquals(ann, server.account.bindings.get("1:fb1"));
			assertEquals(act.getString(R.string.CODE_SUCCESS), ShadowToast.getTextOfLatestToast());
			Wait.until(() -> server.account.friends.getOrDefault(ann + ":fb1", "").contains("Bob"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void likesArePagedToTheEndAndObjectsGiveNamePictureLink() throws Exception {
		FacebookCalls calls = new FacebookCalls(host);
		List<JsonObject> results = new ArrayList<>();
		calls.queryObjectId("p1", results::add);
		Wait.until(() -> results.size() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertNull(results.get(0));

		AccessToken.setCurrentAccessToken(new AccessToken("tok1", "fb1", null, Long.MAX_VALUE));
		Graph.PAGE_SIZE = 2;
		AtomicReference<JsonObject> likes = new AtomicReference<>();
		calls.queryLikedStatus(likes::set);
		Wait.until(() -> likes.get() != null);
		assertEquals("[\"p1\",\"p2\",\"p3\"]", ids(likes.get().getAsJsonArray("data")));

		calls.queryObjectId("p1", results::add);
		Wait.until(() -> results.size() == 2);
		JsonObject page = results.get(1);
		assertEquals("Page One", page.get("name").getAsString());
		assertEquals("http://x/p1", page.get("link").getAsString());
		assertEquals("http://x/p.png", page.getAsJsonObject("picture").getAsJsonObject("data").get("url").getAsString());
		assertTrue(!page.has("fans"));

		// a later likes page whose paging has no cursors ends the paging with the likes read so far
		Graph.put(new JSONObject("{id:'fb3',likes:{'':{data:[{id:'p1'}],paging:{cursors:{after:'c2'}}},"
				+ "c2:{data:[{id:'p2'}],paging:{next:'http://x/me/likes?offset=2'}}}}"));
		AccessToken.setCurrentAccessToken(new AccessToken("tok3", "fb3", null, Long.MAX_VALUE));
		likes.set(null);
		calls.queryLikedStatus(likes::set);
		Wait.until(() -> likes.get() != null);
		assertEquals("[\"p1\",\"p2\"]", ids(likes.get().getAsJsonArray("data")));
	}

	private static String ids(JsonArray items) {
		JsonArray ids = new JsonArray();
		items.forEach(item -> ids.add(item.getAsJsonObject().get("id")));
		return ids.toString();
	}

	@Test
	public void playGamesConnectReplaysQueueThenScoresAndAchievements() throws Exception {
		Achievements.define("a1", "First", 0);
		Achievements.define("a2", "Steps", 5);
		Achievements.define("a3", "Secret", 0);
		AppUtils.saveValue("ACHIEVEMENT_LOG", "[{log_id:'1',type:'unlock',achievementId:'a1'},"
				+ "{log_id:'2',type:'increment',achievementId:'a2',val:3},{log_id:'3',type:'unlock',achievementId:'gone'}]");
		GoogleCalls calls = new GoogleCalls(host);
		List<String> unconnected = new ArrayList<>();
		calls.showLeaderboard("b1", () -> unconnected.add("board"));
		assertEquals(List.of("board"), unconnected);
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		List<Boolean> connected = new ArrayList<>();
		calls.connect(host, connected::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9001, shadowOf(host).getNextStartedActivityForResult().requestCode);
		shadowOf(AccountManager.get(host)).addAccount(new Account("ann@example.com", "com.google"));
		calls.handleActivityResult(9001, Activity.RESULT_OK, null);
		Wait.until(() -> AppUtils.getAchievementArray().size() == 1);
		assertEquals(List.of(true), connected);
		assertEquals("3", AppUtils.getAchievementArray().get(0).getAsJsonObject().get("log_id").getAsString());

		calls.revealAchievement("a3", "x");
		calls.setAchievementSteps("a2", 5, "y");
		AtomicReference<String> json = new AtomicReference<>();
		calls.loadAchievements(json::set);
		shadowOf(Looper.getMainLooper()).idle();
		JsonArray list = new Gson().fromJson(json.get(), JsonArray.class);
		assertEquals("[0,0,1]", states(list));
		assertEquals(5, list.get(1).getAsJsonObject().get("currentSteps").getAsInt());

		calls.submitScore("b1", 50);
		AtomicReference<Leaderboards.SubmitScoreResult> submitted = new AtomicReference<>();
		calls.submitScoreImmediate("b1", 30, submitted::set);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(submitted.get().getStatus().isSuccess());
		List<String> closed = new ArrayList<>();
		calls.showLeaderboard("b1", () -> closed.add("board"));
		ShadowActivity.IntentForResult board = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(50, board.intent.getBundleExtra("scores").getLong("ann@example.com"));
		calls.handleActivityResult(board.requestCode, Activity.RESULT_CANCELED, null);
		calls.showAchievements(host, () -> closed.add("achievements"));
		calls.handleActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("board", "achievements"), closed);
	}

	private static String states(JsonArray items) {
		JsonArray states = new JsonArray();
		items.forEach(item -> states.add(item.getAsJsonObject().get("state")));
		return states.toString();
	}
}
