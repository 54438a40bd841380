package com.renvito.compassplus;

public final class R {
    public static final class array {
        public static final int bValues=0x7f050001;
        public static final int backgrounds=0x7f050000;
        public static final int cValues=0x7f050003;
        public static final int cbValues=0x7f050007;
        public static final int colors=0x7f050002;
        public static final int compassBackground=0x7f050006;
        public static final int nValues=0x7f050005;
        public static final int needle=0x7f050004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background_carbon=0x7f020000;
        public static final int background_leather=0x7f020001;
        public static final int background_linen=0x7f020002;
        public static final int background_simple=0x7f020003;
        public static final int color_blue=0x7f020004;
        public static final int color_green=0x7f020005;
        public static final int color_orange=0x7f020006;
        public static final int color_purple=0x7f020007;
        public static final int color_red=0x7f020008;
        public static final int color_white=0x7f020009;
        public static final int color_yellow=0x7f02000a;
        public static final int compass_background_black=0x7f02000b;
        public static final int compass_background_black_rose=0x7f02000c;
        public static final int compass_background_white=0x7f02000d;
        public static final int compass_background_white_rose=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int needle_card_black=0x7f020010;
        public static final int needle_card_white=0x7f020011;
        public static final int needle_classic=0x7f020012;
        public static final int needle_metallic=0x7f020013;
        public static final int needle_simple=0x7f020014;
        public static final int reflection_black=0x7f020015;
        public static final int reflection_white=0x7f020016;
    }
    public static final class id {
        public static final int about=0x7f080001;
        public static final int adPref=0x7f080000;
        public static final int adView=0x7f080007;
        public static final int ad_holder=0x7f08000c;
        public static final int calibration=0x7f080003;
        public static final int calibrationInfo=0x7f080004;
        public static final int compassview=0x7f08000a;
        public static final int direction=0x7f080009;
        public static final int info=0x7f080002;
        public static final int location=0x7f08000b;
        public static final int mainLayout=0x7f080008;
        public static final int renvito=0x7f08000f;
        public static final int preferences=0x7f08000d;
        public static final int rate=0x7f08000e;
        public static final int softwareVersion=0x7f080005;
        public static final int softwareVersionInfo=0x7f080006;
    }
    public static final class layout {
        public static final int admob_preference=0x7f030000;
        public static final int info=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int main_menu=0x7f070000;
    }
    public static final class string {
        public static final int about_name=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int background=0x7f060012;
        public static final int calibration_info=0x7f060007;
        public static final int calibration_name=0x7f060004;
        public static final int compass_settings=0x7f060014;
        public static final int dark_theme=0x7f060028;
        public static final int direction=0x7f06000e;
        public static final int disk_color=0x7f060018;
        public static final int display_direction=0x7f06000d;
        public static final int display_position=0x7f060010;
        public static final int display_settings=0x7f06000b;
        public static final int fullscreen_on=0x7f060022;
        public static final int hide_direction=0x7f06000c;
        public static final int hide_position=0x7f06000f;
        public static final int housing_color=0x7f060016;
        public static final int info=0x7f060006;
        public static final int info_name=0x7f060002;
        public static final int keep_screen_on=0x7f060021;
        public static final int light_theme=0x7f060029;
        public static final int location_unknown=0x7f06000a;
        public static final int magnetic_north=0x7f06001c;
        public static final int needle=0x7f06001a;
        public static final int no=0x7f06001f;
        public static final int renvito=0x7f060024;
        public static final int point=0x7f06001e;
        public static final int position=0x7f060011;
        public static final int preferences_name=0x7f060005;
        public static final int rate=0x7f060023;
        public static final int rotation_matrix=0x7f060026;
        public static final int select_background=0x7f060013;
        public static final int select_disk=0x7f060017;
        public static final int select_housing=0x7f060015;
        public static final int select_needle=0x7f060019;
        public static final int sensor=0x7f060027;
        public static final int sensor_orientation=0x7f060025;
        public static final int software_ver=0x7f060001;
        public static final int system_settings=0x7f06001b;
        public static final int theme=0x7f06002a;
        public static final int true_north=0x7f06001d;
        public static final int ver=0x7f060008;
        public static final int waiting_location=0x7f060009;
        public static final int yes=0x7f060020;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
