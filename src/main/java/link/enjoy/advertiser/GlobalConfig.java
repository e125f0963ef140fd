package link.enjoy.advertiser;

public class GlobalConfig {
    public final static int SDK_VERSION_CODE = 0x1;
    public final static String SDK_VERSION_NAME = "1.0.0";

    public static final String SP_NAME = "enjoy_advertiser_info";

    // enjoy 广告服务器地址 (配置, 墙广告, 奖励, 点击, 事件上报)
    public static String serverUrl = "https://sdk.adserver.example/";

}
