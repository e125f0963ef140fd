// Stand-in for Google Play Games' RealTimeMultiplayer: a room server living in this process, so clients
// (each signed in as its own player) meet in rooms and exchange bytes. Automatch pairs clients asking
// for the same number of players; invitees find the room in their inbox and join it. A room connects
// when full; a connected room left with one member disconnects it. Listeners hear on the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealTimeMultiplayer {
    /** Answer when the room or invitation is unknown. */
    public static final int STATUS_INVALID_ROOM = 7002;

    public interface ReliableMessageSentCallback {
    }

    private final List<ServerRoom> rooms = new ArrayList<>();
    private int lastId;

    private static class Member {
        final Participant participant;
        final GoogleApiClient client;
        final RoomConfig config;

        Member(Participant participant, GoogleApiClient client, RoomConfig config) {
            this.participant = participant;
            this.client = client;
            this.config = config;
        }
    }

    private static class ServerRoom {
        final String id;
        final int size;
        final int autoMatchPlayers;
        final List<String> invitees;
        final List<Member> members = new ArrayList<>();
        boolean connected;

        ServerRoom(String id, int size, int autoMatchPlayers, List<String> invitees) {
            this.id = id;
            this.size = size;
            this.autoMatchPlayers = autoMatchPlayers;
            this.invitees = invitees;
        }

        Room snapshot() {
            ArrayList<Participant> participants = new ArrayList<>();
            for (Member m : members) {
                participants.add(m.participant);
            }
            return new Room(id, participants);
        }

        Member member(GoogleApiClient client) {
            for (Member m : members) {
                if (m.client == client) {
                    return m;
                }
            }
            return null;
        }
    }

    public synchronized void create(GoogleApiClient client, RoomConfig config) {
        ServerRoom room = null;
        if (config.invitees.isEmpty()) {
            for (ServerRoom r : rooms) {
                if (!r.connected && r.invitees.isEmpty() && r.autoMatchPlayers == config.autoMatchPlayers
                        && r.members.size() < r.size && r.member(client) == null) {
                    room = r;
                    break;
                }
            }
        }
        if (room == null) {
            room = new ServerRoom("room-" + (++lastId), 1 + config.invitees.size() + config.autoMatchPlayers,
                    config.autoMatchPlayers, new ArrayList<>(config.invitees));
            rooms.add(room);
            for (String invitee : config.invitees) {
                Games.Invitations.deliver(invitee, new Invitation(room.id));
            }
        }
        Member member = enter(room, client, config);
        final Room snapshot = room.snapshot();
        final RoomUpdateListener listener = member.config.updateListener;
        post(new Runnable() {
            public void run() {
                listener.onRoomCreated(GamesStatusCodes.STATUS_OK, snapshot);
            }
        });
        connectIfFull(room);
    }

    public synchronized void join(GoogleApiClient client, RoomConfig config) {
        final String playerId = Games.Players.getCurrentPlayerId(client);
        ServerRoom room = find(config.invitationId);
        final RoomUpdateListener listener = config.updateListener;
        if (room == null || room.connected || !room.invitees.contains(playerId)) {
            post(new Runnable() {
                public void run() {
                    listener.onJoinedRoom(STATUS_INVALID_ROOM, null);
                }
            });
            return;
        }
        Games.Invitations.remove(playerId, room.id);
        enter(room, client, config);
        final Room snapshot = room.snapshot();
        post(new Runnable() {
            public void run() {
                listener.onJoinedRoom(GamesStatusCodes.STATUS_OK, snapshot);
            }
        });
        connectIfFull(room);
    }

    public synchronized void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        ServerRoom room = find(roomId);
        Member member = room == null ? null : room.member(client);
        if (member != null) {
            room.members.remove(member);
            final Room snapshot = room.snapshot();
            final List<String> left = Collections.singletonList(member.participant.getParticipantId());
            final boolean drop = room.connected && room.members.size() < 2;
            for (Member m : room.members) {
                final RoomStatusUpdateListener status = m.config.statusListener;
                post(new Runnable() {
                    public void run() {
                        status.onPeerLeft(snapshot, left);
                        if (drop) {
                            status.onDisconnectedFromRoom(snapshot);
                        }
                    }
                });
            }
            if (room.members.isEmpty()) {
                rooms.remove(room);
                for (String invitee : room.invitees) {
                    Games.Invitations.remove(invitee, room.id);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    public synchronized void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
            byte[] messageData, String roomId, String recipientParticipantId) {
        ServerRoom room = find(roomId);
        Member sender = room == null ? null : room.member(client);
        Member recipient = null;
        for (Member m : room == null ? new ArrayList<Member>() : room.members) {
            if (m.participant.getParticipantId().equals(recipientParticipantId)) {
                recipient = m;
            }
        }
        if (sender != null && recipient != null && room.connected) {
            final RealTimeMessageReceivedListener receiver = recipient.config.messageListener;
            final RealTimeMessage message = new RealTimeMessage(messageData.clone());
            post(new Runnable() {
                public void run() {
                    receiver.onRealTimeMessageReceived(message);
                }
            });
        }
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                .putExtra("room_id", room.getRoomId()).putExtra("min_participants", minParticipantsToStart);
    }

    private Member enter(ServerRoom room, GoogleApiClient client, RoomConfig config) {
        Member member = new Member(new Participant(String.format("p_%05d", ++lastId), Games.Players.getCurrentPlayerId(client)), client, config);
        final List<String> joined = Collections.singletonList(member.participant.getParticipantId());
        room.members.add(member);
        final Room snapshot = room.snapshot();
        for (Member m : room.members) {
            final RoomStatusUpdateListener status = m.config.statusListener;
            if (m != member) {
                post(new Runnable() {
                    public void run() {
                        status.onPeerJoined(snapshot, joined);
                    }
                });
            }
        }
        return member;
    }

    private void connectIfFull(ServerRoom room) {
        if (room.members.size() < room.size) {
            return;
        }
        room.connected = true;
        final Room snapshot = room.snapshot();
        for (Member m : room.members) {
            final RoomStatusUpdateListener status = m.config.statusListener;
            final RoomUpdateListener update = m.config.updateListener;
            post(new Runnable() {
                public void run() {
                    status.onConnectedToRoom(snapshot);
                    update.onRoomConnected(GamesStatusCodes.STATUS_OK, snapshot);
                }
            });
        }
    }

    private ServerRoom find(String roomId) {
        for (ServerRoom r : rooms) {
            if (r.id.equals(roomId)) {
                return r;
            }
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
