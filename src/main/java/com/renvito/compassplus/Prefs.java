/*
 * Builds the settings screen from an XML preference resource through the deprecated in-activity
 * API, which is why the warning is suppressed.
 */
package com.renvito.compassplus;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. The compass screen reads the same default shared preferences.
 */
public class Prefs extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
