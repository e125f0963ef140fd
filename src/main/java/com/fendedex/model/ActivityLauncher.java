package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;

// Receives the results of the screens it starts; AppUtils keeps it by id and hands it every activity result.
abstract class ActivityLauncher {

	public abstract void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
