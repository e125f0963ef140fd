/*
 * Keeps a static registry of ad network wrappers keyed by type name and drives it for the rest of
 * the app. initAds builds each network whose resource strings are set, catching failures network
 * by network, and the lifecycle methods fan out to every registered network. showAnyAd and
 * hasReadyAd consult the AdManager's AdConfig. With weights, networks are ordered by weighted
 * random draws and the config's name picks the network tried first. Without weights, the order is
 * shuffled and the ADMOB_REWARD network is tried first; separate helpers show or test Chartboost
 * directly.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;

import com.fendedex.sdk.r.R;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdNetworks {

	private static final Logger logger = LoggerFactory
			.getLogger(AdNetworks.class);

	/**
	 * A TreeMap, so every loop over it runs in alphabetical type order; a type is present only if
	 * its init method found its settings and its constructor returned.
	 */
	private static Map<String, AdNetwork> adNetworks = new TreeMap<String, AdNetwork>();

	protected static String TAPJOY_TYPE = "TAPJOY";

	protected static String VUNGLE_TYPE = "VUNGLE";

	protected static String INMOBI_TYPE = "INMOBI";

	protected static String UNITY_TYPE = "UNITY";

	protected static String APPLOVIN_TYPE = "APPLOVIN";

	protected static String FLURRY_TYPE = "FLURRY";

	protected static String ADMOB_TYPE = "ADMOB";

	protected static String FYBER_TYPE = "FYBER";
	
	protected static String ADCOLONY_TYPE = "ADCOLONY";
	
	protected static String CHARTBOOST_TYPE = "CHARTBOOST";

	protected static String ADMOB_REWARD_TYPE = "ADMOB_REWARD";

	protected static String FACEBOOK_AD_TYPE = "FACEBOOK_AD";
	
	protected static String FACEBOOK_REWARD_TYPE = "FACEBOOK_REWARD";
	
	/**
	 * Shared source for the weighted draws in showAnyAd.
	 */
	private final static Random random = new Random();

	/**
	 * Lists the types initAds looks up; initAds sorts it in place because binarySearch needs
	 * sorted input.
	 */
	private static String[] allTypes = new String[] { TAPJOY_TYPE, VUNGLE_TYPE,
			INMOBI_TYPE, UNITY_TYPE, APPLOVIN_TYPE, FLURRY_TYPE, ADMOB_TYPE,
			FYBER_TYPE, ADCOLONY_TYPE, CHARTBOOST_TYPE, ADMOB_REWARD_TYPE,
			FACEBOOK_AD_TYPE, FACEBOOK_REWARD_TYPE };
	
	private static void initChartboost(Activity activity) {
		String appId = activity.getResources().getString(R.string.chartboost_appid);
		String appKey = activity.getResources().getString(R.string.chartboost_appkey);
		String adSetup = activity.getResources().getString(R.string.chartboost_adsetup);
		// Chartboost registers only with a non-blank app id and key and an ad setup string equal
		// to true, ignoring case.
		if (TextValidator.isNotBlank(appId) && TextValidator.isNotBlank(appKey) && "true".equalsIgnoreCase(adSetup)) {
			ChartboostAd chartboostAd = new ChartboostAd();
			adNetworks.put(CHARTBOOST_TYPE, chartboostAd);
		}
	}

	protected static int getAdWeight(final String adType) {
		return AdManager.getInstance().getAdWeight(adType);
	}

	protected static void initAds(Activity activity) {
		Arrays.sort(allTypes);
		if (Arrays.binarySearch(allTypes, VUNGLE_TYPE) > -1) {
			// Each network starts inside its own Throwable catch, so an Error or exception from
			// one is logged and the later ones still start, in the order written here.
			try {
				initVungle(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, UNITY_TYPE) > -1) {
			try {
				initUnity(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, FLURRY_TYPE) > -1) {
			try {
				initFlurry(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, ADMOB_TYPE) > -1) {
			try {
				initAdMob(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, FYBER_TYPE) > -1) {
			try {
				initFyber(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, ADCOLONY_TYPE) > -1) {
			try {
				initAdColony(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, CHARTBOOST_TYPE) > -1) {
			try {
				initChartboost(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, ADMOB_REWARD_TYPE) > -1) {
			try {
				logger.info("ads context 0:{}", activity);
				initAdmobReward(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, FACEBOOK_AD_TYPE) > -1) {
			try {
				initFacebook(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}

		if (Arrays.binarySearch(allTypes, FACEBOOK_REWARD_TYPE) > -1) {
			try {
				initFacebookReward(activity);
			} catch (Throwable e) {
				logger.warn("Exception", e);
			}
		}
	}

	private static void initFacebookReward(Activity activity) {
		String placementId = activity.getString(R.string.facebook_reward_placement_id);
		// A failing constructor is logged here and leaves the type unregistered.
		if (TextValidator.isNotBlank(placementId)) {
			try {
				FacebookRewardedAd facebookAd = new FacebookRewardedAd(activity, placementId);
				adNetworks.put(FACEBOOK_REWARD_TYPE, facebookAd);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}

		}
	}

	private static void initAdmobReward(Activity activity) {
		String unitId = activity.getString(R.string.admob_reward_unit_id);
		String appId = activity.getString(R.string.adcolony_appid);
		if (TextValidator.isNotBlank(unitId)) {
			try {
				logger.info("ads context x:{}", activity);
				AdMobRewardAd rewardAd = new AdMobRewardAd(activity, appId, unitId);
				adNetworks.put(ADMOB_REWARD_TYPE, rewardAd);
				logger.info("admob reward success");
			} catch (Exception e) {
				logger.warn("Exception", e);
			}

		}
	}

	private static void initFyber(final Activity activity) {
		final String appId = activity.getString(R.string.fyber_app_id);
		final String securityToken = activity.getString(R.string.fyber_key);
		if (TextValidator.isNotBlank(appId) && TextValidator.isNotBlank(securityToken)) {
			try {
				FyberAd fyberAd = new FyberAd(activity, appId, securityToken);
				adNetworks.put(FYBER_TYPE, fyberAd);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	/**
	 * Returns false when the type has no registered network or that network is not ready;
	 * otherwise it shows the network and returns true.
	 */
	protected static boolean startAdByType(final String adType) {
		logger.info("start ad by type:{}", adType);
		boolean started = false;
		AdNetwork adNetwork = adNetworks.get(adType);
		if (adNetwork == null) {
			return started;
		}

		if (adNetwork.isReady()) {
			adNetwork.show();
			started = true;
		}
		return started;
	}

	/**
	 * Same pattern as startAdByType, but using Chartboost's own availability and show calls.
	 */
	protected static boolean showChartboost() {
		boolean started = false;
		ChartboostAd chartboostAd = (ChartboostAd) adNetworks.get(CHARTBOOST_TYPE);
		if (chartboostAd == null) {
			return started;
		}

		if (chartboostAd.isAdAvailable()) {
			chartboostAd.showAd();
			started = true;
		}
		return started;
	}

	protected static boolean isChartboostReady() {
		ChartboostAd chartboostAd = (ChartboostAd) adNetworks.get(CHARTBOOST_TYPE);
		// A missing Chartboost registration reads as not ready.
		return chartboostAd == null ? false : chartboostAd.isAdAvailable();
	}

	protected static boolean showChartboostInterstitial() {
		boolean started = false;
		ChartboostAd chartboostAd = (ChartboostAd) adNetworks.get(CHARTBOOST_TYPE);
		if (chartboostAd == null) {
			return started;
		}

		if (chartboostAd.isInterstitialAvailable()) {
			chartboostAd.showInterstitial();
			started = true;
		}
		return started;
	}

	protected static boolean isChartboostInterstitialReady() {
		ChartboostAd chartboostAd = (ChartboostAd) adNetworks.get(CHARTBOOST_TYPE);
		return chartboostAd == null ? false : chartboostAd.isInterstitialAvailable();
	}
	
	protected static boolean isAdReady(final String adType) {
		AdNetwork adNetwork = adNetworks.get(adType);
		return adNetwork == null ? false : adNetwork.isReady();
	}

	/**
	 * With configured weights, any configured type counts, ADMOB and FACEBOOK_AD included; with no
	 * weights or an empty map, every registered network except those two types is checked.
	 */
	protected static boolean hasReadyAd() {
		Map<String, Integer> weights = null;
		AdConfig adConfig = AdManager.getInstance().getAdConfig();
		if (adConfig != null) {
			weights = adConfig.getWeights();
		}
		if (weights != null && weights.size() > 0) {
			for (String key : weights.keySet()) {
				AdNetwork adNetwork = adNetworks.get(key);
				if (adNetwork != null && adNetwork.isReady()) return true;
			}
			// A config whose types are all unregistered or not ready yields false without looking
			// at the other networks.
			return false;
		}
		List<Entry<String, AdNetwork>> adApplist = new ArrayList<Entry<String, AdNetwork>>(
				adNetworks.entrySet());
		for (Entry<String, AdNetwork> entry : adApplist) {
			logger.info("list ads:{} {}", entry.getKey(), ADMOB_TYPE.equalsIgnoreCase(entry.getKey()));
			if (!ADMOB_TYPE.equalsIgnoreCase(entry.getKey()) && !FACEBOOK_AD_TYPE.equalsIgnoreCase(entry.getKey()) && entry.getValue().isReady()) {
				return true;
			}
		}
		return false;
	}

	protected static boolean showAnyAd() {
		// Insertion order here is the order in which networks are tried.
		Map<String, AdNetwork> orderedAdApplist = new LinkedHashMap<String, AdNetwork>();
		logger.info("adAppList size:{}", adNetworks.size());

		Map<String, Integer> weights = null;
		AdConfig adConfig = AdManager.getInstance().getAdConfig();
		String preferredType = null;
		if (adConfig != null && adConfig.getWeights() != null
				&& adConfig.getWeights().size() > 0) {
			// Copied because the draw loop removes entries, which would otherwise empty the
			// config's own map.
			weights = new LinkedHashMap<String, Integer>(
					adConfig.getWeights());
			// The config name becomes the preferred type only when weights exist; otherwise
			// preferredType stays null.
			preferredType = adConfig.getName();
		}
		if (weights == null || weights.size() <= 0) {
			List<Entry<String, AdNetwork>> adApplist = new ArrayList<Entry<String, AdNetwork>>(
					adNetworks.entrySet());
			// Without weights, every registered network gets a uniformly random place.
			Collections.shuffle(adApplist);
			for (Entry<String, AdNetwork> entry : adApplist) {
				orderedAdApplist.put(entry.getKey(), entry.getValue());
			}
		} else {
			// order the networks by repeated draws weighted by their configured share
			while (weights.size() > 0) {
				try {
					// Zero and negative weights stay out of the tree; when no remaining type has a
					// positive weight, total stays 0 and the draw takes the first remaining key
					// instead, as nextInt(0) would throw.
					int total = 0;
					// Example: weights A=3, B=0, C=1 give running totals 3 for A and 4 for C.
					// nextInt(4) yields 0 to 3, and higherEntry maps 0, 1 and 2 to key 3, so A
					// wins with chance 3/4, while 3 maps to key 4 for C at 1/4.
					TreeMap<Integer, String> weightTree = new TreeMap<Integer, String>();
					for (Entry<String, Integer> entry : weights.entrySet()) {
						if (entry.getValue() > 0) {
							total += entry.getValue();
							weightTree.put(total, entry.getKey());
						}
					}
					// networks without weight follow the weighted ones, in their configured order
					Entry<Integer, String> randomEntry = total > 0 ? weightTree.higherEntry(random.nextInt(total))
							: new SimpleEntry<Integer, String>(0, weights.keySet().iterator().next());
					// The drawn type leaves the map whether or not it is registered, so each round
					// shrinks the map and the loop ends; an unregistered type adds nothing to the
					// order.
					weights.remove(randomEntry.getValue());
					AdNetwork adNetwork = adNetworks.get(randomEntry.getValue());
					if (adNetwork != null) {
						orderedAdApplist.put(randomEntry.getValue(), adNetwork);
					}
				} catch (Exception e) {
					// Any failure, such as a null weight failing to unbox, stops the draws and
					// keeps the order built so far.
					logger.warn("Exception", e);
					break;
				}
			}
		}
		
		AdNetwork preferredAd = null;
		// A name for an unregistered type finds nothing, and the loop below decides alone.
		if (preferredType != null)
			preferredAd = adNetworks.get(preferredType);
		else
			preferredAd = adNetworks.get(ADMOB_REWARD_TYPE);
		// The preferred network is shown even when its type is ADMOB or FACEBOOK_AD, which the
		// loop below never shows.
		if (preferredAd != null && preferredAd.isReady()) {
			preferredAd.show();
			return true;
		}
		for (Entry<String, AdNetwork> entry : orderedAdApplist.entrySet()) {
			logger.info("list ads:{} {}", entry.getKey(), ADMOB_TYPE.equalsIgnoreCase(entry
					.getKey()));
			// These two types are passed over; a network that throws is logged and skipped so the
			// next one gets its turn.
			if (!ADMOB_TYPE.equalsIgnoreCase(entry.getKey()) && !FACEBOOK_AD_TYPE.equalsIgnoreCase(entry
					.getKey())) {
				try {
					AdNetwork adNetwork = entry.getValue();
					if (adNetwork.isReady()) {
						logger.info("start ads:{}", entry.getKey());
						adNetwork.show();
						return true;
					}
				} catch (Exception e) {
					logger.warn("Exception", e);
				}
			}
		}
		return false;
	}

	private static void initFacebook(Activity activity) {
		String placementId = activity.getResources().getString(
				R.string.facebook_placement_id);
		if (TextValidator.isNotBlank(placementId)) {
			FacebookInterstitialAd facebookInterstitialAd = new FacebookInterstitialAd(
					activity, placementId);
			adNetworks.put(FACEBOOK_AD_TYPE, facebookInterstitialAd);
		}
	}

	private static void initUnity(final Activity activity) {
		final String gameID = activity.getResources().getString(
				R.string.unity_gameid);
		if (TextValidator.isNotBlank(gameID)) {
			UnityAd unityAd = new UnityAd(activity, gameID);
			adNetworks.put(UNITY_TYPE, unityAd);
		}
	}

	private static void initVungle(final Activity activity) {
		try {
			String id = activity.getResources().getString(R.string.vungle_app_id);
			if (TextValidator.isNotBlank(id)) {
				VungleAd vungleAd = new VungleAd(activity, activity
						.getResources().getString(R.string.vungle_app_id));
				adNetworks.put(VUNGLE_TYPE, vungleAd);
			}
		} catch (Error e) {
			// Errors are logged here at error level and do not reach the Throwable catch in
			// initAds.
			logger.error("Error", e);
		}
	}

	private static void initFlurry(final Activity activity) {
		final String key = activity.getResources().getString(
				R.string.flurry_project_key);
		final String adSpace = activity.getResources().getString(
				R.string.flurry_adspace);
		if (TextValidator.isNotBlank(key) && TextValidator.isNotBlank(adSpace)) {
			FlurryAd flurryAd = new FlurryAd(activity, key, adSpace);
			adNetworks.put(FLURRY_TYPE, flurryAd);
		}
	}

	private static void initAdColony(final Activity activity) {
		final String appid = activity.getString(R.string.adcolony_appid);
		final String zone = activity.getString(R.string.adcolony_zone);

		if (TextValidator.isNotBlank(appid) && TextValidator.isNotBlank(zone)) {
			AdColonyAd adColonyAd = new AdColonyAd(activity, appid, zone);
			adNetworks.put(ADCOLONY_TYPE, adColonyAd);
		}
	}

	private static void initAdMob(final Activity activity) {
		final String id = activity.getResources().getString(R.string.admob_unit_id);
		if (TextValidator.isNotBlank(id)) {
			AdMobInterstitialAd adMobAd = new AdMobInterstitialAd(activity, id);
			adNetworks.put(ADMOB_TYPE, adMobAd);
		}

	}

	protected static void pauseAds(final Activity activity) {
		// Each fan-out loops over a copy of the values, so a registration during a callback cannot
		// disturb the loop, and catches per network so one failure does not skip the rest.
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			try {
				adNetwork.pause(activity);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	protected static void destroyAds(final Activity activity) {
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			try {
				adNetwork.destroy(activity);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	protected static void resumeAds(final Activity activity) {
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			try {
				adNetwork.resume(activity);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	protected static void onActivityResult(final Activity activity,
			int requestCode, int resultCode, Intent data) {
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			try {
				adNetwork.onActivityResult(activity, requestCode, resultCode, data);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	protected static void createAds(final Activity activity) {
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			try {
				adNetwork.create(activity);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
		}
	}

	protected static void refreshAds(final Activity activity) {
		List<AdNetwork> adLists = new ArrayList<AdNetwork>(adNetworks.values());
		for (AdNetwork adNetwork : adLists) {
			// Elapsed milliseconds per network are logged at debug level, failures included.
			long begin = System.currentTimeMillis();
			try {
				adNetwork.refresh(activity);
			} catch (Exception e) {
				logger.warn("Exception", e);
			}
			long end = System.currentTimeMillis();
			logger.debug("costtime {}:{}", adNetwork.getClass().getName(),
					(end - begin));
		}
	}

}
