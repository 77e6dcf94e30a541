/*
 * Runs a Google Play license check in an AsyncTask and reports the result through static fields of
 * MainActivity. The constructor builds a LicenseChecker with StrictPolicy and the inner
 * LicenseResultHandler. doInBackground calls checkAccess, and the checker later calls back into
 * the handler. Each callback sets MainActivity.licenseLog to a label plus the raw code. A "not
 * licensed" answer also shows a dialog whose Retry button starts checkAccess again with the same
 * checker and callback.
 */
package com.minevan.guitarengineer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;

class LicenseCheckTask extends AsyncTask {

	com.google.android.vending.licensing.LicenseCheckerCallback callback;
	com.google.android.vending.licensing.LicenseChecker checker;
	private MainActivity activity = null;

	/**
	 * Builds a non-cancelable dialog, so the user must pick a button. Retry repeats the check, and
	 * Exit calls activity.exitApp. Update/Buy opens a view intent for the store details page of
	 * this app's package name, then exits. Any exception while building or showing the dialog is
	 * swallowed, and then no dialog appears.
	 */
	public void showUnlicensedDialog(){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(MainActivity.appName + " - LICENSE CHECK")
			.setMessage("This application is not licensed. Please buy it from Google Play store.")
			.setCancelable(false)
			.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					checkLicense();
				}
			})
			.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					activity.exitApp();
				}
			})
			.setNegativeButton("Update/Buy", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + activity.getPackageName()));
		               activity.startActivity(i);
						activity.exitApp();
		           }
		       });
			builder.show();
		}catch(Exception e){}
	}

	/**
	 * The activity passed here is kept for the whole task, because the checker, the dialog and
	 * every callback use it.
	 */
	public LicenseCheckTask(MainActivity mainActivity) {
		activity = mainActivity;
    	Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
    	callback = new LicenseResultHandler();
        checker = new com.google.android.vending.licensing.LicenseChecker(mainActivity,new com.google.android.vending.licensing.StrictPolicy(),"YOUR_BASE64_PUBLIC_KEY");
	}

    private void checkLicense() {
    	checker.checkAccess(callback);
    }
    
    /**
     * Runs on the background thread and returns null, so onPostExecute always hands null to
     * onResult.
     */
    protected String checkInBackground(Void... args) {
    	checkLicense();
		return null;
	}

    protected void onResult(String result) {

	}

    protected void onLicenseProgress(Void... values) {
		
	}

    private static final byte[] obfuscationSalt = new byte[] {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0
        	};

	/**
	 * Every callback first checks isFinishing, so nothing is logged and no dialog is built once
	 * the activity is closing.
	 */
	class LicenseResultHandler implements com.google.android.vending.licensing.LicenseCheckerCallback{

        @Override
        public void allow(int response) {
        	String logMessage = "";
        	String result = "";
        	if(!activity.isFinishing()){
        		// The code labels 256 as LICENSED, and only this case sets licenseStatus to "YES",
        		// giving a log such as "ALLOW - LICENSED [256]". An unlisted code leaves result
        		// empty, e.g. 123 gives "ALLOW -  [123]" with a double space.
        		if(response == 256){
        			result = "LICENSED";
        			MainActivity.licenseStatus = "YES";
        		}else if(response == 561){
        			result = "NOT_LICENSED";
        		}else if(response == 291){
        			result = "RETRY";
        		}
        		logMessage = "ALLOW - " + result + " [" + (response + "]");
            	MainActivity.licenseLog = logMessage;
        	}
        }

        @Override
        public void dontAllow(final int response) {
        	String logMessage = "";
			String result = "";
        	if(!activity.isFinishing()){
        		// Only 561 sets licenseStatus to "NO" and shows the unlicensed dialog. A 291 is
        		// logged as "DON'T ALLOW - RETRY [291]" and leaves the status as it was.
        		if(response == 561){
        			result = "NOT_LICENSED";
        			MainActivity.licenseStatus = "NO";
        			showUnlicensedDialog();
        			
        		}else if(response == 291){
        			result = "RETRY";
        		}
        		
        		logMessage = "DON'T ALLOW - " + result + " [" + (response + "]");
            	MainActivity.licenseLog = logMessage;
        	}
        }

        @Override
        public void applicationError(int errorCode) {
        	String logMessage = "ERROR";
			String errorMessage = "";

        	if(!activity.isFinishing()){        		
        		// Only maps the code to a name for the log, e.g. 5 gives "ERROR -
        		// ERROR_INVALID_PUBLIC_KEY [5]". licenseStatus is never changed here, and an
        		// unlisted code logs with an empty name.
        		if(errorCode == 4){
        			errorMessage = "ERROR_CHECK_IN_PROGRESS";
        		}else if(errorCode == 1){
        			errorMessage = "ERROR_INVALID_PACKAGE_NAME";
        		}else if(errorCode == 5){
        			errorMessage = "ERROR_INVALID_PUBLIC_KEY";
        		}else if(errorCode == 6){
        			errorMessage = "ERROR_MISSING_PERMISSION";
        		}else if(errorCode == 2){
        			errorMessage = "ERROR_NON_MATCHING_UID";
        		}else if(errorCode == 3){
        			errorMessage = "ERROR_NOT_MARKET_MANAGED";
        		}
        		logMessage = "ERROR - " + errorMessage + " [" + (errorCode + "]");
            	MainActivity.licenseLog = logMessage;
        	}
        }
    }

    /**
     * The AsyncTask is used raw, so the hooks below take Object arrays and forward them to the
     * typed helper methods.
     */
    @Override
	protected Object doInBackground(Object[] args) {

    	return checkInBackground((Void[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		
		onResult((String)result);
	}

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		onLicenseProgress((Void[]) values);
	}	
	
}
