/*
 * Runs the real-time multiplayer connection flow on top of the Play Games API. connect() needs an
 * already connected GoogleApiClient and shows a menu dialog. The menu can start an auto-match
 * room, an opponent picker or the invitation inbox. Picker and inbox results come back through
 * handleActivityResult, which creates or joins a room, and the room callbacks then open the
 * waiting room. When the waiting room succeeds, a RealTimeRoomSession is built and the
 * ClientConnCallback receives true; every failure or leave path reports false instead. Incoming
 * messages are passed straight to the callback's readCallback, and the window is kept awake from
 * the start of a handshake until the room is left or fails.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fendedex.sdk.r.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RealTimeRoomClient extends ActivityLauncher implements ActivityConnector, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {

	private static final Logger logger = LoggerFactory.getLogger(RealTimeRoomClient.class);

	/**
	 * These request codes are passed to startActivityForResult and matched again in the
	 * handleActivityResult switch, so each one must stay distinct.
	 */
	private static final int INVITAION_SELECT_REQUEST = 10000;
	private static final int INVITAION_INBOX_REQUEST = 10003;
	private static final int INVITAION_WAITING_REQUEST = 10002;
	/**
	 * Unlike the request codes above, this is compared against the waiting room's result code, not
	 * its request code.
	 */
	private static final int RC_LEAVE_ROOM = 10005;

	/**
	 * Key under which this object is registered with AppUtils; connect() registers it only if
	 * nothing is registered under it yet.
	 */
	private int handlerId = 400;
	private Room room;
	private ClientConnCallback callback;
	private RealTimeRoomSession session;
	private ProgressDialog progressDialog;
	private Activity activity;
	private GoogleApiClient client;
	/**
	 * The mode is null for auto-match, true after the opponent picker and false after the inbox.
	 * It is handed to the session as its host flag, so the inviter is host, the invitee is not,
	 * and auto-matched players fall back to participant-id order.
	 */
	private Boolean isInviteMode = false;
	/**
	 * Set only once the waiting room finishes with RESULT_OK; onPeerDeclined consults it, and
	 * onLeftRoom clears it.
	 */
	private boolean inRoom = false;

	/**
	 * Shows a blocking progress dialog first and then starts the chosen flow. The dialog is
	 * cancelled later, either on a failed or cancelled result or when the waiting room returns.
	 * Ids other than the three menu items leave it showing.
	 */
	private void handleMenuChoice(int menusId, Activity activity) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading_status));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		if (menusId == R.id.fendedex_sqg) {
			createAutoMatchRoom(activity);
		} else if (menusId == R.id.fendedex_iselect) {
			openOpponentSelector(activity);
		} else if (menusId == R.id.fendedex_inbox) {
			openInvitationInbox(activity);
		}
	}
	
	/**
	 * Menu dialog that cannot be dismissed by touch or back. Its close item reports failure, and
	 * the other items run a menu choice, reconnecting the API client first when needed.
	 */
	private class ConnectDialog extends Dialog implements View.OnClickListener{

		public ConnectDialog(Context context) {
			super(context, R.style.dialogTheme);
			super.setCanceledOnTouchOutside(false);
			super.setCancelable(false);
			super.setContentView(R.layout.fendedex_google_rt);
			
			for(int menusId : new int[]{R.id.fendedex_sqg,R.id.fendedex_iselect,R.id.fendedex_inbox,R.id.right_text}) {
				ViewUtils.findView(this, menusId).setOnClickListener(this);
			}
		}

		@Override
		public void onClick(final View view) {
			//close
			if ( view.getId() == R.id.right_text ) {
				callback.connectCallback(false);
			}
			//not connect to google
			else if ( !client.isConnected() ) {
				// The reconnect is asynchronous, so the menu choice runs in the callback using the
				// captured view id; the dialog itself has already been cancelled by then.
				AppUtils.getGoogleCalls().connect(activity, new ArgCallback() {
					public void callback(Object arg) {
						handleResult((Boolean)arg);
					}
					public void handleResult(Boolean success) {
						if ( client.isConnected() ) {
							handleMenuChoice(view.getId(),activity);
						} else {
							callback.connectCallback(false);
						}
					}
				});
			}
			//handle menu
			else {
				handleMenuChoice(view.getId(),activity);
			}
			// The dialog is closed on every branch, including before an asynchronous reconnect
			// completes.
			cancel();
		}

		/**
		 * cancel, dismiss and show log any exception from the window instead of letting it reach
		 * the caller.
		 */
		@Override
		public void cancel() {
			try {
				super.cancel();
			} catch( Exception e ) {
				logger.warn("Exception",e);
			}
		}

		@Override
		public void dismiss() {
			try {
				super.dismiss();
			} catch( Exception e ) {
				logger.warn("Exception",e);
			}
		}

		@Override
		public void show() {
			try {
				super.show();
			} catch( Exception e ) {
				logger.warn("Exception",e);
			}
		}
		
	}

	@Override
	public void connect(Activity activity, ClientConnCallback callback, Object... args) {
		this.activity = activity;
		this.callback = callback;
		// The first extra argument must be a GoogleApiClient, or the cast fails.
		client = (GoogleApiClient) args[0];

		// When the client is not connected, failure is reported right away and no dialog is shown.
		if (!client.isConnected()) {
			logger.warn("client is not connect!");
			callback.connectCallback(false);
		} else {
            if ( !AppUtils.hasHandler(handlerId) ) {
                AppUtils.registerHandler(handlerId, this);
            }
			new ConnectDialog(activity).show();
		} 
	}

	@Override
	public Connection getSession() {
		return session;
	}

	// Create a one-on-one automatch game.
	private void createAutoMatchRoom(Activity activity) {
		isInviteMode = null;
		
		// Auto-match criteria to invite one player.
		Bundle autoMatchCriteria =
				RoomConfig.createAutoMatchCriteria(1, 1, 0);

		// Build the room config:
		RoomConfig.Builder rtmConfigBuilder = newRoomConfigBuilder();
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		RoomConfig roomConfig = rtmConfigBuilder.build();

		Games.RealTimeMultiplayer.create(client, roomConfig);

		// prevent screen from sleeping during handshake
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Show the selectOpponent UI to invite a specific player to your game.
	private void openOpponentSelector(Activity activity) {
		isInviteMode = true;
		activity.startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(client, 1,1),INVITAION_SELECT_REQUEST);
	}

	private void openInvitationInbox(Activity activity) {
		isInviteMode = false;
		logger.info("startInvitationInbox(){}",client.isConnected());
		activity.startActivityForResult(Games.Invitations.getInvitationInboxIntent(client), INVITAION_INBOX_REQUEST);
	}

	// Room config with this object as room, message and status listener.
	private RoomConfig.Builder newRoomConfigBuilder() {
		// This object serves as the room update, message and status listener, so every room event
		// for the created or joined room comes back here.
		return RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}

	@Override
	public void onConnectedToRoom(Room room) {
		logger.info("onConnectedToRoom({})",room);
		this.room = room;
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Leaves by the id of the stored room rather than the room passed in; the leave result
		// arrives in onLeftRoom.
		Games.RealTimeMultiplayer.leave(client, this, this.room.getRoomId());
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void onP2PConnected(String participantId) {
		logger.info("onP2PDisconnected({})",participantId);
	}

	public void onP2PDisconnected(String participantId) {
		logger.info("onP2PDisconnected({})",participantId);
	}

	public void onPeerDeclined(Room room, List<String> participantIds) {
		if ( !inRoom && shouldLeaveRoom(room) ) {
			Games.RealTimeMultiplayer.leave(client, this, this.room.getRoomId());
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// A declined invitation never makes this client leave the room.
	private boolean shouldLeaveRoom(Room room) {
		return false;
	}

	public void onPeerInvitedToRoom(Room room,
									List<String> participantIds) {
		logger.info("onPeerInvitedToRoom({},{})",room,participantIds);
	}

	public void onPeerJoined(Room room, List<String> participantIds) {
		logger.info("onPeerJoined({},{})",room,participantIds);
	}

	public void onPeerLeft(Room room, List<String> participantIds) {
		logger.info("onPeersConnected({},{})",room,participantIds);
	}

	public void onPeersConnected(Room room, List<String> participantIds) {
		logger.info("onPeersConnected({},{})",room,participantIds);
	}

	public void onPeersDisconnected(Room room, List<String> participantIds) {
		logger.info("onPeersDisconnected({},{})",room,participantIds);
	}

	public void onRoomAutoMatching(Room room) {
		logger.info("onRoomAutoMatching({})",room);
	}

	public void onRoomConnecting(Room room) {
		logger.info("onRoomConnecting({})",room);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		callback.readCallback(message.getMessageData());
	}

	/**
	 * On failure the progress dialog is cancelled, the keep-awake flag is cleared and false is
	 * reported. On success the room is kept and the waiting room is opened.
	 */
	public void onJoinedRoom(int statusCode, Room room) {

		if (statusCode != GamesStatusCodes.STATUS_OK) {
			progressDialog.cancel();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			callback.connectCallback(false);
			return;
		}

		this.room = room;
		// show the waiting room UI
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(client, room, Integer.MAX_VALUE);
		activity.startActivityForResult(i, INVITAION_WAITING_REQUEST);
	}

	/**
	 * The status code is ignored. Any leave marks the session not ready, which also clears its
	 * host flag, and reports false to the callback.
	 */
	public void onLeftRoom(int statusCode, String roomId) {
		inRoom = false;
		if (session != null) {
			session.setReady(false);
		}
		callback.connectCallback(false);
	}

	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			callback.connectCallback(false);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		this.room = room;
	}

	/**
	 * Follows the same failure handling and waiting-room step as onJoinedRoom, but for rooms this
	 * client created.
	 */
	public void onRoomCreated(int statusCode, Room room) {
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			progressDialog.cancel();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			callback.connectCallback(false);
			return;
		}

		this.room = room;
		// show the waiting room UI
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(client, room, Integer.MAX_VALUE);
		activity.startActivityForResult(i, INVITAION_WAITING_REQUEST);

	}

	@Override
	public void handleActivityResult(Activity activity, int requestCode, int responseCode, Intent intent) {
		switch (requestCode ) {
		case INVITAION_INBOX_REQUEST: {
			if ( responseCode != Activity.RESULT_OK ) {
				// The picker was backed out of, so the progress dialog from handleMenuChoice is
				// cancelled and failure is reported.
				progressDialog.cancel();
				callback.connectCallback(false);
			} else {
				Bundle extras = intent.getExtras();
				// The chosen invitation arrives as a parcelable extra, and its id is joined with
				// the shared listener config.
				Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);

				RoomConfig roomConfig = newRoomConfigBuilder()
						.setInvitationIdToAccept(invitation.getInvitationId())
						.build();

				Games.RealTimeMultiplayer.join(client, roomConfig);
				// prevent screen from sleeping during handshake
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		} break;

		case INVITAION_SELECT_REQUEST: {
			if ( responseCode != Activity.RESULT_OK ) {
				progressDialog.cancel();
				callback.connectCallback(false);
			} else {
				// Get the invitee list.
				final ArrayList<String> invitees = intent.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

				// Get the automatch criteria.
				Bundle autoMatchCriteria = null;
				int minAutoMatchPlayers = intent.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
				int maxAutoMatchPlayers = intent.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

				// The picker reports 0 when no auto-match slots were requested, so the room then
				// invites only the chosen players. For example, min 1 and max 1 adds one
				// auto-matched opponent.
				if (minAutoMatchPlayers > 0) {
					autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
							minAutoMatchPlayers, maxAutoMatchPlayers, 0);
				} else {
					autoMatchCriteria = null;
				}

				// Create and start the game.
				RoomConfig.Builder rtmConfigBuilder = newRoomConfigBuilder();

				rtmConfigBuilder.addPlayersToInvite(invitees);

				if (autoMatchCriteria != null) {
					rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
				}

				RoomConfig roomConfig = rtmConfigBuilder.build();

				Games.RealTimeMultiplayer.create(client, roomConfig);
				// prevent screen from sleeping during handshake
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		
		} break;
		case INVITAION_WAITING_REQUEST: {
			// The progress dialog is cancelled for every waiting-room outcome before the branches
			// below run.
			progressDialog.cancel();
			if ( responseCode == Activity.RESULT_OK ) {
				inRoom = true;
				// The session receives the stored room and the invite mode chosen at menu time,
				// which fixes its host role.
				session = new RealTimeRoomSession(room, client, this, isInviteMode);
				session.setReady(true);
				callback.connectCallback(true);
			} else if (responseCode == Activity.RESULT_CANCELED) {
				// Waiting room was dismissed with the back button: leave the room.
				callback.connectCallback(false);
				logger.info("leave {}",room);
				Games.RealTimeMultiplayer.leave(client, this, this.room.getRoomId());
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			} else if (responseCode == RC_LEAVE_ROOM) {
				// player wants to leave the room.
				callback.connectCallback(false);
				Games.RealTimeMultiplayer.leave(client, this, this.room.getRoomId());
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			} else {
				callback.connectCallback(false);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} break;
		}
	}
}
