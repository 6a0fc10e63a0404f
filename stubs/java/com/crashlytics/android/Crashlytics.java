/*
 * Stand-in for the Crashlytics crash-reporting kit, handed to Fabric.with (see Fabric).
 */
package com.crashlytics.android;

public class Crashlytics {
}
