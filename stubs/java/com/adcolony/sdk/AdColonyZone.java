// Stand-in for the AdColony SDK's zone (only named by a listener method).
package com.adcolony.sdk;

public class AdColonyZone {
}
