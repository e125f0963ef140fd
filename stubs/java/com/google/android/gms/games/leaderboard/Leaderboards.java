// Stand-in for Google Play Games' Leaderboards API: keeps each player's best score per board in this
// process; the board screen's intent carries the board id and its scores (player id -> best).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private static final Map<String, Map<String, Long>> boards = new HashMap<>();

    public interface SubmitScoreResult extends Result {
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        record(client, leaderboardId, score);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
        record(client, leaderboardId, score);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        final Status status = record(client, leaderboardId, score);
        return new PendingResult<SubmitScoreResult>(() -> status);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score,
            String scoreTag) {
        return submitScoreImmediate(client, leaderboardId, score);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Bundle scores = new Bundle();
        synchronized (boards) {
            Map<String, Long> board = boards.get(leaderboardId);
            if (board != null) {
                for (Map.Entry<String, Long> entry : board.entrySet()) {
                    scores.putLong(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Intent(client.getContext(), GoogleApiActivity.class)
                .setAction("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId).putExtra("scores", scores);
    }

    private static Status record(GoogleApiClient client, String leaderboardId, long score) {
        String player = client.getAccountName();
        if (player == null) {
            return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
        }
        synchronized (boards) {
            Map<String, Long> board = boards.get(leaderboardId);
            if (board == null) {
                board = new HashMap<>();
                boards.put(leaderboardId, board);
            }
            Long best = board.get(player);
            if (best == null || score > best) {
                board.put(player, score);
            }
        }
        return new Status(GamesStatusCodes.STATUS_OK);
    }
}
