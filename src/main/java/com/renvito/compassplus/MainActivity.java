/*
 * Runs a compass screen. It combines orientation, magnetic-field and accelerometer readings with a
 * one-time location fix, and on every sensor event it hands one of two azimuth values to
 * CompassView and rewrites the direction and position text views. onCreate and onResume apply the
 * layout and window preferences (background, text visibility, keep-screen-on, fullscreen) and ask
 * for location updates. onResume registers the sensor listener and onStop releases it. Preferences
 * are read again on each sensor event, so both the azimuth source and the text format follow the
 * current settings.
 */
package com.renvito.compassplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Date;

public class MainActivity extends Activity{
		
	// Values needed to manage sensors
	private SensorManager cSensorManager;
	
	/**
	 * Orientation sensor; its events set azimut_orientation directly, with no filtering.
	 */
	private Sensor cSensor;
	/**
	 * The magnetic-field and accelerometer readings are low-pass filtered and then combined into a
	 * rotation matrix that yields azimut_matrix.
	 */
	private Sensor mSensor;
	private Sensor aSensor;
	
	/**
	 * cValues holds the last orientation event array itself, not a copy. compassVals and accelVals
	 * are the filter state and stay null until their sensor first reports.
	 */
	private float[] cValues;
	private float[] compassVals;
	private float[] accelVals;
	
	/**
	 * Stays null until the first fix arrives; while null, the direction text skips declination and
	 * the position text shows a placeholder.
	 */
	private Location currentLocation;
	private LocationListener locationListener;
	private LocationManager locationService = null;

	/**
	 * Magnitude of the last magnetic-field vector, truncated to an int (Android reports field
	 * values in microtesla).
	 */
	public int mValues;
	/**
	 * Filled from preferences on each sensor event: direct is "direction", position is "position",
	 * mode is "mode_on_off" and sensor is "sensor_on_off". sensor picks azimut_matrix when true
	 * and azimut_orientation when false.
	 */
	private boolean direct, position, sensor, mode;
	private CompassView compassView;
	/**
	 * Both azimuth fields are negated degrees, so they run opposite to the compass heading, as
	 * CompassView.setAzimut receives them.
	 */
	public float azimut_orientation;
	public float azimut_matrix;
	protected float azimut;
	int currentapiVersion = Build.VERSION.SDK_INT;
	/**
	 * Created once with the activity; its time is the moment at which GeomagneticField evaluates
	 * declination for the rest of the activity's life.
	 */
	Date date = new Date();
	Intent rate = new Intent(Intent.ACTION_VIEW);
	Intent renvito = new Intent(Intent.ACTION_VIEW);
	
	/**
	 * Smoothing factor for lowPass: each call moves the stored value 15% of the way toward the new
	 * reading. Example: stored 10, reading 20 gives 10 + 0.15 × 10 = 11.5.
	 */
	static final float ALPHA = 0.15f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title bar is removed only on versions older than Ice Cream Sandwich.
        if (currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	
        }
        rate.setData(Uri.parse("market://details?id=com.renvito.compassplus"));
       	renvito.setData(Uri.parse("market://search?q=pub:\"Sample Publisher\""));

        cSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        cSensor = cSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensor = cSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        aSensor = cSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        locationService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        
        // Only onLocationChanged does anything; status and provider changes are ignored.
        locationListener = new LocationListener() {
        	@Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}
            @Override
            public void onProviderEnabled(String provider) {}
            @Override
            public void onProviderDisabled(String provider) {}
            
            public void onLocationChanged(Location location) {
            	setCurrentLocation(location);
            }
		   };
		   
        // Each enabled provider is asked for updates at most every 5000 ms and 25 m. If neither
        // provider is enabled, no fix arrives and the position text keeps its placeholder.
        if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 25.0f, locationListener);
        }
        if (locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationService.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 25.0f, locationListener);
        }
        // Must come before the refresh helpers below, because they all look up views from this
        // layout with findViewById.
        setContentView(R.layout.main);
        
        compassView = (CompassView) findViewById(R.id.compassview);
        background();
        refreshSpaceDirection();
        refreshSpaceLocation();
        screen();
        screen_full();
        AppRater.app_launched(this);
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // One listener serves all three sensors; onSensorChanged tells them apart by sensor type.
        cSensorManager.registerListener(cListener, cSensor, SensorManager.SENSOR_DELAY_GAME);
        cSensorManager.registerListener(cListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        cSensorManager.registerListener(cListener, aSensor, SensorManager.SENSOR_DELAY_GAME);
        background();
        refreshSpaceDirection();
        refreshSpaceLocation();
        screen();
        screen_full();
        // Updates are requested again only while no fix exists. Once setCurrentLocation has stored
        // a location, it stays in use while the activity instance lives.
        if (currentLocation == null) {
        	if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 25.0f, locationListener);
            }
            if (locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationService.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 25.0f, locationListener);
            }
        }
        
        
    }
	
	@Override
    protected void onStop() {
        // Sensor listeners and location updates are released here. onResume asks for both again,
        // location updates only while no fix exists.
        cSensorManager.unregisterListener(cListener);
        locationService.removeUpdates(locationListener);
        super.onStop();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Returns false even for items it handles, after starting the matching activity or market
     * link.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case R.id.info:
            startActivity(new Intent("com.renvito.compassplus.INFO"));
            break;
        case R.id.preferences:
            startActivity(new Intent("com.renvito.compassplus.PREFS"));
            break;
        case R.id.rate:
        	try {
        		startActivity(rate);
        	} catch (ActivityNotFoundException e) {
        		// No store app is installed to open the link.
        	}
        	break;
        // As with rate, a missing market app leaves this item without effect.
        case R.id.renvito:
        	try {
        		startActivity(renvito);
        	} catch (ActivityNotFoundException e) {
        	}
            break;
        }
        return false;
    }
    /**
     * Each event first updates the state for its sensor type. Once both filtered arrays exist, it
     * recomputes azimut_matrix. It then reads the preferences and refreshes the text views and
     * CompassView. Events from other sensor types return before any of this.
     */
    private final SensorEventListener cListener = new SensorEventListener() {
    	public void onAccuracyChanged(Sensor sensor, int accuracy){ }
        public void onSensorChanged(SensorEvent event) {
            
        	switch (event.sensor.getType()) {
            	
            	case Sensor.TYPE_MAGNETIC_FIELD:
                    // Vector length, e.g. (30, 40, 0) gives 50.
                    mValues = (int)Math.sqrt(event.values[0]*event.values[0] + event.values[1]*event.values[1] + event.values[2]*event.values[2]);
                    // The clone matters on the first call, when lowPass returns its input as the
                    // new filter state; later calls update compassVals in place.
                    compassVals = lowPass(event.values.clone(), compassVals);
                    break;
            	case Sensor.TYPE_ORIENTATION:
            		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            		int rotation = wm.getDefaultDisplay().getRotation();
                    cValues = event.values;
                	
                    // Rotation 0 is the natural orientation. Each further quarter turn of the display
                    // puts the screen's top 90 degrees further clockwise; the value stays in
                    // (-360, 0] as for rotation 0.
                    if (rotation == Surface.ROTATION_0) {
                    	// Example: rotation 1 with cValues[0] = 300 gives (300 + 90) % 360 = 30,
                    	// so azimut_orientation is -30.
                    	azimut_orientation = -cValues[0];
                    } else {
                    	azimut_orientation = -((cValues[0] + rotation * 90) % 360);
                    }
                    break;
            	
            	case Sensor.TYPE_ACCELEROMETER:

            		accelVals = lowPass(event.values.clone(), accelVals);
            		break;
            		
            	default:
                    return;
            }
        	
        	// A rotation matrix needs both gravity and the magnetic field. If getRotationMatrix
        	// returns false, azimut_matrix keeps its previous value.
        	if (accelVals != null && (compassVals != null)) {
        		float[] mR = new float[9];
        		float[] mRo = new float[9];
        		float[] I = new float[9];
        		float[] mOrientation = new float[3];
        		boolean success = SensorManager.getRotationMatrix(
        		             mR, I, accelVals, compassVals);
        		if (success) {
        			WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        			int rotation = wm.getDefaultDisplay().getRotation();
        			if (rotation == Surface.ROTATION_0) {
        				SensorManager.getOrientation(mR, mOrientation);
        			} else {
        				// Each display rotation (1 to 3 quarter turns) has its own axis remap, so the
        				// azimuth is that of the screen's top.
        				SensorManager.remapCoordinateSystem(mR,
        						rotation == Surface.ROTATION_90 ? SensorManager.AXIS_Y : rotation == Surface.ROTATION_180 ? SensorManager.AXIS_MINUS_X : SensorManager.AXIS_MINUS_Y,
        						rotation == Surface.ROTATION_90 ? SensorManager.AXIS_MINUS_X : rotation == Surface.ROTATION_180 ? SensorManager.AXIS_MINUS_Y : SensorManager.AXIS_X,
        			            mRo );
        				SensorManager.getOrientation(mRo, mOrientation);
        				}
        			
        		    // mOrientation[0] is in radians within [-π, π], so azimut_matrix lies in
        		    // [-180, 180]; e.g. π/2 gives -90.
        		    azimut_matrix = -(float)Math.toDegrees(mOrientation[0]);
        		 
        	    } 
        	}
        	// Defaults are all true, so a fresh install shows direction and position, uses
        	// mode_on_off and takes the rotation-matrix azimuth.
        	SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    		direct = getPrefs.getBoolean("direction", true);
    		position = getPrefs.getBoolean("position", true);
    		mode = getPrefs.getBoolean("mode_on_off", true);
    		sensor = getPrefs.getBoolean("sensor_on_off", true);
    		// The direction text uses declination only when a fix exists; otherwise
    		// refreshDirectionLocationUnknown shows the uncorrected heading. The position text
    		// follows the same split.
    		if (compassView != null) {
                if (currentLocation != null) {
                	if (direct == true ) {
                		refreshDirection(mode);
                	}
                } else if (currentLocation == null && direct == true) {
                	refreshDirectionLocationUnknown();
                }
                if (currentLocation != null) {
                	if (position == true) {
                	refreshLocation();
                	}
                } else if (currentLocation == null && position == true) {
                	refreshLocationUnknown(mode);
                }
                if(sensor == true) {
                	compassView.setAzimut(azimut_matrix);
                } else {
                	compassView.setAzimut(azimut_orientation);
                	}
            // The view redraws with the new azimuth after every accepted sensor event.
            compassView.invalidate();
            	}
        	}
        };
        /**
         * The first call (output null) returns input itself, which becomes the stored state. Later
         * calls blend input into output in place and return that same array. The loop runs over
         * input's length, so both arrays must be the same size.
         */
        protected float[] lowPass( float[] input, float[] output ) {
	        if ( output == null ) return input;

	        for ( int i=0; i<input.length; i++ ) {
	            output[i] = output[i] + ALPHA * (input[i] - output[i]);
	        }
	        return output;
	    }
        /**
         * Takes the first non-null location, but only while compassView exists and at least one
         * provider is enabled. Both branches do the same work. Removing updates right after
         * storing means no later fix replaces it.
         */
        private void setCurrentLocation(Location location) {
        	if (compassView != null) {
            if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (location != null) {
                        currentLocation = location;
                        locationService.removeUpdates(locationListener);
                        refreshCompass();
                }
            } else if (locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (location != null) {
                            currentLocation = location;
                            locationService.removeUpdates(locationListener);
                            refreshCompass();
                    }
            }
        }
     }
        /**
         * Gives CompassView the stored fix and redraws it.
         */
        private void refreshCompass() {
        	if ( compassView != null ) {
        		compassView.setCurrentLocation(currentLocation);
          		compassView.invalidate();
         }
        }
         /**
          * Called only when currentLocation is non-null. It builds "degrees + compass point" text,
          * in mode true corrected by the GeomagneticField declination (degrees, east positive) for
          * the fix and the activity's creation time.
          */
         private void refreshDirection(boolean mode) {
        	float direction = 0;
        	String txtDirection = "";
        	TextView textViewDirection = (TextView) findViewById(R.id.direction);
           	GeomagneticField geoMagneticField = new GeomagneticField((float)currentLocation.getLatitude(), 
       				(float)currentLocation.getLongitude(), (float)currentLocation.getAltitude(), date.getTime());
           	float declination = geoMagneticField.getDeclination();
	        
        	// mode is the mode_on_off preference.
        	if (mode) {
       			 	// Orientation source example: azimut_orientation = -300, declination 5 gives
       			 	// -305 + 360 = 55 > 0, so direction = 360 - 55 = 305, the heading plus
       			 	// declination.
       			 	if (sensor == false) {
       				 				if ((azimut_orientation - declination) + 360 > 0) {
       				 				direction = 360 - (((azimut_orientation - declination) + 360));
       				 				} else {
       				 				direction = 360 - (((azimut_orientation - declination) + 720));
       				 					}
       				 																					}
       			 	else if (sensor == true) {
       			 						// Matrix source example: azimut_matrix = -90, declination
       			 						// 5 gives -95 < 0, so direction = 360 - 265 = 95. With
       			 						// azimut_matrix = 90 it gives 360 - 85 = 275.
       			 						if ((azimut_matrix - declination) < 0) {
       			 						direction = 360 - ((360 + (azimut_matrix - declination)));
       			 						} else {
       			 						direction = 360 - (((azimut_matrix - declination)));
       									}
       			 																	}
       			 // Eight 45° sectors centred on the points, with edges at 22, 67, 112 … 337; e.g.
       			 // 95 gives " E", and 340 wraps to " N".
       			 if (direction < 22 ) { txtDirection = " N";}
         else if ((direction >= 22 ) && (direction < 67 ) ) {	txtDirection = " NE";}
         else if ((direction >= 67 ) && (direction < 112 ) ) { txtDirection = " E";}
         else if ((direction >= 112 ) && (direction < 157 ) ) {	txtDirection =  " SE";}
         else if ((direction >= 157 ) && (direction < 202 ) ) {	txtDirection = " S";}
         else if ((direction >= 202 ) && (direction < 247 ) ) {	txtDirection = " SW";}
         else if ((direction >= 247 ) && (direction < 292 ) ) {	txtDirection = " W";}
         else if ((direction >= 292 ) && (direction < 337 )) {	txtDirection = " NW";}
         else if (direction >= 337 ) {	txtDirection = " N"; } else {	txtDirection = "";	}
         								}
	    	
	    	
        	else if (mode == false) {
		        														if (sensor == false) {
		        																				// The orientation heading is taken as the absolute
		        																				// value of azimut_orientation, truncated to whole
		        																				// degrees, with no declination.
		        																				direction = (int) Math.abs(azimut_orientation);
		        																				}
        						 										else if (sensor == true) {
        														 				// Example: azimut_matrix = -90 gives 360 - 270 = 90;
        														 				// azimut_matrix = 0 gives 360, shown as "360 N".
        														 				if (azimut_matrix < 0) {
        						 												direction = 360 - ((360 + azimut_matrix));
        						 										} else {
        						 												direction = 360 - (azimut_matrix);
        						 												}
        						 								}
        				 if (direction < 22 ) { txtDirection = " N";}
         	else if ((direction >= 22 ) && (direction < 67 ) ) {	txtDirection = " NE";}
         	else if ((direction >= 67 ) && (direction < 112 ) ) { txtDirection = " E";}
         	else if ((direction >= 112 ) && (direction < 157 ) ) {	txtDirection =  " SE";}
         	else if ((direction >= 157 ) && (direction < 202 ) ) {	txtDirection = " S";}
         	else if ((direction >= 202 ) && (direction < 247 ) ) {	txtDirection = " SW";}
         	else if ((direction >= 247 ) && (direction < 292 ) ) {	txtDirection = " W";}
         	else if ((direction >= 292 ) && (direction < 337 )) {	txtDirection = " NW";}
         	else if (direction >= 337 ) {	txtDirection = " N"; } else {	txtDirection = "";	}
         						}       		        		    	
	    	// Degrees are truncated toward zero before display.
	    	String s_azimut = Integer.toString((int) direction);
	    	String m = s_azimut + txtDirection;
	    	// Visibility is restored here because this runs only when the direction preference is
	    	// on, while refreshSpaceDirection may have hidden the view earlier.
	    	if (textViewDirection.getVisibility() == View.GONE) {
	            textViewDirection.setVisibility(View.VISIBLE);
	        }
	    	
	    	textViewDirection.setText(m);
	        	}



	
	/**
	 * Same heading rules as the mode-false branch of refreshDirection. It is used whenever no fix
	 * exists, whatever the mode setting.
	 */
	private void refreshDirectionLocationUnknown() { 
	float direction = 0;
	String txtDirection;

	TextView textViewDirection = (TextView) findViewById(R.id.direction);		 		        														
    if (sensor == false) {
    direction = (int) Math.abs(azimut_orientation);
    }
    else if (sensor == true) {
    if (azimut_matrix < 0) {
    direction = 360 - ((azimut_matrix + 360));
    } else {
    direction = 360 - (azimut_matrix);
    }
    }
    
    if (direction < 22 ) { txtDirection = " N";}
    else if ((direction >= 22 ) && (direction < 67 ) ) {	txtDirection = " NE";}
    else if ((direction >= 67 ) && (direction < 112 ) ) { txtDirection = " E";}
    else if ((direction >= 112 ) && (direction < 157 ) ) {	txtDirection =  " SE";}
    else if ((direction >= 157 ) && (direction < 202 ) ) {	txtDirection = " S";}
    else if ((direction >= 202 ) && (direction < 247 ) ) {	txtDirection = " SW";}
    else if ((direction >= 247 ) && (direction < 292 ) ) {	txtDirection = " W";}
    else if ((direction >= 292 ) && (direction < 337 )) {	txtDirection = " NW";}
    else if (direction >= 337 ) {	txtDirection = " N"; } else {	txtDirection = "";	}
	    	
	    	
	    	
	String s_azimut = Integer.toString((int) direction);
    String m = s_azimut + txtDirection;
	if (textViewDirection.getVisibility() == View.GONE) {
	    textViewDirection.setVisibility(View.VISIBLE);
        }
	    	
    textViewDirection.setText(m); 			 		        														
    	}
    
	private void refreshLocation() {
        TextView textViewLocation = (TextView) findViewById(R.id.location);
        
        // Splits each coordinate into degrees, minutes and seconds, each truncated. Example:
        // latitude 48.8583 gives 48°, 0.8583 × 60 = 51.498 → 51', 0.498 × 60 = 29.88 → 29''.
        // Java's % keeps the sign, so for south or west values every part comes out negative.
        int lon_g = (int) ((currentLocation.getLongitude()));
        int lat_g = (int) ((currentLocation.getLatitude()));
        
        int lon_p = (int) (((currentLocation.getLongitude() % 1) * 60 ));
        int lat_p = (int) (((currentLocation.getLatitude() % 1) * 60 ));
        
        int lon_s = (int) (((currentLocation.getLongitude() % 1) * 60 % 1) * 60 );
        int lat_s = (int) (((currentLocation.getLatitude() % 1) * 60 % 1) * 60 );
        
        String p = "Lat: " + lat_g + "\u00B0 " +  lat_p + "' " +  lat_s + "'' Long: " + lon_g + "\u00B0 " +  lon_p + "' " + lon_s + "''";
        if (textViewLocation.getVisibility() == View.GONE) {
            textViewLocation.setVisibility(View.VISIBLE);
        }
        
        textViewLocation.setText(p);
      
    }

	/**
	 * mode is the mode_on_off preference. It picks the waiting text when true and the unknown text
	 * when false.
	 */
	private void refreshLocationUnknown(boolean mode) {
		if (mode) {
			TextView textViewLocation = (TextView) findViewById(R.id.location);
			if (textViewLocation.getVisibility() == View.GONE) {
	            textViewLocation.setVisibility(View.VISIBLE);
	        }
			textViewLocation.setText(R.string.waiting_location);
		}
		else if (mode == false) {
			TextView textViewLocation = (TextView) findViewById(R.id.location);
			if (textViewLocation.getVisibility() == View.GONE) {
	            textViewLocation.setVisibility(View.VISIBLE);
	        }
			textViewLocation.setText(R.string.location_unknown);
		}
	}
		    
    private void refreshSpaceLocation(){
        
    	// Reads the preference directly; the local variable shadows the position field. Run on
    	// create and resume, it shows or hides the position text before any sensor event.
    	Boolean position = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("position", true);
    	TextView textViewLocation = (TextView) findViewById(R.id.location);
        if (position == false){
            	textViewLocation.setVisibility(View.GONE);
       } else if (position){
            	textViewLocation.setVisibility(View.VISIBLE);
       }
      }
    
    
   private void refreshSpaceDirection(){
    	
    	// Same pattern as refreshSpaceLocation, for the direction text and the "direction"
    	// preference.
    	Boolean direct = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("direction", true);
    	TextView textViewDirection = (TextView) findViewById(R.id.direction);
        if (direct == false){
            	textViewDirection.setVisibility(View.GONE);
       } else if (direct){
            	textViewDirection.setVisibility(View.VISIBLE);
       }
      }
   
   private void screen(){
	   boolean screen;
	   	SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
   // Defaults to false, so the screen may turn off unless the user enables "screen".
   screen = getPrefs.getBoolean("screen", false);
		if (screen){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		} else if (!screen) {
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		}
	}
   
   private void screen_full(){
	   boolean screen;
	   	SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
   screen = getPrefs.getBoolean("screen_full", false);
		if (screen){
    		// Each branch sets one fullscreen flag and clears its opposite, so the window never
    		// holds both FULLSCREEN and FORCE_NOT_FULLSCREEN.
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    		} else if (!screen) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		}
	}
    private void background(){
        
    	// Defaults to "3" (linen). A stored value other than "1" to "4" leaves the layout's
    	// background unchanged.
    	String background = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("backgrounds", "3");
        	if (background.contentEquals("1")) {
        			findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.background_carbon);
        		}
        	else if (background.contentEquals("2")) {
	        		findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.background_leather);
        		}
        	else if (background.contentEquals("3")) {
        			findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.background_linen);
        		}
        	else if (background.contentEquals("4")) {
        			findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.background_simple);
        		}
      }
	
}
