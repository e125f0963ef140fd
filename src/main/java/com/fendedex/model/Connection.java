package com.fendedex.model;

// The link between this device and its peers, as the game sees it.
interface Connection {

	boolean isHost();

	boolean isBusy();

	boolean isConnected();

	void disconnect();

	void sendMessage(byte[] data);
}
