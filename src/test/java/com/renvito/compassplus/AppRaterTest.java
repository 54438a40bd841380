/*
 * Robolectric tests that drive AppRater through full MainActivity starts. They preset the stored
 * count and first-start time to skip the waiting, then answer the dialog through its buttons. Each
 * launch clears the recorded dialogs first, so a null latest dialog means that start showed none.
 */
package com.renvito.compassplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt, as MainActivity asks for it at every start. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/**
	 * Longer than the three days the prompt waits for, so the day condition holds.
	 */
	static final long FOUR_DAYS = 4L * 24 * 60 * 60 * 1000;

	static MainActivity launch() {
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the stored state would be after some launches over some days. */
	static void launchedBefore(long count, long msAgo) {
		// Writes the same keys AppRater reads, with the first start placed msAgo before now.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putLong(AppRater.LAUNCH_COUNT, count)
			.putLong(AppRater.FIRST_LAUNCH, System.currentTimeMillis() - msAgo)
			.commit();
	}

	/** Dialog buttons answer through the main looper. */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptWaitsForBothLaunchesAndDays() {
		// These starts reach the count, but all of them come moments after the first start, so the
		// day condition keeps the dialog back.
		for (int i = 0; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// A count of 5, four days back: the next start makes 6, still short, and the one after
		// makes 7 and prompts.
		launchedBefore(AppRater.LAUNCHES_UNTIL_PROMPT - 2, FOUR_DAYS);
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void yesOpensTheMarketPageAndEndsThePrompts() {
		launchedBefore(AppRater.LAUNCHES_UNTIL_PROMPT, FOUR_DAYS);
		MainActivity a = launch();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.renvito.compassplus", shadowOf(a).getNextStartedActivity().getDataString());
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesWithoutAStoreStillEndsThePrompts() {
		launchedBefore(AppRater.LAUNCHES_UNTIL_PROMPT, FOUR_DAYS);
		launch();
		// With activity checks on, the market intent finds no handler and throws. AppRater catches
		// this, so the flag is still set.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(DialogInterface.BUTTON_POSITIVE);
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closingAsksAgainButNoEndsThePrompts() {
		launchedBefore(AppRater.LAUNCHES_UNTIL_PROMPT, FOUR_DAYS);
		launch();
		// Cancelling sets no flag, so the next start, with a higher count, shows the dialog again.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		launch();
		click(DialogInterface.BUTTON_NEGATIVE);
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
