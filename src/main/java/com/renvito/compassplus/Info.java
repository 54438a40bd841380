/*
 * Activity that only inflates the info layout and keeps no state of its own.
 */
package com.renvito.compassplus;

import android.app.Activity;
import android.os.Bundle;

/**
 * The info screen: what the app does, how to calibrate the sensor and the version.
 */
public class Info extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
