/* Stand-in for the licence library's strict policy; the stand-in checker refuses whatever it is. */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
