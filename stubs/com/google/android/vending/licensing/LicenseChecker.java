/*
 * Stand-in for the licence library's checker, written for this project: the licence server can't
 * be had here, so every check is refused. checkAccess hands NOT_LICENSED to the callback on the
 * main thread, and nothing makes it allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;

public class LicenseChecker {

    /** The refusal code that the callbacks read as NOT_LICENSED. */
    private static final int NOT_LICENSED = 561;

    private final Handler mainHandler;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }
}
