/*
 * Robolectric tests for the options menu, the Info and Prefs screens, and how a preference change
 * reaches the compass screen. Each menu click is read back as the next started intent. The targets
 * of the custom actions are found by resolving them through the package manager against the
 * manifest.
 */
package com.renvito.compassplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The options menu and the Info and Preferences screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Clicking runs the activity's menu handler, and the intent it started is taken from the
	 * shadow's queue.
	 */
	static Intent pick(ShadowActivity menu, int item) {
		menu.clickMenuItem(item);
		return menu.getNextStartedActivity();
	}

	static String resolved(Intent intent) {
		// Resolving the action shows which activity the manifest maps it to.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void menuItemsStartTheirIntents() {
		ShadowActivity menu = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
		Intent info = pick(menu, R.id.info);
		assertEquals("com.renvito.compassplus.INFO", info.getAction());
		assertEquals(Info.class.getName(), resolved(info));
		Intent prefs = pick(menu, R.id.preferences);
		assertEquals("com.renvito.compassplus.PREFS", prefs.getAction());
		assertEquals(Prefs.class.getName(), resolved(prefs));
		// Rate opens the app's own store page, and the other item searches the store by publisher.
		assertEquals("market://details?id=com.renvito.compassplus", pick(menu, R.id.rate).getDataString());
		assertEquals("market://search?q=pub:\"Sample Publisher\"", pick(menu, R.id.renvito).getDataString());
	}

	@Test
	public void marketLinksWithoutAStoreLeaveTheScreenRunning() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With activity checks on, both market intents throw because no store app exists. The
		// screen must catch that and stay open.
		shadowOf(a.getApplication()).checkActivities(true);
		shadowOf(a).clickMenuItem(R.id.rate);
		shadowOf(a).clickMenuItem(R.id.renvito);
		assertFalse(a.isFinishing());
	}

	@Test
	public void infoShowsTheVersion() throws Exception {
		// Started with the same INFO action the menu uses.
		Info info = Robolectric.buildActivity(Info.class, new Intent("com.renvito.compassplus.INFO")).setup().get();
		String version = info.getPackageManager().getPackageInfo(info.getPackageName(), 0).versionName;
		// The shown text must equal the package's versionName.
		assertEquals(version, ((TextView) info.findViewById(R.id.softwareVersionInfo)).getText().toString());
		assertEquals(info.getString(R.string.calibration_info), ((TextView) info.findViewById(R.id.calibrationInfo)).getText().toString());
	}

	@Test
	public void preferencesHoldTheTenKeysWithTheCodeDefaults() {
		// The test expects that building the screen stores each preference's XML default. getAll
		// must then return exactly these ten keys with these values and nothing else.
		Robolectric.buildActivity(Prefs.class, new Intent("com.renvito.compassplus.PREFS")).setup();
		Map<String, Object> defaults = new HashMap<String, Object>();
		defaults.put("backgrounds", "3");
		defaults.put("colors", "1");
		defaults.put("compassBackground", "1");
		defaults.put("needle", "2");
		defaults.put("mode_on_off", true);
		defaults.put("sensor_on_off", true);
		defaults.put("direction", true);
		defaults.put("position", true);
		defaults.put("screen", false);
		defaults.put("screen_full", false);
		assertEquals(defaults, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsChangedThereDriveTheCompassScreen() {
		// Values set through the preference objects are saved as a user's choice would be, and a
		// compass screen built afterwards reads them at start. Here 2 gives the leather
		// background, 4 gives the card needle, and unchecking direction hides that readout.
		Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
		((ListPreference) prefs.findPreference("backgrounds")).setValue("2");
		((ListPreference) prefs.findPreference("needle")).setValue("4");
		((CheckBoxPreference) prefs.findPreference("direction")).setChecked(false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.background_leather, shadowOf(a.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, a.findViewById(R.id.direction).getVisibility());
		assertTrue(MainActivityTest.drawDial(a).contains("needle_card_black"));
	}
}
