// Stand-in for Google Play Games' RoomConfig: what a client asks the room server for (automatch,
// invitees or an invitation to accept) and the listeners that hear from the room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
    private static final String MIN = "min_automatch_players";
    private static final String MAX = "max_automatch_players";

    final RoomUpdateListener updateListener;
    final RealTimeMessageReceivedListener messageListener;
    final RoomStatusUpdateListener statusListener;
    final int autoMatchPlayers;
    final ArrayList<String> invitees;
    final String invitationId;

    private RoomConfig(Builder builder) {
        updateListener = builder.updateListener;
        messageListener = builder.messageListener;
        statusListener = builder.statusListener;
        autoMatchPlayers = builder.autoMatchCriteria == null ? 0 : builder.autoMatchCriteria.getInt(MIN);
        invitees = builder.invitees;
        invitationId = builder.invitationId;
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(MIN, minAutoMatchPlayers);
        criteria.putInt(MAX, maxAutoMatchPlayers);
        return criteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static final class Builder {
        private final RoomUpdateListener updateListener;
        private RealTimeMessageReceivedListener messageListener;
        private RoomStatusUpdateListener statusListener;
        private Bundle autoMatchCriteria;
        private final ArrayList<String> invitees = new ArrayList<>();
        private String invitationId;

        private Builder(RoomUpdateListener listener) {
            updateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            statusListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invitees.addAll(playerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String id) {
            invitationId = id;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
