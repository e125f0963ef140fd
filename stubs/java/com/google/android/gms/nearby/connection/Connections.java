// Stand-in for Nearby Connections: an "air" in this process where each GoogleApiClient is one endpoint.
// An advertiser is found under the service id of its app's manifest meta-data SERVICE_ID_KEY by the
// clients discovering that id; a connection request reaches the advertiser, who accepts or rejects it;
// connected endpoints exchange bytes; stopping all endpoints disconnects the peers. Listeners and
// results are answered on the main looper.
package com.google.android.gms.nearby.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Connections {
    public static final String SERVICE_ID_KEY = "com.google.android.gms.nearby.connection.SERVICE_ID";
    public static final int STATUS_OK = 0;
    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;
    public static final int STATUS_CONNECTION_REJECTED = 8004;
    public static final int STATUS_NOT_CONNECTED_TO_ENDPOINT = 8005;

    public interface StartAdvertisingResult extends Result {
    }

    public interface ConnectionRequestListener {
        void onConnectionRequest(String remoteEndpointId, String remoteDeviceId, byte[] payload);
    }

    public interface EndpointDiscoveryListener {
        void onEndpointFound(String endpointId, String deviceId, String serviceId, String endpointName);

        void onEndpointLost(String endpointId);
    }

    public interface ConnectionResponseCallback {
        void onConnectionResponse(String remoteEndpointId, Status status, byte[] payload);
    }

    public interface MessageListener {
        void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable);

        void onDisconnected(String remoteEndpointId);
    }

    private static class Request {
        final Endpoint joiner;
        final ConnectionResponseCallback callback;
        final MessageListener listener;

        Request(Endpoint joiner, ConnectionResponseCallback callback, MessageListener listener) {
            this.joiner = joiner;
            this.callback = callback;
            this.listener = listener;
        }
    }

    private static class Endpoint {
        final String id;
        final String deviceId;
        final GoogleApiClient client;
        String name;
        String advertisedService;
        ConnectionRequestListener requestListener;
        String discoveredService;
        EndpointDiscoveryListener discoveryListener;
        final Map<String, Request> requests = new LinkedHashMap<>();
        final Map<String, Endpoint> peers = new LinkedHashMap<>();
        final Map<String, MessageListener> listeners = new LinkedHashMap<>();

        Endpoint(int n, GoogleApiClient client) {
            id = "endpoint-" + n;
            deviceId = "device-" + n;
            this.client = client;
        }
    }

    private final List<Endpoint> endpoints = new ArrayList<>();

    public synchronized PendingResult<StartAdvertisingResult> startAdvertising(GoogleApiClient client, String name,
            AppMetadata appMetadata, long durationMillis, ConnectionRequestListener listener) {
        Endpoint self = endpoint(client);
        if (self.advertisedService != null) {
            return advertisingResult(STATUS_ALREADY_ADVERTISING);
        }
        self.name = name != null ? name : Build.MODEL + " " + self.deviceId;
        self.advertisedService = serviceIdOf(client.getContext());
        self.requestListener = listener;
        for (Endpoint other : endpoints) {
            if (other != self && self.advertisedService.equals(other.discoveredService)) {
                found(other, self);
            }
        }
        return advertisingResult(STATUS_OK);
    }

    public synchronized void stopAdvertising(GoogleApiClient client) {
        final Endpoint self = endpoint(client);
        for (Endpoint other : endpoints) {
            if (other != self && self.advertisedService != null && self.advertisedService.equals(other.discoveredService)) {
                final EndpointDiscoveryListener listener = other.discoveryListener;
                post(new Runnable() {
                    public void run() {
                        listener.onEndpointLost(self.id);
                    }
                });
            }
        }
        self.advertisedService = null;
        self.requestListener = null;
    }

    public synchronized PendingResult<Status> startDiscovery(GoogleApiClient client, String serviceId,
            long durationMillis, EndpointDiscoveryListener listener) {
        Endpoint self = endpoint(client);
        if (self.discoveredService != null) {
            return new PendingResult<>(new Status(STATUS_ALREADY_DISCOVERING));
        }
        self.discoveredService = serviceId;
        self.discoveryListener = listener;
        for (Endpoint other : endpoints) {
            if (other != self && serviceId.equals(other.advertisedService)) {
                found(self, other);
            }
        }
        return new PendingResult<>(new Status(STATUS_OK));
    }

    public synchronized void stopDiscovery(GoogleApiClient client, String serviceId) {
        Endpoint self = endpoint(client);
        if (serviceId.equals(self.discoveredService)) {
            self.discoveredService = null;
            self.discoveryListener = null;
        }
    }

    public synchronized void sendConnectionRequest(GoogleApiClient client, String name, final String remoteEndpointId,
            final byte[] payload, final ConnectionResponseCallback callback, MessageListener listener) {
        final Endpoint self = endpoint(client);
        Endpoint host = byId(remoteEndpointId);
        if (host == null || host.advertisedService == null) {
            post(new Runnable() {
                public void run() {
                    callback.onConnectionResponse(remoteEndpointId, new Status(STATUS_NOT_CONNECTED_TO_ENDPOINT), null);
                }
            });
            return;
        }
        host.requests.put(self.id, new Request(self, callback, listener));
        final ConnectionRequestListener requestListener = host.requestListener;
        post(new Runnable() {
            public void run() {
                requestListener.onConnectionRequest(self.id, self.deviceId, payload);
            }
        });
    }

    public synchronized PendingResult<Status> acceptConnectionRequest(GoogleApiClient client, String remoteEndpointId,
            final byte[] payload, MessageListener listener) {
        final Endpoint self = endpoint(client);
        final Request request = self.requests.remove(remoteEndpointId);
        if (request == null) {
            return new PendingResult<>(new Status(STATUS_NOT_CONNECTED_TO_ENDPOINT));
        }
        self.peers.put(request.joiner.id, request.joiner);
        self.listeners.put(request.joiner.id, listener);
        request.joiner.peers.put(self.id, self);
        request.joiner.listeners.put(self.id, request.listener);
        post(new Runnable() {
            public void run() {
                request.callback.onConnectionResponse(self.id, new Status(STATUS_OK), payload);
            }
        });
        return new PendingResult<>(new Status(STATUS_OK));
    }

    public synchronized void rejectConnectionRequest(GoogleApiClient client, String remoteEndpointId) {
        final Endpoint self = endpoint(client);
        final Request request = self.requests.remove(remoteEndpointId);
        if (request != null) {
            post(new Runnable() {
                public void run() {
                    request.callback.onConnectionResponse(self.id, new Status(STATUS_CONNECTION_REJECTED), null);
                }
            });
        }
    }

    public synchronized void sendReliableMessage(GoogleApiClient client, String remoteEndpointId, byte[] payload) {
        final Endpoint self = endpoint(client);
        Endpoint peer = self.peers.get(remoteEndpointId);
        if (peer == null) {
            return;
        }
        final MessageListener listener = peer.listeners.get(self.id);
        final byte[] copy = payload.clone();
        post(new Runnable() {
            public void run() {
                listener.onMessageReceived(self.id, copy, true);
            }
        });
    }

    public synchronized void stopAllEndpoints(GoogleApiClient client) {
        final Endpoint self = endpoint(client);
        stopAdvertising(client);
        self.discoveredService = null;
        self.discoveryListener = null;
        self.requests.clear();
        for (Endpoint peer : self.peers.values()) {
            peer.peers.remove(self.id);
            final MessageListener listener = peer.listeners.remove(self.id);
            post(new Runnable() {
                public void run() {
                    listener.onDisconnected(self.id);
                }
            });
        }
        self.peers.clear();
        self.listeners.clear();
    }

    private Endpoint endpoint(GoogleApiClient client) {
        for (Endpoint e : endpoints) {
            if (e.client == client) {
                return e;
            }
        }
        Endpoint e = new Endpoint(endpoints.size() + 1, client);
        endpoints.add(e);
        return e;
    }

    private Endpoint byId(String id) {
        for (Endpoint e : endpoints) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    private void found(Endpoint discoverer, final Endpoint advertiser) {
        final EndpointDiscoveryListener listener = discoverer.discoveryListener;
        final String name = advertiser.name;
        final String serviceId = advertiser.advertisedService;
        post(new Runnable() {
            public void run() {
                listener.onEndpointFound(advertiser.id, advertiser.deviceId, serviceId, name);
            }
        });
    }

    private static String serviceIdOf(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object id = metaData == null ? null : metaData.get(SERVICE_ID_KEY);
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static PendingResult<StartAdvertisingResult> advertisingResult(int statusCode) {
        final Status status = new Status(statusCode);
        return new PendingResult<StartAdvertisingResult>(new StartAdvertisingResult() {
            public Status getStatus() {
                return status;
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
