package link.enjoy.sdk;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();
    private String appId;
    private String orientation;

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * 竖屏: 除非服务器配置为横屏
     */
    public static boolean isVertical() {
        return !"landscape".equals(instance.orientation);
    }
}
