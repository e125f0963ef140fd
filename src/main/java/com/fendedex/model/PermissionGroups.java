/*
 * Static lookup from permission names to permission group names, kept sorted by permission name
 * because the map is a TreeMap. It is filled once when the class loads, and only on API 23 or
 * later. On older devices the map stays empty, so every lookup returns null. Each permission
 * appears once, and every group value comes from Manifest.permission_group except a local label
 * shared by two special-access permissions.
 */
package com.fendedex.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * The permission constants are compile-time strings, so using ones newer than the minimum SDK is
 * allowed here, and the SDK_INT check limits filling the map to devices that have runtime groups.
 */
@SuppressLint("InlinedApi")
class PermissionGroups {
	
	/**
	 * Non-final and protected, so other classes in this package read it directly.
	 */
	protected static Map<String, String> permissionGroups = new TreeMap<String, String>();
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
			
			// Both calendar permissions map to the same group, so a lookup can tell that one grant
			// covers the other.
			permissionGroups.put(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR);
			permissionGroups.put(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR);
			
			permissionGroups.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
			
			permissionGroups.put(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionGroups.put(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS);
			permissionGroups.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);
			
			permissionGroups.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);
			
			// The phone group covers the most entries here: call state, calls, call log,
			// voicemail, SIP and outgoing calls.
			permissionGroups.put(Manifest.permission.READ_PHONE_STATE, 	Manifest.permission_group.PHONE);
			permissionGroups.put(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE);
			permissionGroups.put(Manifest.permission.READ_CALL_LOG, 	Manifest.permission_group.PHONE);
			permissionGroups.put(Manifest.permission.WRITE_CALL_LOG, 	Manifest.permission_group.PHONE);
			permissionGroups.put(Manifest.permission.ADD_VOICEMAIL, Manifest.permission_group.PHONE);
			
			permissionGroups.put(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE);
			permissionGroups.put(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.PHONE);
			
			permissionGroups.put(Manifest.permission.BODY_SENSORS, Manifest.permission_group.SENSORS);
			
			permissionGroups.put(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS);
			permissionGroups.put(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS);
			permissionGroups.put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
			permissionGroups.put(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS);			
			permissionGroups.put(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS);
			
			permissionGroups.put(Manifest.permission.READ_EXTERNAL_STORAGE, 
					Manifest.permission_group.STORAGE);
			permissionGroups.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 
					Manifest.permission_group.STORAGE);
			
			permissionGroups.put(Manifest.permission.ACCESS_FINE_LOCATION, 
					Manifest.permission_group.LOCATION);
			permissionGroups.put(Manifest.permission.ACCESS_COARSE_LOCATION, 
					Manifest.permission_group.LOCATION);
			
			//SYSTEM
			permissionGroups.put(Manifest.permission.SYSTEM_ALERT_WINDOW, "SYSTEM.SYSTEM");
		    permissionGroups.put(Manifest.permission.WRITE_SETTINGS, "SYSTEM.SYSTEM");
		}
	}

}
