/*
 * Holds app-wide mutable static state. The adapters write the tapped station's stream, name,
 * slogan, website, logo, info and zone here before calling into MainActivity, and playback flags
 * and strings sit alongside.
 */
package com.belnolix.guatemalaradio;

public class Constant {




    public static String INFO="";
    public static String imageurl = "";
    public static String KEY_NAME="";
    public static String SLOGAN = "";
    public static String WEBSITE = "";
    public static String LOGO = "";


    static  public boolean NOTIFICATION_CREATED  =  false;
    static  public String isloaded  =  "no";
    static  public String zoneid  =  "";
    static  public boolean isplaying = false;
    static  public boolean playpause_mess = false;
    public static String streamurl = "";
    public static String ACTION_ENABLE_STICKING = "play";
    public static String ACTION_DISABLE_STICKING = "pause";
    public static String cityname;
    public static String songname;
    public static String volumeup = "yes";
    public static String openis = "home";
    public static final int noti_id = 10;

    /**
     * An artist info request is formed as LASTFM, then the artist name, then LASTFMSUB, which adds
     * the key and JSON format parameters.
     */
    public static String LASTFM = "http://ws.audioscrobbler.com/2.0/?method=artist.getinfo&artist=";
    public static String LASTFMSUB = "&api_key=YOUR_LASTFM_API_KEY&format=json";
}
