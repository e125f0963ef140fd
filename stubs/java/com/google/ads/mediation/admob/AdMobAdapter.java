// Stand-in for Google Mobile Ads' AdMob mediation adapter: only its class is named (network extras key).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
