/*
 * Callbacks an ad placement uses to report loading, failure and clicks.
 */
package link.enjoy.sdk;

public interface AdListener {

    void onAdLoaded(String placementId);

    void onError(String placementId, AdError adError);

    void onAdClicked(String adMark);
}
