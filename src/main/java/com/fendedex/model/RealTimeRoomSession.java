/*
 * Represents one joined real-time room as a Connection. The owning client builds it after the
 * waiting room succeeds and flips its ready state when the room is left. Host role comes from a
 * fixed flag while one is set, and otherwise from the sorted participant ids. Outgoing data is
 * queued on a shared single thread and sent reliably to every other participant.
 */
package com.fendedex.model;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RealTimeRoomSession implements Connection {
	private static final Logger logger = LoggerFactory.getLogger(RealTimeRoomSession.class);
	// one sender thread, so messages leave in the order the game sent them
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	private Room room;
	private String selfParticipantId;
	private GoogleApiClient client;
	private boolean ready = false;
	private Boolean hostFlag;
	private RealTimeRoomClient owner;

	public RealTimeRoomSession(Room room, GoogleApiClient client, RealTimeRoomClient owner,Boolean hostFlag) {
		this.room = room;
		this.client = client;
		// The current player's id is mapped to this room's participant id, which is used to skip
		// self when sending and to decide the host.
		this.selfParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(client));
		this.owner = owner;
		this.hostFlag = hostFlag;
	}

	/**
	 * Clearing readiness also drops the fixed host flag, so a later isHost falls back to
	 * participant-id order.
	 */
	public void setReady(boolean flag) {
		if ( !flag ) {
			hostFlag = null;
		}
		ready = flag;
	}

	@Override
	public boolean isHost() {
		if ( hostFlag != null ) {
			logger.warn("isHost is {}",hostFlag);
			return hostFlag;
		}
		// Without a fixed role, the lowest participant id is the host.
		Set<String> idSet = new TreeSet<String>(room.getParticipantIds());
		logger.warn("idSet is {}",idSet);
		// An empty participant list means nobody is host.
		if ( idSet.size() == 0 ) return false;
		logger.warn("host id:{} {}",idSet.iterator().next(),selfParticipantId);
		return idSet.iterator().next().equals(selfParticipantId);
	}

	@Override
	public boolean isConnected() {
		return ready;
	}

	@Override
	public boolean isBusy() {
		return ready;
	}

	@Override
	public void disconnect() {
		// The owner is the update listener, so its onLeftRoom runs afterwards and marks this
		// session not ready.
		Games.RealTimeMultiplayer.leave(client,owner,room.getRoomId());
	}

	@Override
	public void sendMessage(final byte[] data) {
		Runnable runnable = new Runnable() {
			public void run() {
				
				// This reads the participants of the room captured at construction, on the sender
				// thread, and sends one reliable message per other participant with no completion
				// callback.
				for ( Participant p : room.getParticipants() ) {
					if (!p.getParticipantId().equals(selfParticipantId)){					
						Games.RealTimeMultiplayer.sendReliableMessage(
								client,
								null,
								data,
								room.getRoomId(),
								p.getParticipantId());
					}
				}

				
			}
		};
		
		sender.execute(runnable);
	}
}
