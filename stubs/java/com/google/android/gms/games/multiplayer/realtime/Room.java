// Stand-in for Google Play Games' Room: a snapshot of a real-time room as one of its members sees it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
    private final String roomId;
    private final ArrayList<Participant> participants;

    Room(String roomId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants) {
            ids.add(p.getParticipantId());
        }
        return ids;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    @Override
    public String toString() {
        return "Room{" + roomId + ", " + participants + "}";
    }
}
