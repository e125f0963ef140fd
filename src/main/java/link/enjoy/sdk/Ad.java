/*
 * Contract for one ad placement: load, check availability, show, destroy.
 */
package link.enjoy.sdk;

public interface Ad {
    void show();

    void show(String unitId);

    boolean hasAd();

    void loadAd();

    void destroy();

    String getPlacementId();
}
