/*
 * Robolectric tests for the compass screen. Each test builds MainActivity with preferences set
 * beforehand or between draws. It then feeds fake sensor events and a simulated GPS fix, and
 * checks the readouts, the window flags and the bitmap calls the dial records when drawn onto a
 * canvas. The @Before step registers the three sensors before any activity is built, so the
 * activity finds them when it starts listening. Sensor events reach the listeners directly, while
 * a location fix needs the main looper idled.
 */
package com.renvito.compassplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/** The compass screen, started and fed by Robolectric as Android would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A position whose latitude gives whole minutes and seconds in the readout.
	 */
	static final double LAT = 45.5125, LON = -75.25;

	ShadowSensorManager sensors;
	Sensor accel, magnetic, orientation;

	@Before
	public void addSensors() {
		// This is the same sensor manager the activity gets from the application, so its
		// registered listeners show up here.
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(accel);
		sensors.addSensor(magnetic);
		sensors.addSensor(orientation);
	}

	/**
	 * Writes into the default shared preferences that the activity and Prefs both use. Switches
	 * are stored as booleans and list choices as strings, and the commit makes the next read see
	 * them.
	 */
	static void set(String key, Object value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) e.putBoolean(key, (Boolean) value); else e.putString(key, (String) value);
		e.commit();
	}

	/**
	 * The event reaches every listener registered for that sensor, and the tests read the result
	 * right after it with no looper step.
	 */
	void send(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
	}

	/** Device flat with magnetic north to its left: it faces east. */
	void faceEast() {
		// Gravity only on z lays the device flat and face up. The field's horizontal part points
		// along -x, the left edge, and -40 on z is the downward dip.
		send(accel, 0, 0, 9.81f);
		send(magnetic, -30, 0, -40);
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Renders the view into a fresh bitmap of its laid-out size. The shadow's description lists
	 * each drawing call on its own line, and the dial tests search those lines.
	 */
	static String drawDial(MainActivity a) {
		View v = a.findViewById(R.id.compassview);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return shadowOf(b).getDescription();
	}

	void fix(MainActivity a) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(LAT);
		l.setLongitude(LON);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// The simulated fix reaches the listener through the main looper, so the looper is idled
		// before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static float declination(MainActivity a) {
		// Uses the activity's own date, so the expected declination is computed for the same time
		// as the activity's.
		return new GeomagneticField((float) LAT, (float) LON, 0, a.date.getTime()).getDeclination();
	}

	@Test
	public void startShowsLayoutWithDefaultSettings() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.background_linen, shadowOf(a.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.direction).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.location).getVisibility());
		assertTrue(a.findViewById(R.id.compassview) instanceof CompassView);
		int flags = a.getWindow().getAttributes().flags;
		assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	@Test
	public void startAppliesDisplaySettings() {
		set("backgrounds", "1");
		set("direction", false);
		set("position", false);
		set("screen", true);
		set("screen_full", true);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.background_carbon, shadowOf(a.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, a.findViewById(R.id.direction).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.location).getVisibility());
		int flags = a.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Sensor events leave hidden readouts hidden.
		faceEast();
		assertEquals(View.GONE, a.findViewById(R.id.direction).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.location).getVisibility());
	}

	@Test
	public void accelerometerAndMagneticFieldTurnNeedleAndDirection() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		faceEast();
		assertEquals("90 E", text(a, R.id.direction));
		assertEquals(a.getString(R.string.waiting_location), text(a, R.id.location));
		// The needle is drawn with a post-rotation of minus the heading, so it turns back toward
		// north.
		assertTrue(drawDial(a).contains("needle_metallic scaled to 30 x 243 with filter true transformed by Matrix[pre=[], set={}, post=[rotate -90.0 "));
	}

	@Test
	public void orientationSensorDrivesNeedleWhenRotationMatrixIsOff() {
		set("sensor_on_off", false);
		set("mode_on_off", false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With both settings off, the orientation sensor's first value is the heading: 200 reads
		// as S. Even without a fix, the location readout shows the unknown text rather than the
		// waiting text.
		send(orientation, 200, 0, 0);
		assertEquals("200 S", text(a, R.id.direction));
		assertEquals(a.getString(R.string.location_unknown), text(a, R.id.location));
		assertTrue(drawDial(a).contains("post=[rotate -200.0 "));
	}

	@Test
	public void headingFollowsTheTopOfTheTurnedScreen() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Display display = ((WindowManager) a.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// 45.5 degrees shows whole headings: 45.5 + 90 gives 135.5, shown as 135.
		double top = Math.toRadians(45.5);
		// Turned 90 degrees counter-clockwise, the screen's top is the device's right edge.
		String[] shown = {"135 SE", "225 SW", "315 NW"};
		// Rotations 1 to 3 turn the screen by 90, 180 and 270 degrees, and each adds that much to
		// the device heading.
		for (int rotation = 1; rotation <= 3; rotation++) {
			shadowOf(display).setRotation(rotation);
			set("sensor_on_off", true);
			send(accel, 0, 0, 9.81f);
			// The horizontal field is turned 45.5 degrees from the device's top edge, so the
			// device points 45.5 degrees from magnetic north.
			send(magnetic, (float) (-30 * Math.sin(top)), (float) (30 * Math.cos(top)), -40);
			assertEquals(shown[rotation - 1], text(a, R.id.direction));
			set("sensor_on_off", false);
			// The setting changes without rebuilding the activity. The orientation path must still
			// give the same heading, so both paths apply the screen rotation.
			send(orientation, 45.5f, 0, 0);
			assertEquals(shown[rotation - 1], text(a, R.id.direction));
		}
	}

	@Test
	public void locationFixShowsPositionAndTrueNorth() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		fix(a);
		faceEast();
		// With a fix and true-north mode on, the declination d is added. It is below -5 here, so
		// the heading reads 90 + d truncated, and the needle rotates by -90 - d.
		float d = declination(a);
		// 45.5125 degrees is 45 degrees and 30.75 minutes, so 30 minutes and 45 seconds. -75.25 is
		// -75 degrees, and the minus sign carries onto its -15 minutes.
		assertEquals("Lat: 45\u00B0 30' 45'' Long: -75\u00B0 -15' 0''", text(a, R.id.location));
		assertTrue(d < -5);
		assertEquals((int) (90 + d) + " E", text(a, R.id.direction));
		assertTrue(drawDial(a).contains("post=[rotate " + (-90f - d) + " "));
	}

	@Test
	public void magneticModeIgnoresDeclination() {
		set("mode_on_off", false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		fix(a);
		faceEast();
		assertEquals("90 E", text(a, R.id.direction));
		// With the mode off, the plain magnetic heading stays even after a fix.
		assertTrue(drawDial(a).contains("post=[rotate -90.0 "));
	}

	@Test
	public void dialDrawsHousingDiskRoseNeedleAndReflectionInOrder() {
		set("colors", "5");
		set("compassBackground", "2");
		set("needle", "1");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] layers = drawDial(a).split("\n");
		assertEquals(6, layers.length);
		String[] names = {"color_red", "compass_background_white", "compass_background_white_rose", "needle_classic", "reflection_white"};
		for (int i = 0; i < names.length; i++) {
			assertTrue(layers[i + 1], layers[i + 1].startsWith("Bitmap for resource:com.renvito.compassplus:drawable/" + names[i] + " scaled to "));
		}
		// 0.95 of the shorter side of the 320 x 332 view.
		assertTrue(layers[1].contains("scaled to 304 x 304"));
	}

	@Test
	public void dialBitmapsFollowTheViewSize() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View v = a.findViewById(R.id.compassview);
		// The first draw scales the bitmaps to the starting size, so the later draws test whether
		// a new size is noticed.
		drawDial(a);
		// Only the width, the shorter side, changes.
		v.layout(0, 0, 300, v.getHeight());
		// 0.95 × 300 = 285.
		assertTrue(drawDial(a).contains("color_blue scaled to 285 x 285"));
		// The height changes while another colour shows, then the first comes back.
		set("colors", "2");
		drawDial(a);
		// Now 280 is the shorter side, and 0.95 × 280 = 266.
		v.layout(0, 0, 300, 280);
		drawDial(a);
		set("colors", "1");
		// The resize happened while colour 2 showed, yet blue, drawn earlier at 285, must come out
		// at 266. Rescaling therefore can't depend on which colour was on screen when the view
		// changed.
		assertTrue(drawDial(a).contains("color_blue scaled to 266 x 266"));
	}

	@Test
	public void cardNeedleReplacesTheRose() {
		set("needle", "4");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		String dial = drawDial(a);
		assertFalse(dial.contains("rose"));
		// Only the default view size is drawn here.
		assertTrue(dial.contains("drawable/needle_card_black scaled to 212 x 212"));
		set("compassBackground", "2");
		// The card needle is black on the default disk and white on disk 2.
		assertTrue(drawDial(a).contains("drawable/needle_card_white"));
	}

	@Test
	public void sensorsAndLocationReleasedOnStopAndLocationNotAskedAfterFix() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
		// Starting registers sensor and location listeners. Pause and stop remove both, and
		// restart and resume add them back.
		assertFalse(sensors.getListeners().isEmpty());
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		c.pause().stop();
		assertTrue(sensors.getListeners().isEmpty());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		c.restart().resume();
		assertFalse(sensors.getListeners().isEmpty());
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		fix(c.get());
		// After one fix the location listener is removed and stays off across later restarts.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		c.pause().stop().restart().resume();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
