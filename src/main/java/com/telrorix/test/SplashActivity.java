/*
 * Declares an empty class that extends nothing and defines no members.
 */
package com.telrorix.test;

public class SplashActivity {
}
