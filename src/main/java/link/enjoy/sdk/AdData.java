/*
 * Gson model of one ad configuration from the server, also written back to JSON as the cached
 * copy. Field names and SerializedName values therefore fix both the wire format and the cache
 * format. Besides ids and type strings it carries the ads listed under the "default" key, an
 * orientation that AdLoader copies into AppInfo, and the reward settings used by the games list.
 */
package link.enjoy.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class AdData {
    private String actionId;
    private String orientation;
    private String ctype;
    private boolean rewardAction;
    @SerializedName("currency_id")
    private String currencyId;
    private AdMap adMap;
    private RewardConfig rewardConfig;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public AdMap getAdMap() {
        return adMap;
    }

    public void setAdMap(AdMap adMap) {
        this.adMap = adMap;
    }

    public boolean isRewardAction() {
        return rewardAction;
    }

    public void setRewardAction(boolean rewardAction) {
        this.rewardAction = rewardAction;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    /**
     * Declared apart from the other fields but serialized the same way under its own name.
     */
    private String campaignId;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public class AdMap {
        /**
         * The JSON key is a Java keyword, so the field gets another name and is mapped back here.
         */
        @SerializedName("default")
        private List<AdBean> defaultX;

        public List<AdBean> getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(List<AdBean> defaultX) {
            this.defaultX = defaultX;
        }
    }

    /**
     * Describes the reward shown with each ad. rewardSrc is the image URL for the coin icon.
     * hasNum chooses between each ad's rewardNum, with the multiplier label visible, and the
     * reward name alone.
     */
    public class RewardConfig {
        @SerializedName("reward_id")
        private String rewardId;
        @SerializedName("reward_src")
        private String rewardSrc;

        @SerializedName("has_num")
        private boolean hasNum;

        @SerializedName("name")
        private String name;

        public String getRewardId() {
            return rewardId;
        }

        public void setRewardId(String rewardId) {
            this.rewardId = rewardId;
        }

        public String getRewardSrc() {
            return rewardSrc;
        }

        public void setRewardSrc(String rewardSrc) {
            this.rewardSrc = rewardSrc;
        }

        public boolean isHasNum() {
            return hasNum;
        }

        public void setHasNum(boolean hasNum) {
            this.hasNum = hasNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
