package com.fendedex.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendedex.sdk.r.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.FileServer;
import testsupport.Wait;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private StandInServer server;
	private final AtomicReference<Object[]> result = new AtomicReference<>();
	private File file;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		Context app = RuntimeEnvironment.getApplication();
		AppUtils.initContext(app);
		// the game fetched the app info at start-up; it names the resource file on the stand-in
		ServerAppInfo info = AppUtils.getExecutor().submit(AppUtils::getServerAppInfo).get(20, TimeUnit.SECONDS);
		info.resData = server.base + FileServer.RESOURCE;
		file = new File(StorageUtils.getObbDirectory(app), HashUtils.md5(info.resData.getBytes()));
		file.delete();
		new File(file.getPath() + ".dsdl").delete();
		AppUtils.setRecDownloadCallback((ok, paths) -> result.set(new Object[] {ok, paths}));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void activityDownloadsOnWifiResumesAfterBreakAndSkipsCompleteFile() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		server.files.breakAfter = FileServer.SIZE / 2;
		Activity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		assertEquals(null, ShadowDialog.getLatestDialog());
		Wait.until(() -> result.get() != null);
		assertDownloaded();
		assertTrue(((ProgressBar) activity.findViewById(R.id.download_progress)).getProgress() >= 40);
		assertEquals("resumed where it broke", FileServer.SIZE, server.files.bytesSent.get());

		result.set(null);
		Robolectric.buildActivity(DownloadActivity.class).setup();
		Wait.until(() -> result.get() != null);
		assertDownloaded();
		assertEquals("complete file not fetched again", FileServer.SIZE, server.files.bytesSent.get());
	}

	@Test
	public void resumeFromAHostThatIgnoresTheRangeKeepsOnlyTheWholeFile() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		server.files.breakAfter = FileServer.SIZE / 2;
		server.files.ignoreRange = true;
		Robolectric.buildActivity(DownloadActivity.class).setup();
		Wait.until(() -> result.get() != null);
		assertDownloaded();
	}

	@Test
	public void downloadWithoutAListenerStillWritesTheFile() throws Exception {
		HttpClient.downloadWithRetry(server.base + FileServer.RESOURCE, file.getParent(), file.getName(), null, null);
		assertArrayEquals(server.files.data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void dialogOverGameAsksOnMobileThenDownloadsWithProgress() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		server.files.breakAfter = FileServer.SIZE / 3;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadDailog dialog = new DownloadDailog(game);
		List<String> texts = new ArrayList<>();
		((TextView) dialog.findViewById(R.id.http_status_text)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		dialog.show();
		assertMessage(R.string.phone_network_status_mobile_msg);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		Wait.until(() -> result.get() != null);
		assertDownloaded();
		assertFalse(dialog.isShowing());
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("0\\.\\d\\dMB /1\\.50MB")));
		assertEquals(FileServer.SIZE, server.files.bytesSent.get());
	}

	@Test
	public void noNetworkOffersRetryThatGoesOnOnceConnected() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(DownloadActivity.class).setup();
		assertMessage(R.string.phone_network_status_none_msg);
		network(ConnectivityManager.TYPE_WIFI);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		Wait.until(() -> result.get() != null);
		assertDownloaded();
	}

	@Test
	public void failingDownloadRetriesThenCancelReportsFalseOnBothScreens() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		AppUtils.getServerAppInfo().resData = server.base + "files/missing.zip";
		Robolectric.buildActivity(DownloadActivity.class).setup();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertMessage(R.string.network_fail);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		Wait.until(() -> result.get() != null);
		assertEquals(false, result.get()[0]);

		result.set(null);
		new DownloadDailog(Robolectric.buildActivity(Activity.class).setup().get()).show();
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
		assertMessage(R.string.network_fail);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		Wait.until(() -> result.get() != null);
		assertEquals(false, result.get()[0]);
	}

	private void network(int type) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void assertMessage(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(dialog.getContext().getString(id), ((TextView) dialog.findViewById(R.id.msg_text)).getText());
	}

	private void assertDownloaded() throws Exception {
		assertEquals(true, result.get()[0]);
		assertArrayEquals(new String[] {file.getPath()}, (String[]) result.get()[1]);
		assertArrayEquals(server.files.data, Files.readAllBytes(file.toPath()));
	}
}
