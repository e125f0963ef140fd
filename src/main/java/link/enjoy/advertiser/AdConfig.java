package link.enjoy.advertiser;

import android.location.Address;

class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private String appId;
    // 包名即上报的bundle
    private String packageName;
    private Address address;

    static AdConfig getInstance() {
        return instance;
    }

    String getAppId() {
        return appId;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    String getBundleId() {
        return packageName;
    }

    Address getAddress() {
        return address;
    }

    void setAddress(Address address) {
        this.address = address;
    }
}
