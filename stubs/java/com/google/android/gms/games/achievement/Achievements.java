// Stand-in for Google Play Games' Achievements API. The game's achievements are declared with
// define() (the Play Console's part); each player's progress is kept in this process, starting hidden.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements {
    private static final Map<String, Achievement> definitions = new LinkedHashMap<>();
    private static final Map<String, Map<String, Achievement>> players = new HashMap<>();

    public interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    public interface UpdateAchievementResult extends Result {
    }

    /** Declares an achievement of the game; totalSteps > 0 makes it incremental. */
    public static synchronized void define(String achievementId, String name, int totalSteps) {
        definitions.put(achievementId, new Achievement(achievementId, name, totalSteps));
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        final Status status;
        final List<Achievement> list = new ArrayList<>();
        synchronized (Achievements.class) {
            Map<String, Achievement> table = table(client);
            status = new Status(table == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK);
            if (table != null) {
                for (Achievement achievement : table.values()) {
                    list.add(achievement.copy());
                }
            }
        }
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
            @Override
            public AchievementBuffer getAchievements() {
                return new AchievementBuffer(list);
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleApiActivity.class)
                .setAction("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
        return update(client, id, 0, 0);
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(client, id, 1, 0);
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, 2, numSteps);
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, 3, numSteps);
    }

    private static Map<String, Achievement> table(GoogleApiClient client) {
        String player = client.getAccountName();
        if (player == null) {
            return null;
        }
        Map<String, Achievement> table = players.get(player);
        if (table == null) {
            table = new LinkedHashMap<>();
            players.put(player, table);
        }
        for (Achievement definition : definitions.values()) {
            if (!table.containsKey(definition.achievementId)) {
                table.put(definition.achievementId, definition.copy());
            }
        }
        return table;
    }

    /** op: 0 reveal, 1 unlock, 2 increment, 3 set steps. */
    private static synchronized PendingResult<UpdateAchievementResult> update(GoogleApiClient client, String id, int op, int steps) {
        Map<String, Achievement> table = table(client);
        Achievement achievement = table == null ? null : table.get(id);
        int code = GamesStatusCodes.STATUS_OK;
        if (table == null) {
            code = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
        } else if (achievement == null) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
        } else if (op >= 2 && achievement.totalSteps <= 0) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
        } else {
            if (op == 0 && achievement.state == Achievement.STATE_HIDDEN) {
                achievement.state = Achievement.STATE_REVEALED;
            } else if (op == 1) {
                achievement.state = Achievement.STATE_UNLOCKED;
            } else if (op >= 2) {
                int target = op == 2 ? achievement.currentSteps + steps : Math.max(achievement.currentSteps, steps);
                achievement.currentSteps = Math.min(target, achievement.totalSteps);
                if (achievement.currentSteps == achievement.totalSteps) {
                    achievement.state = Achievement.STATE_UNLOCKED;
                } else if (achievement.state == Achievement.STATE_HIDDEN) {
                    achievement.state = Achievement.STATE_REVEALED;
                }
            }
            achievement.lastUpdatedTimestamp = System.currentTimeMillis();
        }
        final Status status = new Status(code);
        return new PendingResult<UpdateAchievementResult>(() -> status);
    }
}
