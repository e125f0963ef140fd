/*
 * Connects two devices through the Google Play services Nearby Connections API: one device
 * advertises as host, and the other discovers it and sends a request. connect resets the state and
 * requires WiFi, then builds or reuses a GoogleApiClient; once that client is connected, the user
 * chooses host or client in a dialog. The host accepts requests while not busy, and the client
 * picks an endpoint from a DeviceListDialog fed by the discovery listener. A successful path sets
 * remoteEndpointId, busy and connected and reports success through notifyConnectResult. Failures
 * and disconnects clear that state and call the callback with false, incoming messages go to the
 * callback's readCallback, and sending goes through the Connection from getSession.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendedex.sdk.r.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AppIdentifier;
import com.google.android.gms.nearby.connection.AppMetadata;
import com.google.android.gms.nearby.connection.Connections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NearbyConnector implements ActivityConnector,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		Connections.MessageListener {

	private static final Logger LOG = LoggerFactory.getLogger(NearbyConnector.class);
	private GoogleApiClient apiClient;
	private DeviceListDialog discoveryDialog;
	private boolean connected = false;
	/**
	 * Set once a peer is connected. While it is true, the host rejects any further connection
	 * request.
	 */
	private boolean busy = false;
	private boolean host = false;
	/**
	 * Set only after a successful accept or request. While it is null, sendMessage and disconnect
	 * do nothing.
	 */
	private String remoteEndpointId;
	private WaitingDialog waitingDialog;
	private ClientConnCallback connectCallback;
	private Activity activity;
	/**
	 * Maps endpoint id to display name in discovery order; a repeated id overwrites its name. It
	 * is recreated on every connect.
	 */
	private LinkedHashMap<String, String> endpoints;

	/**
	 * Shown on the host after advertising starts. Its cancel button stops advertising and reports
	 * failure.
	 */
	private class WaitingDialog extends MessageDialog {

		public WaitingDialog(Context context) {
			super(context);
			setContentView(new ProgressBar(context));
			setTitle(R.string.client_waiting_connect);

			TextView btnCancel = ViewUtils.findView(this, R.id.right_text);
			btnCancel.setText(android.R.string.cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Nearby.Connections.stopAdvertising(apiClient);
					} catch (Exception e) {
						LOG.warn("Exception", e);
					}
					notifyConnectResult(false, true);
					cancel();
				}
			});
		}
	};

	@Override
	public void connect(Activity activity, ClientConnCallback callback,
			Object... args) {
		LOG.info("NearbyOp startAppConnect.......");

		// init
		endpoints = new LinkedHashMap<String, String>();
		this.activity = activity;
		this.connectCallback = callback;
		this.remoteEndpointId = null;
		this.connected = false;
		this.busy = false;
		this.host = false;
		
		// The WiFi check uses this.activity, so it must run after the assignments above. Without
		// WiFi, the caller gets a false result through resetConnection.
		if (!isWifiConnected()) {
			LOG.debug("startAdvertising: not connected to WiFi network.");
			notifyConnectResult(false, true);
			return;
		}

		// The client is built once and reused across connect calls, with this object registered
		// for its connection callbacks.
		if(apiClient==null) {
			apiClient = new GoogleApiClient.Builder(activity)
	        .addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
	        .addApi(Nearby.CONNECTIONS_API)
	        .build();
		}
		
		// An already connected client will not call onConnected again, so the choice dialog is
		// shown here. A client that is still connecting will show it from onConnected later.
		if(apiClient.isConnected()) {
				this.showConnectDialog(activity);
		}
		else if(apiClient.isConnecting()) {
			LOG.debug("google is connecting");
		}
		else {
			apiClient.connect();
		}
	}
	
	/**
	 * Runs on the executor. Success goes straight to the callback; failure is handed to
	 * resetConnection, which reports false, so a set callback gets one result per call either way.
	 */
	protected void notifyConnectResult(final boolean success, boolean showResult) {
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (success && connectCallback != null) {
					connectCallback.connectCallback(success);
				}
				if (!success) {
					resetConnection(); // reports the failure
				}
			}
		});
	}

	/**
	 * Clears the flags, reports false and then drops the callback and endpoint id, so a second
	 * reset in a row reports nothing.
	 */
	protected void resetConnection() {
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				busy = false;
				connected = false;
				
				if (connectCallback != null) {
					connectCallback.connectCallback(false);
				}
				connectCallback = null;
				remoteEndpointId = null;
			}
		});
	}

	/**
	 * The positive button makes this device the host and the negative button makes it a client;
	 * cancel closes the dialog and reports failure.
	 */
	protected void showConnectDialog(Activity activity) {
		final MessageDialog optionDialog = new MessageDialog(activity);
		TextView btnCancel = ViewUtils.findView(optionDialog, R.id.right_text);
		btnCancel.setText(android.R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionDialog.cancel();
				notifyConnectResult(false, true);
			}
		});
		optionDialog.setTitle(R.string.nearby_connection);
		optionDialog.setMessage(R.string.bluetooth_option);

		optionDialog.setPositiveButton(R.string.client_create_host,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startAdvertising();
					}
				});
		optionDialog.setNegativeButton(R.string.client_connect_host,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDiscovery();
					}
				});
		optionDialog.show();
	}

	private void startAdvertising() {
		LOG.debug("startAdvertising");
		host = true;
		List<AppIdentifier> appIdentifierList = new ArrayList<AppIdentifier>();
		// Advertises under this app's package name as the app identifier.
		appIdentifierList.add(new AppIdentifier(activity.getApplication().getPackageName()));
		AppMetadata appMetadata = new AppMetadata(appIdentifierList);

		String name = null;
		
		// Advertises with a null name for 30000 ms. Incoming requests go to
		// connectionRequestListener, and the result callback shows the waiting dialog on success.
		Nearby.Connections
				.startAdvertising(apiClient, name, appMetadata,
						30000L, connectionRequestListener)
				.setResultCallback(
						new ResultCallback<Connections.StartAdvertisingResult>() {
							@Override
							public void onResult(
									Connections.StartAdvertisingResult result) {
								LOG.debug("startAdvertising:onResult:{}", result);
								if (result.getStatus().isSuccess()) {
									LOG.debug("startAdvertising:onResult: SUCCESS");
									waitingDialog = new WaitingDialog(activity);
									waitingDialog.show();
								} else {
									LOG.debug("startAdvertising:onResult: FAILURE ");

									int statusCode = result.getStatus()
											.getStatusCode();
									// already advertising
									if (statusCode == 8001) {
										LOG.debug("STATUS_ALREADY_ADVERTISING");
									} else {
										// Any failure other than the already-advertising status
										// resets the connection and reports false.
										notifyConnectResult(false, true);
									}
								}

							}
						});

	}

	protected void stopDiscovery() {
	    // Uses the same service id resource as startDiscovery. Any exception is logged instead of
	    // thrown, because DeviceListDialog calls this from onStop.
	    String serviceId = activity.getString(R.string.google_play_services_app_id);
	    try {
			Nearby.Connections.stopDiscovery(apiClient, serviceId);
		} catch (Exception e) {
			LOG.warn("Exception", e);
		}
	}

	private void startDiscovery() {
		String serviceId = activity.getString(R.string.google_play_services_app_id);
		LOG.debug("startDiscovery:{}", serviceId);
		// Discovers for 30000 ms, feeding endpointDiscoveryListener, which fills the endpoints
		// map.
		Nearby.Connections
				.startDiscovery(apiClient, serviceId,
						30000L, endpointDiscoveryListener)
				.setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						if (status.isSuccess()) {
							LOG.info("startDiscovery:onResult: SUCCESS");
							// The list dialog is created only after discovery succeeds. connectTo
							// later cancels it, so it must exist before an endpoint can be picked.
							discoveryDialog = new DeviceListDialog(activity,
									NearbyConnector.this);
							discoveryDialog.show();
						} else {
							LOG.info("startDiscovery:onResult: FAILURE");
							int statusCode = status
									.getStatusCode();
							// already discovering
							if (statusCode == 8002) {
								// A discovery that is already running is left alone and nothing is
								// reported.
								LOG.info("STATUS_ALREADY_DISCOVERING");
							} else {
								notifyConnectResult(false, true);
							}
						}
					}
				});
	}

	Connections.ConnectionRequestListener connectionRequestListener = new Connections.ConnectionRequestListener() {
		@Override
		public void onConnectionRequest(final String endpointId, String deviceId, final byte[] payload) {
			// Once a peer has been accepted, every later request is rejected until the state is
			// reset.
			if (busy) {
				Nearby.Connections.rejectConnectionRequest(apiClient,
						endpointId);
				return;
			}
			// Passing this as the message listener routes the peer's messages to
			// onMessageReceived.
			Nearby.Connections
					.acceptConnectionRequest(apiClient, endpointId, payload,
							NearbyConnector.this)
					.setResultCallback(
							new ResultCallback<Status>() {
								@Override
								public void onResult(Status status) {
									LOG.info("connect status:{}", status);
									if (status.isSuccess()) {
										// Closes the waiting dialog shown by the successful
										// startAdvertising before the state is marked connected.
										waitingDialog.cancel();
										LOG.debug("connect success");
										remoteEndpointId = endpointId;
										busy = true;
										connected = true;

										notifyConnectResult(true, true);
									} else {
										LOG.info("status fail:{}", status);
										notifyConnectResult(false, true);
									}
								}
							});
		}
	};

	Connections.EndpointDiscoveryListener endpointDiscoveryListener = new Connections.EndpointDiscoveryListener() {
		@Override
		public void onEndpointFound(String endpointId, String deviceId, String serviceId, String name) {
			// Runs as endpoints appear. DeviceListDialog reads a copy every second, so a found
			// endpoint shows up within about a second.
			endpoints.put(endpointId, name);
		}

		@Override
		public void onEndpointLost(String endpointId) {
			LOG.debug("onEndpointLost endpointId:{}", endpointId);
			endpoints.remove(endpointId);
		}
	};

	private boolean isWifiConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A WiFi network that is still connecting counts as connected, and a null network info
		// counts as no WiFi.
		if (wifi != null && wifi.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public Connection getSession() {
		return messenger;
	}

	/**
	 * Session view returned by getSession: it exposes the shared flags and routes sending and
	 * disconnecting through the current client and endpoint.
	 */
	private Connection messenger = new Connection() {

		@Override
		public boolean isHost() {
			return host;
		}

		@Override
		public boolean isBusy() {
			return busy;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public void disconnect() {
			if (apiClient != null && remoteEndpointId != null) {

				// Disconnects the whole API client, not just the peer, and then resets the state,
				// which reports false to the callback.
				apiClient.disconnect();
				resetConnection();
			}
		}

		@Override
		public void sendMessage(byte[] data) {
			// A message is sent reliably to the remote endpoint only when a peer is set and data
			// is non-null; otherwise it is only logged.
			if (apiClient != null && remoteEndpointId != null && data!=null) {
				LOG.debug("send data ok: {} {} {}",apiClient,remoteEndpointId,data);
				Nearby.Connections.sendReliableMessage(apiClient, remoteEndpointId, data);
			}
			else {
				LOG.debug("mGoogleApiClient:{} other:{} b:{}",apiClient,remoteEndpointId,data);
			}
		}
	};

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		LOG.debug("onConnectionFailed() called, result: {}", result);

		// A failed API client connection reports failure and resets the state.
		notifyConnectResult(false, true);
	}

	@Override
	public void onConnected(Bundle bundle) {
		this.showConnectDialog(activity);

	}

	@Override
	public void onConnectionSuspended(int cause) {
		 LOG.info("onConnectionSuspended:{}", cause);
		 // After a suspension, the client reconnects instead of reporting failure.
		 apiClient.reconnect();
		 
	}

	protected void connectTo(String endpointId, String endpointName) {
		LOG.debug("connectTo:{}:{}", endpointId, endpointName);

		// Sends a request with a null name and payload. On success it records the id from the
		// response, sets busy and connected, closes the list dialog and reports success. Passing
		// this as the message listener delivers the host's messages to onMessageReceived.
		Nearby.Connections
				.sendConnectionRequest(
						apiClient,
						null,
						endpointId, null,
						new Connections.ConnectionResponseCallback() {
							@Override
							public void onConnectionResponse(
									String remoteEndpointId, Status status,
									byte[] bytes) {

								LOG.debug("connect status:{}", status);
								if (status.isSuccess()) {
									// The callback parameter shadows the field, so the field is
									// assigned through the outer instance.
									NearbyConnector.this.remoteEndpointId = remoteEndpointId;
									busy = true;
									connected = true;
									
									discoveryDialog.cancel();
									notifyConnectResult(true, true);
								} else {
									notifyConnectResult(false, true);
								}
							}
						}, NearbyConnector.this);
	}

	@Override
	public void onDisconnected(String endpointId) {
		
		try {
			// Stops all endpoints and disconnects the API client, reports false directly instead
			// of through resetConnection, and then clears the callback and endpoint id.
			Nearby.Connections.stopAllEndpoints(apiClient);
		} catch (Exception e) {
			LOG.warn("Exception", e);
		}
		
		LOG.info("onDisconnected:{}",endpointId);
		
		busy = false;
		connected = false;
		
		connectCallback.connectCallback(false);
		apiClient.disconnect();
		
		connectCallback = null;
		remoteEndpointId = null;
	}

	@Override
	public void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable) {
		// Hands the raw payload to the current callback's readCallback.
		connectCallback.readCallback(payload);

	}

	protected Map<String, String> getEndpoints() {
		// Returns a copy, so DeviceListDialog can iterate it while the discovery listener keeps
		// changing the original.
		return new LinkedHashMap<String, String>(this.endpoints);
	}
}
