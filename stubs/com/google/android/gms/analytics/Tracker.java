/* Stand-in for the analytics tracker: it sends nothing. */
package com.google.android.gms.analytics;

public class Tracker {
}
