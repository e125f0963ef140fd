// Stand-in for Google Play Games' Invitations API: each player's inbox of room invitations, kept in this
// process. The inbox screen's intent carries the player's invitations under EXTRA_INVITATIONS.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Invitations {
    public static final String EXTRA_INVITATIONS = "invitations";

    private final Map<String, ArrayList<Invitation>> inboxes = new HashMap<>();

    public synchronized Intent getInvitationInboxIntent(GoogleApiClient client) {
        ArrayList<Invitation> inbox = inboxes.get(Games.Players.getCurrentPlayerId(client));
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
                .putParcelableArrayListExtra(EXTRA_INVITATIONS, inbox == null ? new ArrayList<Invitation>() : new ArrayList<>(inbox));
    }

    /** Called by the room server when a room invites the player. */
    public synchronized void deliver(String playerId, Invitation invitation) {
        if (!inboxes.containsKey(playerId)) {
            inboxes.put(playerId, new ArrayList<Invitation>());
        }
        inboxes.get(playerId).add(invitation);
    }

    /** Called by the room server when the invitation is accepted or its room is gone. */
    public synchronized void remove(String playerId, String invitationId) {
        ArrayList<Invitation> inbox = inboxes.get(playerId);
        for (int i = inbox == null ? -1 : inbox.size() - 1; i >= 0; i--) {
            if (inbox.get(i).getInvitationId().equals(invitationId)) {
                inbox.remove(i);
            }
        }
    }
}
