package link.enjoy.sdk;

public interface RewardListener {

    void onRewarded(RewardLog rewardLog);
}
