/*
 * Draws a compass dial as a stack of bitmap layers centered in the view: a colored ring, a black
 * or white face, an optional rose, a needle or rotating card, and a reflection on top. Each draw
 * reads the user's choices from the default shared preferences. Every layer then computes the same
 * square side, 95% of the shorter view edge, and caches its decoded bitmap at that size. The
 * needle turns by the azimuth set from outside, minus the magnetic declination at the last set
 * location when the mode preference is on. Size comes only from onSizeChanged, so drawing relies
 * on it having run first.
 */
package com.renvito.compassplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;

public class CompassView extends View {
    private Paint paint;
    int viewWidth;
    int viewHeight;

    /**
     * Rotation of the needle or card, replaced by setAzimut; Matrix.postRotate takes degrees, so
     * the value is treated as degrees.
     */
    float azimut = (float) -Math.PI / 6;

    /**
     * Fraction of the shorter view edge the dial occupies, shared by every layer so all of them
     * line up.
     */
    float scale_compass = 0.95f;
    
    /**
     * Face bitmaps picked by the compassBackground preference, "1" black and "2" white, each
     * cached at the current dial size.
     */
    private Bitmap compass_background_black;
    private Bitmap compass_background_white;

    /**
     * Rose overlays drawn over the face unless the card needle is selected, matched to the face
     * color.
     */
    private Bitmap compass_background_black_rose;
    private Bitmap compass_background_white_rose;
    
    /**
     * Narrow needles, scaled to a tenth of the dial wide and 80% of it tall.
     */
    private Bitmap needle_classic;
    private Bitmap needle_metallic;
    private Bitmap needle_simple;
    
    /**
     * Rotating cards that replace both the needle and the rose when the needle preference is "4",
     * sized to 70% of the dial square.
     */
    private Bitmap needle_card_black;
    private Bitmap needle_card_white;
    
    /**
     * Top overlays, chosen by face color in the same way as the backgrounds.
     */
    private Bitmap reflection_black;
    private Bitmap reflection_white;
    
    /**
     * Ring bitmaps for colors preference values "1" to "7", taken in the order listed here.
     */
    private Bitmap c_blue;
    private Bitmap c_green;
    private Bitmap c_orange;
    private Bitmap c_purple;
    private Bitmap c_red;
    private Bitmap c_white;
    private Bitmap c_yellow;

    /**
     * Last location given by setCurrentLocation; while it is null, declination stays 0 and both
     * modes draw the same angle.
     */
    private Location currentLocation;

    /**
     * Field initializers run after the View constructor, so getContext() already returns the
     * context passed in.
     */
    SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    /**
     * These preference values are re-read on every onDraw, so a changed setting shows on the next
     * redraw without extra wiring.
     */
    private boolean mode;
    private String needle;
    private String compassBackground;
    private String colors;
    /**
     * Created once with the view, so the declination model is always evaluated for the moment the
     * view was built, not for the current time.
     */
    Date date = new Date();

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // The draw helpers read these fields rather than getWidth and getHeight.
        viewWidth = xNew;
        viewHeight = yNew;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
    	options.inDither = false;
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        paint = new Paint();
        canvas.drawColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        // Defaults apply when a key was never saved: blue ring, black face, metallic needle, and
        // declination applied.
        colors = getPrefs.getString("colors", "1");
        compassBackground = getPrefs.getString("compassBackground", "1");
        needle = getPrefs.getString("needle", "2");
        mode = getPrefs.getBoolean("mode_on_off", true);

        // The order sets the stacking: each later layer paints over the earlier ones, so the ring
        // stays under the face and the reflection stays on top.
        drawCompassColor(canvas);
        drawCompassBackground(canvas);
        drawCompassBackgroundRose(canvas);
        drawCompass(canvas);
        drawCompassReflection(canvas);
    }
    
    /**
     * Draws the ring chosen by colors; an unknown value draws nothing. For a 1080x1920 view, the
     * shorter edge 1080 times 0.95 gives 1026, and the translation (540 - 513, 960 - 513) = (27,
     * 447) places the square's corner so its center sits on the view center.
     */
    private void drawCompassColor(Canvas canvas) {

    	int w = viewWidth;
        int h = viewHeight;
        int cx = w / 2;
        int cy = h / 2;
        int compass_dim;
        Matrix m = new Matrix();
        
        // The dial must fit both edges, so the shorter one sets its side.
        if(h >= w) {
            compass_dim = w;
        } else {
            compass_dim = h;
        }
        
        // The cast truncates the product; 1080 * 0.95 gives 1026.
        compass_dim = (int) (compass_dim * scale_compass);
        
        m.postTranslate((cx - compass_dim/2), (cy - compass_dim/2));

        if (colors.contentEquals("1")) {
	        // A cached bitmap is reused unless it is missing or its size no longer fits the dial, so
	        // decoding and scaling happen only on the first frame or after a resize.
	        if(c_blue == null || c_blue.getWidth() != compass_dim) {
	        	c_blue = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_blue);
	        	c_blue = Bitmap.createScaledBitmap(c_blue, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_blue, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("2")) {
        	if(c_green == null || c_green.getWidth() != compass_dim) {
        		c_green = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_green);
        		c_green = Bitmap.createScaledBitmap(c_green, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_green, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("3")) {
        	if(c_orange == null || c_orange.getWidth() != compass_dim) {
        		c_orange = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_orange);
        		c_orange = Bitmap.createScaledBitmap(c_orange, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_orange, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("4")) {
        	if(c_purple == null || c_purple.getWidth() != compass_dim) {
        		c_purple = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_purple);
        		c_purple = Bitmap.createScaledBitmap(c_purple, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_purple, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("5")) {
        	if(c_red == null || c_red.getWidth() != compass_dim) {
        		c_red = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_red);
        		c_red = Bitmap.createScaledBitmap(c_red, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_red, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("6")) {
        	if(c_white == null || c_white.getWidth() != compass_dim) {
        		c_white = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_white);
        		c_white = Bitmap.createScaledBitmap(c_white, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_white, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (colors.contentEquals("7")) {
        	if(c_yellow == null || c_yellow.getWidth() != compass_dim) {
        		c_yellow = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_yellow);
        		c_yellow = Bitmap.createScaledBitmap(c_yellow, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(c_yellow, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    /**
     * Uses the same size and placement as the ring. Values other than "1" and "2" draw no face,
     * and also no rose, card or reflection, since those layers branch on the same value.
     */
    private void drawCompassBackground(Canvas canvas) {

        int w = viewWidth;
        int h = viewHeight;
        int cx = w / 2;
        int cy = h / 2;
        int compass_dim;
        Matrix m = new Matrix();
        
        if(h >= w) {
            compass_dim = w;
        } else {
            compass_dim = h;
        }
        
        compass_dim = (int) (compass_dim * scale_compass);
        
        m.postTranslate((cx - compass_dim/2), (cy - compass_dim/2));

        if (compassBackground.contentEquals("1")) {
	        if(compass_background_black == null || compass_background_black.getWidth() != compass_dim) {
	        	compass_background_black = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_background_black);
	        	compass_background_black = Bitmap.createScaledBitmap(compass_background_black, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(compass_background_black, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (compassBackground.contentEquals("2")) {
        	if(compass_background_white == null || compass_background_white.getWidth() != compass_dim) {
	        	compass_background_white = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_background_white);
	        	compass_background_white = Bitmap.createScaledBitmap(compass_background_white, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(compass_background_white, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }
    
    /**
     * The rose is skipped when the card needle is chosen, because the card drawn in drawCompass
     * takes its place.
     */
    private void drawCompassBackgroundRose(Canvas canvas) {

        int w = viewWidth;
        int h = viewHeight;
        int cx = w / 2;
        int cy = h / 2;
        int compass_dim;
        Matrix m = new Matrix();
        
        if(h >= w) {
            compass_dim = w;
        } else {
            compass_dim = h;
        }
        
        compass_dim = (int) (compass_dim * scale_compass);
        
        m.postTranslate((cx - compass_dim/2), (cy - compass_dim/2));

        if (!needle.contentEquals("4")) {
	        if (compassBackground.contentEquals("1")) {
		        if(compass_background_black_rose == null || compass_background_black_rose.getWidth() != compass_dim) {
		        	compass_background_black_rose = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_background_black_rose);
		        	compass_background_black_rose = Bitmap.createScaledBitmap(compass_background_black_rose, compass_dim, compass_dim, true);
		        }
		        canvas.drawBitmap(compass_background_black_rose, m, new Paint(Paint.FILTER_BITMAP_FLAG));
	        } else if (compassBackground.contentEquals("2")) {
	        	if(compass_background_white_rose == null || compass_background_white_rose.getWidth() != compass_dim) {
	        		compass_background_white_rose = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_background_white_rose);
	        		compass_background_white_rose = Bitmap.createScaledBitmap(compass_background_white_rose, compass_dim, compass_dim, true);
		        }
		        canvas.drawBitmap(compass_background_white_rose, m, new Paint(Paint.FILTER_BITMAP_FLAG));
	        }
        }
    }

    /**
     * Picks the needle or card bitmap, rotates it about its own center by the azimuth, optionally
     * corrected by declination, and then moves that center onto the view center.
     */
    private void drawCompass(Canvas canvas) {

        int w = viewWidth;
        int h = viewHeight;
        int cx = w / 2;
        int cy = h / 2;
        int compass_dim;
        Matrix m = new Matrix();
        float declination = 0;

        if(h >= w) {
            compass_dim = w;
        } else {
            compass_dim = h;
        }
        // GeomagneticField gives declination in degrees east of true north, computed here from
        // latitude, longitude, altitude and the stored date.
        if (currentLocation != null) {
	        GeomagneticField geoMagneticField = new GeomagneticField(
			        (float) currentLocation.getLatitude(),
			        (float) currentLocation.getLongitude(),
			        (float) currentLocation.getAltitude(),
			        date.getTime());
	        declination = geoMagneticField.getDeclination();
        }

        compass_dim = (int) (compass_dim * scale_compass);
        
        if (needle.contentEquals("1")) {
			// Needles are reused by checking height, which tracks the dial as (int)(dim*0.8); for
			// dim 1026 that is 820, with a width of 1026/10 = 102.
			if(needle_classic == null || needle_classic.getHeight() != (int)(compass_dim*0.8)) {
	        	needle_classic = BitmapFactory.decodeResource(this.getResources(), R.drawable.needle_classic);
	        	needle_classic = Bitmap.createScaledBitmap(needle_classic, compass_dim/10, (int)(compass_dim*0.8), true);
	        }
			// With mode off the raw azimuth is used; with mode on, subtracting the declination
			// shifts the needle by the local magnetic offset.
			if (!mode) {
				// The pivot is the bitmap's center: x = 1026/20 = 51 and y = 513 * 0.8 = 410.4,
				// half the needle's height, so rotating first keeps the needle spinning in place.
				m.postRotate(azimut, compass_dim/20, (compass_dim/2 * 0.8f));
			} else if (mode) {
				m.postRotate(azimut - declination, compass_dim/20, (compass_dim/2 * 0.8f));
			}
			// Translating after the rotation moves that pivot to (cx, cy); for 1080x1920 this is
			// (540 - 51, 960 - 410.4) = (489, 549.6).
			m.postTranslate((cx - compass_dim/20), (cy - (compass_dim/2 * 0.8f)));
			canvas.drawBitmap(needle_classic, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		} else if (needle.contentEquals("2")) {
			if(needle_metallic == null || needle_metallic.getHeight() != (int)(compass_dim*0.8)) {
	        	needle_metallic = BitmapFactory.decodeResource(this.getResources(), R.drawable.needle_metallic);
	        	needle_metallic = Bitmap.createScaledBitmap(needle_metallic, compass_dim/10, (int)(compass_dim*0.8), true);
	        }
			if (!mode) {
				m.postRotate(azimut, compass_dim/20, (compass_dim/2 * 0.8f));
			} else if (mode) {
				m.postRotate(azimut - declination, compass_dim/20, (compass_dim/2 * 0.8f));
			}
			m.postTranslate((cx - compass_dim/20), (cy - (compass_dim/2 * 0.8f)));
			canvas.drawBitmap(needle_metallic, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		} else if (needle.contentEquals("3")) {
			if(needle_simple == null || needle_simple.getHeight() != (int)(compass_dim*0.8)) {
	        	needle_simple = BitmapFactory.decodeResource(this.getResources(), R.drawable.needle_simple);
	        	needle_simple = Bitmap.createScaledBitmap(needle_simple, compass_dim/10, (int)(compass_dim*0.8), true);
	        }
			if (!mode) {
				m.postRotate(azimut, compass_dim/20, (compass_dim/2 * 0.8f));
			} else if (mode) {
				m.postRotate(azimut - declination, compass_dim/20, (compass_dim/2 * 0.8f));
			}
			m.postTranslate((cx - compass_dim/20), (cy - (compass_dim/2 * 0.8f)));
			canvas.drawBitmap(needle_simple, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		} else if (needle.contentEquals("4")) {
			// Card color follows the face; a face value other than "1" or "2" leaves no needle at
			// all.
			if (compassBackground.contentEquals("1")) {
				// For dim 1026 the card is (int)(1026*0.7) = 718 pixels square, and its pivot at
				// 513 * 0.7 = 359.1 is the card center.
				if(needle_card_black == null || needle_card_black.getWidth() != (int)(compass_dim*0.7)) {
		        	needle_card_black = BitmapFactory.decodeResource(this.getResources(), R.drawable.needle_card_black);
		        	needle_card_black = Bitmap.createScaledBitmap(needle_card_black, (int)(compass_dim*0.7), (int)(compass_dim*0.7), true);
		        }
				if (!mode) {
					m.postRotate(azimut, (compass_dim/2 * 0.7f), (compass_dim/2 * 0.7f));
				} else if (mode) {
					m.postRotate(azimut - declination, (compass_dim/2 * 0.7f), (compass_dim/2 * 0.7f));
				}
				// Subtracting that half side, 540 - 359.1 = 180.9 horizontally, centers the card
				// on the view.
				m.postTranslate((cx - (compass_dim/2 * 0.7f)), (cy - (compass_dim/2 * 0.7f)));
				canvas.drawBitmap(needle_card_black, m, new Paint(Paint.FILTER_BITMAP_FLAG));
			} else if (compassBackground.contentEquals("2")) {
				if(needle_card_white == null || needle_card_white.getWidth() != (int)(compass_dim*0.7)) {
		        	needle_card_white = BitmapFactory.decodeResource(this.getResources(), R.drawable.needle_card_white);
		        	needle_card_white = Bitmap.createScaledBitmap(needle_card_white, (int)(compass_dim*0.7), (int)(compass_dim*0.7), true);
		        }
				if (!mode) {
					m.postRotate(azimut, (compass_dim/2 * 0.7f), (compass_dim/2 * 0.7f));
				} else if (mode) {
					m.postRotate(azimut - declination, (compass_dim/2 * 0.7f), (compass_dim/2 * 0.7f));
				}
				m.postTranslate((cx - (compass_dim/2 * 0.7f)), (cy - (compass_dim/2 * 0.7f)));
				canvas.drawBitmap(needle_card_white, m, new Paint(Paint.FILTER_BITMAP_FLAG));
			}
		}
    }
    
    /**
     * Draws the overlay through a translated canvas rather than a matrix. Save and restore bracket
     * the translate, so the origin shift does not leak into later drawing on this canvas.
     */
    private void drawCompassReflection(Canvas canvas) {

        int w = viewWidth;
        int h = viewHeight;
        int cx = w / 2;
        int cy = h / 2;
        int compass_dim;
        
        if(h >= w) {
            compass_dim = w;
        } else {
            compass_dim = h;
        }
        
        compass_dim = (int) (compass_dim * scale_compass);

        canvas.save();
        canvas.translate(cx, cy);
        
        if (compassBackground.contentEquals("1")) {
	        if (reflection_black == null || reflection_black.getWidth() != compass_dim) {
	        	reflection_black = BitmapFactory.decodeResource(this.getResources(), R.drawable.reflection_black);
	        	reflection_black = Bitmap.createScaledBitmap(reflection_black, compass_dim, compass_dim, true);
	        }
	        // The offsets use integer halves, so for 1026 the overlay spans -513 to 513 around the
	        // center, the same square as the face.
	        canvas.drawBitmap(reflection_black, -(compass_dim / 2), -(compass_dim / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (compassBackground.contentEquals("2")) {
        	if (reflection_white == null || reflection_white.getWidth() != compass_dim) {
	        	reflection_white = BitmapFactory.decodeResource(this.getResources(), R.drawable.reflection_white);
	        	reflection_white = Bitmap.createScaledBitmap(reflection_white, compass_dim, compass_dim, true);
	        }
	        canvas.drawBitmap(reflection_white, -(compass_dim / 2), -(compass_dim / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        canvas.restore();
		
	}

    /**
     * Neither setter calls invalidate, so a new value shows only when a redraw is next triggered.
     */
    public void setAzimut(float azimut) {
        this.azimut = azimut;
    }

    /**
     * Passing null turns declination off until a location is given again.
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}
