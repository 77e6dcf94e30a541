/*
 * Robolectric tests of LicenseCheckTask. Starting MainActivity runs the check, which here ends in
 * a refusal that sets licenseStatus and licenseLog and shows a dialog with three buttons. The
 * handler is then called directly with codes to check what each call records, including after the
 * activity has finished.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTaskTest {

    @Test
    public void refusedLicenceShowsUnlicensedDialog() throws Exception {
        // The status is static and outlives earlier tests, so it is cleared before start.
        MainActivity.licenseStatus = "";
        MainActivity activity = MainActivityTest.start();
        assertEquals("NO", MainActivity.licenseStatus);
        assertEquals("DON'T ALLOW - NOT_LICENSED [561]", MainActivity.licenseLog);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Update/Buy", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // Exit finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultHandlerRecordsEachCode() throws Exception {
        MainActivity activity = MainActivityTest.start();
        LicenseCheckTask.LicenseResultHandler handler = (LicenseCheckTask.LicenseResultHandler) new LicenseCheckTask(activity).callback;
        handler.allow(256);
        assertEquals("YES", MainActivity.licenseStatus);
        assertEquals("ALLOW - LICENSED [256]", MainActivity.licenseLog);
        // This refusal changes only the log; the status stays "YES".
        handler.dontAllow(291);
        assertEquals("YES", MainActivity.licenseStatus);
        assertEquals("DON'T ALLOW - RETRY [291]", MainActivity.licenseLog);
        handler.applicationError(3);
        assertEquals("ERROR - ERROR_NOT_MARKET_MANAGED [3]", MainActivity.licenseLog);
        handler.applicationError(9);
        // A code with no known name leaves an empty name in the log.
        assertEquals("ERROR -  [9]", MainActivity.licenseLog);

        activity.finish();
        // Once the activity is finishing, handler calls leave both status and log as they were.
        handler.dontAllow(561);
        assertEquals("YES", MainActivity.licenseStatus);
        assertEquals("ERROR -  [9]", MainActivity.licenseLog);
    }
}
