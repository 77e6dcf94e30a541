/* Stand-in for the licence library's callback interface: the answers LicenseChecker hands back. */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
