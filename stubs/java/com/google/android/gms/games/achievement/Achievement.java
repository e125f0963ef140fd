// Stand-in for Google Play Games' Achievement: one player's state of one achievement.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    final String achievementId;
    final String name;
    final int totalSteps;
    int state = STATE_HIDDEN;
    int currentSteps;
    long lastUpdatedTimestamp;

    Achievement(String achievementId, String name, int totalSteps) {
        this.achievementId = achievementId;
        this.name = name;
        this.totalSteps = totalSteps;
    }

    Achievement copy() {
        Achievement copy = new Achievement(achievementId, name, totalSteps);
        copy.state = state;
        copy.currentSteps = currentSteps;
        copy.lastUpdatedTimestamp = lastUpdatedTimestamp;
        return copy;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public int getState() {
        return state;
    }

    public String getRevealedImageUrl() {
        return null;
    }

    public String getUnlockedImageUrl() {
        return null;
    }

    public long getXpValue() {
        return 0;
    }

    public int getType() {
        return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public String getFormattedCurrentSteps() {
        return String.valueOf(currentSteps);
    }

    public String getFormattedTotalSteps() {
        return String.valueOf(totalSteps);
    }
}
