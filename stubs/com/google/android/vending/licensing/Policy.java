/* Stand-in for the licence library's policy type, as far as LicenseChecker's constructor needs it. */
package com.google.android.vending.licensing;

public interface Policy {
}
