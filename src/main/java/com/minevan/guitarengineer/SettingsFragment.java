/*
 * Shows the app's preference screen, loaded from R.xml.preferences when the fragment is created.
 * Any loading error is swallowed.
 */
package com.minevan.guitarengineer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@SuppressLint("NewApi")
public class SettingsFragment extends PreferenceFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    try{ addPreferencesFromResource(R.xml.preferences); }catch(Exception e){}
	}
}
