/*
 * Counts app starts and records the first start time in a private preferences file. Each start
 * checks both thresholds and, once both are met, shows a rating dialog. Yes and No both set a flag
 * that ends all later counting and prompting.
 */
package com.renvito.compassplus;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks for a rating once the app has been started LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since its first start. Yes opens the market page and No
 * stops the prompt for good; closing the dialog otherwise asks again at a later start.
 */
public class AppRater {
	/**
	 * The days are measured from the first counted start, not from installation.
	 */
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	static final String PREFS_NAME = "apprater";
	static final String LAUNCH_COUNT = "launch_count";
	static final String FIRST_LAUNCH = "date_firstlaunch";
	static final String DONT_SHOW_AGAIN = "dontshowagain";

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, starts are no longer counted either, so the stored count stays
		// where it was.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launchCount);
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		// Zero means no first start is stored yet, so the first counted start records the current
		// time.
		if (firstLaunch == 0) {
			firstLaunch = now;
			editor.putLong(FIRST_LAUNCH, firstLaunch);
		}
		// Both values are written before the check, so every start is counted whether or not the
		// dialog then shows.
		editor.commit();

		// With 7 and 3, the seventh start prompts only if at least 3 × 86,400,000 ms have passed
		// since the first. Later starts keep prompting until Yes or No is pressed, because the
		// count only grows.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& now >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
			showRateDialog(context, prefs);
		}
	}

	/**
	 * Closing the dialog without a button sets nothing, so the next start that meets both
	 * thresholds shows it again.
	 */
	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
			.setTitle(R.string.rate)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The same market page as the options menu's Rate item, when a store app can
					// open it.
					try {
						// Without a store app this throws ActivityNotFoundException. The exception
						// is caught so that the flag below is still set.
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					} catch (ActivityNotFoundException e) {
					}
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			})
			.show();
	}
}
