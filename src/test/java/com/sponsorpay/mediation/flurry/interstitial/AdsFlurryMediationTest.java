package com.sponsorpay.mediation.flurry.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.SPMediationEventListener;
import com.sponsorpay.mediation.flurry.FlurryMediationAdapter;
import com.sponsorpay.mediation.flurry.mbe.FlurryVideoMediationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsFlurryMediationTest {
	private final List<String> events = new ArrayList<String>();

	private final SPMediationEventListener recorder = new SPMediationEventListener() {
		@Override
		public void onMediationEvent(String network, String event) {
			events.add(network + " " + event);
		}
	};

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void adSpaces(String interstitial, String video) {
		Map<String, Object> flurry = new HashMap<String, Object>();
		flurry.put("interstitial.ad.name.space", interstitial);
		flurry.put("ad.name.space", video);
		SPMediationConfigurator.configurations.put("Flurry", flurry);
	}

	@Test
	public void interstitialIsFetchedShownAndReported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		adSpaces("flurry-interstitial", null);
		FlurryMediationInterstitialAdapter adapter = new FlurryMediationInterstitialAdapter(
				new FlurryMediationAdapter(), activity);
		adapter.listener = recorder;
		idle();
		adapter.a((Context) activity);
		adapter.a(activity);
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		adapter.a(activity);
		assertEquals(Arrays.asList("Flurry available", "Flurry available", "Flurry impression", "Flurry close",
				"Flurry available", "Flurry show_error NO_INTERNET_CONNECTION"), events);

		adSpaces(null, null);
		new FlurryMediationInterstitialAdapter(new FlurryMediationAdapter(), activity).listener = recorder;
		idle();
		assertEquals("Flurry fill_error FILL_FAILED", events.get(events.size() - 1));
	}

	@Test
	public void videoIsValidatedPlayedAndReported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SponsorPay.start("fyber-app", null, "fyber-security-token", activity);
		adSpaces(null, "flurry-video");
		FlurryVideoMediationAdapter adapter = new FlurryVideoMediationAdapter(new FlurryMediationAdapter(), activity);
		adapter.listener = recorder;
		idle();
		adapter.videosAvailable(activity);
		adapter.startVideo(activity);
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(Arrays.asList("Flurry SPTPNValidationSuccess", "Flurry SPTPNValidationSuccess", "Flurry started",
				"Flurry completed", "Flurry closed", "Flurry SPTPNValidationSuccess"), events);

		adSpaces(null, null);
		new FlurryVideoMediationAdapter(new FlurryMediationAdapter(), activity).listener = recorder;
		idle();
		assertEquals("Flurry SPTPNValidationNoVideoAvailable", events.get(events.size() - 1));
	}
}
