// Stand-in for Google Play Games' RoomStatusUpdateListener (the events the room server sends).
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {
    void onPeerJoined(Room room, List<String> participantIds);

    void onPeerLeft(Room room, List<String> participantIds);

    void onConnectedToRoom(Room room);

    void onDisconnectedFromRoom(Room room);
}
