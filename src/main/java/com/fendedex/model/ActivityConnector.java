package com.fendedex.model;

import android.app.Activity;

// A way for two devices to meet (a Play Games room, a Nearby host/join); the game talks through getSession().
interface ActivityConnector {

	void connect(Activity activity, ClientConnCallback callback, Object... args);

	Connection getSession();
}
