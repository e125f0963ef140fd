package link.enjoy.sdk;

import java.util.ArrayList;
import java.util.List;

public class RewardLog {
    private List<RewardLogBean> rewardLogList = new ArrayList<>();

    public List<RewardLogBean> getRewardLogList() {
        return rewardLogList;
    }

    public static class RewardLogBean {
        private String transactionId;
        private String rewardId;
        private String adMark;
        private int rewardNum;

        public String getTransactionId() {
            return transactionId;
        }

        public String getRewardId() {
            return rewardId;
        }

        public String getAdMark() {
            return adMark;
        }

        public int getRewardNum() {
            return rewardNum;
        }
    }
}
