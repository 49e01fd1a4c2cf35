package com.belnolix.rcnradio.Utils;

/**
 * Process-wide mutable playback state; the notification reads IS_PLAYING, RADIO_STATION_NAME and
 * IMAGE_URL each time it is rebuilt.
 */
public class Constant {

    public static String RadioUrl = "http://radio-list.example/stationlistIOS.xml";

    public static boolean IS_PLAYING = false;      // flag for song playing or pause

    public static String STREAMING_URL = "";      // streaming url
    public static String IMAGE_URL = "";          // song image
    public static int CURRENT_POSITION = 0;       //current position of playing song
    public static String RADIO_STATION_NAME = "";    // initial song name
    public static boolean NOTIFICATION_CREATED = false;    // flag for notification created
    public static boolean is_registered = true;
}
