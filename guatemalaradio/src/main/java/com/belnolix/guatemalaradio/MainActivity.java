/*
 * Runs a radio-station app from one activity whose screens are sibling layouts: click handlers
 * show one of home, list, player or report, hide the rest and record the choice in
 * Constant.openis, which onBackPressed reads to pick the way back. fetch parses the station XML on
 * a background thread while setadap polls the shared parsed flag every two seconds, then either
 * chains native ad loads into insertAdsInMenuItems and loadMenu or sets plain adapters. playnow
 * starts the Services player together with an Obleno streaming session, and handleplaypause
 * toggles them on Constant.playpause_mess. getdata turns stream titles into song and artist lines.
 */
package com.belnolix.guatemalaradio;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obleno.sdk.OblenoAdEvent;
import com.obleno.sdk.OblenoPlaybackSessionConfiguration;
import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKError;
import com.obleno.sdk.OblenoSDKServer;
import com.obleno.sdk.MetadataConnectionListener;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;
import com.obleno.sdk.companionView.CompanionViewRequestParameters;
import com.obleno.sdk.csapi.AdRequestParameters;
import com.obleno.sdk.csapi.AdResponse;
import com.obleno.sdk.csapi.handlers.AdMultiRequestHandlerInterface;
import com.obleno.sdk.csapi.handlers.AdRequestHandlerInterface;
import com.obleno.sdk.player.OblenoMediaPlayer;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.belnolix.guatemalaradio.Adapters.Image_adapter;
import com.belnolix.guatemalaradio.Adapters.Imageadpads;
import com.belnolix.guatemalaradio.Adapters.Main_adapter;
import com.belnolix.guatemalaradio.Adapters.Main_adp_ads;
import com.belnolix.guatemalaradio.Services.Notification_Service;
import com.belnolix.guatemalaradio.Services.Services;
import com.belnolix.guatemalaradio.Xmlparser.XMLParser;
import com.squareup.picasso.Picasso;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Station details such as the stream URL, name, slogan, logo and zone id are read from Constant
 * fields, which this class reads but does not assign; it writes openis, volumeup, songname,
 * cityname, imageurl, isplaying, isloaded and playpause_mess.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Child tag names read from each <item> element in fetch; the same strings serve as the keys
     * of the per-station maps in menuItems.
     */
    static final String INFO = "info";
    static final String KEY_ID = "id";
    static final String KEY_ITEM = "item";
    static final String KEY_NAME = "name";
    static final String LOGO = "logo";
    static final String SLOGAN = "slogan";
    static final String STREAM = "stream";
    /**
     * Address of the station list XML that fetch downloads and parses on its background thread.
     */
    static final String URL = "https://stations.example/apps/list/stationlistadswizz.xml";
    static final String WEBSITE = "website";
    static final String ZONEID = "zoneid";
    /**
     * Shared status of the station download, written by the fetch thread and read by setadap on
     * the main thread: "no" while pending or once a result has been handled, "yes" after a full
     * parse, "ex" after any exception during download or parsing.
     */
    static String parsed = "no";
    ImageView info,share;
    Button submit;
    ImageView back_list,back_list2;
    RecyclerView rv_main;
    RecyclerView rv_image;
    ImageView image_back;
    EditText user_email;
    ImageView play_pause,play_pause_main;
    EditText report_text;
    public static String RECIEVER_NOTI_PLAYPAUSE ="hello1";
    /**
     * One map per station, keyed by the tag names above; it is handed to every list adapter, with
     * or without ads, so adapters can read station fields by key.
     */
    ArrayList<HashMap<String, String>> menuItems;
    ImageView main_image;
    ImageView menu_main,menu_back;
    Main_adapter adapter_main;
    Image_adapter adapter_image;
    /**
     * lay, lay2, player_lay and report_errors are the four screens; the handlers below show one
     * and hide the other three, pairing lay with "home", lay2 with "list", player_lay with
     * "player" and report_errors with "report" in Constant.openis.
     */
    RelativeLayout player_lay,splash,mini_player,fragment_container,fragment_container2,lay,lay2,report_errors;
    LinearLayout player,radio,about,report,exit;
    private RecyclerView.LayoutManager mLayoutManager,mLayoutManager2;
    RelativeLayout menu1;
    TextView radio_name,r_slogan;
    TextView song_name,artist,song_name_player,artist_name_player;
    AdRequest adRequest,adRequest3,adRequest2;
    Animation anim;
    SensorManager sensorMgr;
    float x;
    float y;
    float z;
    float last_x = 0.0F;
    float last_y = 0.0F;
    float last_z = 0.0F;
    long lastUpdate = 0L;
    ImageView mute;
    ImageView mail_back;
    SeekBar volume_seek;
    /**
     * Last nonzero seek bar level, kept so the mute button can restore it; while it is 0 the
     * unmute path uses level 10 instead.
     */
    int previousVolume;
    /**
     * Shown when leaving the player for the list; its close listener reloads it and then switches
     * to the list.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Shown before the exit dialog; its close listener reloads it and then opens the dialog, so
     * the dialog follows the ad.
     */
    private InterstitialAd interstitialAdinfo;
    private AdView mAdView;
    private AdView adView3;
    private AdView mAdView2;
    private static final String TAG = "ObleNoSDKDemoProject";
    private OblenoMediaPlayer.PlaybackListener streamingListener;
    private OblenoMediaPlayer.PlaybackListener adsListener;
    private MetadataConnectionListener metadataConnectionListener;
    /**
     * Plays the station through playAISURL in playnow and handleplaypause, separate from the
     * Services player that Services.initialize starts.
     */
    private OblenoMediaPlayer mStreamingPlayer;
    /**
     * Plays the AdResponse delivered to the ad request handlers; its listener ducks the Services
     * player while an ad runs.
     */
    private OblenoMediaPlayer mAdsPlayer;
    private AdResponse mAdResponse;
    OblenoAdEvent.AdEventListener adEventListener;
    private OblenoCompanionView mOblenoCompView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Streaming session callbacks only write log lines; playback state is tracked through
        // Constant.playpause_mess rather than here.
        streamingListener = new OblenoMediaPlayer.PlaybackListener() {
            @Override
            public void onStarted(final String TrackingId) {
                Log.d("adscheck", "on onStarted");
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
            }

            @Override
            public void onMetadata(final List<MetadataItem> metadata) {
            }

            @Override
            public void onEnded() {
                Log.d("adscheck", "on onEnded");
            }

            @Override
            public void onBuffering() {
                Log.d("adscheck", "on onBuffering");

            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady,
                                             final OblenoMediaPlayer.PlayerState playbackState) {
            }

            @Override
            public void onLoadingChanged(final boolean isLoading) {
            }

            @Override
            public void onPlayerError(final Exception exception) {
            }
        };

        // While an ad plays on the ads player, the Services player volume, on a 0 to 1 scale,
        // drops to 0.1 on start and 0.2 while buffering, and returns to 1 when the ad ends.
        adsListener = new OblenoMediaPlayer.PlaybackListener() {
            @Override
            public void onStarted(final String TrackingId) {
                Log.d("adscheck", "on statrt");
                if (Services.exoPlayer!=null){
                    Services.exoPlayer.setVolume(0.1f);
                }

            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
            }

            @Override
            public void onMetadata(final List<MetadataItem> metadata) {

            }

            @Override
            public void onEnded() {
                Log.d("adscheck", "on onEnded");
                if (Services.exoPlayer!=null){
                    Services.exoPlayer.setVolume(1f);
                }
            }

            @Override
            public void onBuffering() {
                Log.d("adscheck", "on onBuffering");
                if (Services.exoPlayer!=null){
                    Services.exoPlayer.setVolume(0.2f);
                }

            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady,
                                             final OblenoMediaPlayer.PlayerState playbackState) {
            }

            @Override
            public void onLoadingChanged(final boolean isLoading) {
            }

            @Override
            public void onPlayerError(final Exception exception) {
            }
        };
        // Views exist only after setContentView, so every findViewById below must follow it; the
        // listener objects built above touch no views when created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Two Obleno players: one for the station stream and one for ads, each with its own
        // listener.
        mStreamingPlayer = OblenoSDK.newOblenoMediaPlayer();
        mStreamingPlayer.addListener(streamingListener);

        mAdsPlayer = OblenoSDK.newOblenoMediaPlayer();
        mAdsPlayer.addListener(adsListener);



        // Passed as the session listener in playnow and handleplaypause; it logs each received
        // metadata value and does not update the screen.
        metadataConnectionListener = new MetadataConnectionListener() {
            @Override
            public void onMetadata(final List<MetadataItem> metadata) {
                Log.d("metadat", "recieved");
                for (MetadataItem item : metadata) {
                    Log.d("metadat", item.value);
                }
            }
            @Override
            public void onReceivedDetailsInfo(final Map<String, String> info) {
                Log.d("metadat", "onReceivedDetailsInfo");

            }
        };

        // The companion view's callbacks only log which stage of ad display was reached.
        mOblenoCompView = (OblenoCompanionView) findViewById(R.id.oblenoCompanionView);
        mOblenoCompView.setCompanionListener(new OblenoCompanionListener() {


            @Override
            public void onCompanionViewWillLoadAd(OblenoCompanionView oblenoCompanionView) {
                Log.d(TAG, "+++++++++++++ onCompanionViewWillLoadAd");
            }

            @Override
            public void onCompanionViewDidDisplayAd(OblenoCompanionView oblenoCompanionView) {
                Log.d(TAG, "+++++++++++++ onCompanionViewDidDisplayAd");

            }

            @Override
            public void onCompanionViewDidFailToDisplay(OblenoCompanionView oblenoCompanionView, String errorMsg, String errorCode) {
                Log.d(TAG, "+++++++++++++ onCompanionViewDidFailToDisplay");
            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView oblenoCompanionView) {
                Log.d(TAG,"+++++++++++++ onCompanionViewOutOfContext");
            }
        });

        // Registered on the SDK class rather than on one player, and logs only events of type
        // IMPRESSION.
        adEventListener = new OblenoAdEvent.AdEventListener() {
            @Override
            public void onAdEvent(OblenoAdEvent event) {
                if (event.getType() == OblenoAdEvent.AdEventType.IMPRESSION) {
                    Log.i("Obleno-log","oblenoAdEvent= " + event);
                }
            }
        };
        OblenoSDK.setAdEventListener(adEventListener);




        mAdView = (AdView)findViewById(R.id.adView);
        mail_back=(ImageView)findViewById(R.id.mail_back);
        adView3=(AdView)findViewById(R.id.adView3);
        mAdView2=(AdView)findViewById(R.id.adView2);
        // Each banner gets its own request and loads straight away; when the ads flag below is
        // false the banners are hidden after loading has started.
        adRequest = new AdRequest.Builder().build();
        adRequest3 = new AdRequest.Builder().build();
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adView3.loadAd(adRequest3);
        mAdView2.loadAd(adRequest2);
        mInterstitialAd = new InterstitialAd(this);
        interstitialAdinfo = new InterstitialAd(this);

        // R.bool.ads decides both the interstitial unit ids and whether the three banners stay
        // visible; the same flag later chooses between the ad and plain list adapters in setadap.
        if (getResources().getBoolean(R.bool.ads)==true) {

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.intr_add));
            interstitialAdinfo.setAdUnitId(getResources().getString(R.string.intr_add));

        }
        else if (getResources().getBoolean(R.bool.ads)==false){
            mInterstitialAd.setAdUnitId("");
            interstitialAdinfo.setAdUnitId("");
            mAdView.setVisibility(View.GONE);
            adView3.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        }
        // Both interstitials start loading here so they may be ready when back_list or exit is
        // pressed; those handlers check isLoaded and skip the ad if it is not.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAdinfo.loadAd(new AdRequest.Builder().build());


        user_email=(EditText)findViewById(R.id.user_email);
        report_text=(EditText)findViewById(R.id.report_text);
        submit=(Button)findViewById(R.id.submit);
        lay=(RelativeLayout)findViewById(R.id.lay);
        lay2=(RelativeLayout)findViewById(R.id.lay2);
        player_lay=(RelativeLayout)findViewById(R.id.player_lay);
        mini_player=(RelativeLayout)findViewById(R.id.mini_player);
        report_errors=(RelativeLayout)findViewById(R.id.report_errors);
        splash = (RelativeLayout)findViewById(R.id.splash);
        fragment_container2 = (RelativeLayout)findViewById(R.id.fragment_container2);
        fragment_container = (RelativeLayout)findViewById(R.id.fragment_container);
        menu_main = (ImageView) findViewById(R.id.menu_main);
        menu_back = (ImageView) findViewById(R.id.menu_back);
        play_pause = (ImageView)findViewById(R.id.play_pause);
        play_pause_main = (ImageView)findViewById(R.id.play_pause_main);
        song_name = (TextView)findViewById(R.id.song_name);
        artist = (TextView)findViewById(R.id.artist);
        rv_image = (RecyclerView)findViewById(R.id.rv_image);
        rv_main = (RecyclerView)findViewById(R.id.rv_main);
        image_back =(ImageView)findViewById(R.id.image_back);
        back_list =(ImageView)findViewById(R.id.back_list);
        back_list2=(ImageView)findViewById(R.id.back_list2);
        main_image =(ImageView)findViewById(R.id.main_image);
        info =(ImageView)findViewById(R.id.info);
        share =(ImageView)findViewById(R.id.share);
        mute =(ImageView)findViewById(R.id.volume);
        volume_seek=(SeekBar)findViewById(R.id.volume_seek);
        player =(LinearLayout)findViewById(R.id.player);
        radio =(LinearLayout)findViewById(R.id.radio);
        about =(LinearLayout)findViewById(R.id.about);
        report = (LinearLayout)findViewById(R.id.report);
        exit = (LinearLayout) findViewById(R.id.exit);
        radio_name= (TextView)findViewById(R.id.radio_name);
        r_slogan= (TextView)findViewById(R.id.r_slogan);
        song_name_player = (TextView)findViewById(R.id.song_name_player);
        artist_name_player = (TextView)findViewById(R.id.artist_name_player);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);
        rv_image.setLayoutManager(mLayoutManager);
        rv_main.setLayoutManager(mLayoutManager2);
        menuItems = new ArrayList<HashMap<String, String>>();
        // Call state changes reach phoneStateListener, which pauses for ringing or an active call
        // and resumes on idle.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        AudioManager focusAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus changes for music playback are handled by focusChangeListener at the end of the
        // class.
        focusAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);



        // The seek bar mirrors the music stream: its maximum is the stream's maximum index and its
        // starting value the current index, so one step of the bar equals one system volume step.
        try {
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress from code, such as the mute button or the volume keys, also
                    // triggers this callback, so those paths change the system volume through
                    // here; flag 0 shows no system volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    // Keeps Constant.volumeup and the icon in step with the bar: level 0 means
                    // muted, and any higher level, say 6, is stored in previousVolume for the mute
                    // button to restore.
                    if(volume_seek.getProgress()==0) {
                        mute.setImageResource(R.drawable.mute_icon);
                        Constant.volumeup="no";
                    }
                    else if (volume_seek.getProgress()>0){
                        previousVolume = volume_seek.getProgress();
                        Constant.volumeup="yes";
                        mute.setImageResource(R.drawable.highvolume_icon);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // After 5000 ms the splash is hidden and the home screen shown, setting openis to "home"
        // so back presses leave through the exit path.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                splash.setVisibility(View.GONE);
                Constant.openis="home";
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                lay.setVisibility(View.VISIBLE);

            }
        }, 5000);

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAboutDialog(v);
            }
        });
        // With a loaded interstitial the exit dialog waits for the ad to close, through
        // interstitialAdinfo's listener; otherwise it opens at once.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(interstitialAdinfo.isLoaded())
                {
                    interstitialAdinfo.show();
                }
                else {
                    ShowExitDialog();
                }
            }
        });
        // Both fields must be non-empty; the email field's text becomes the subject and the report
        // text the body, sent to the fixed recipient.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user_email.getText().toString().equalsIgnoreCase("") || user_email == null)
                {
                    user_email.setError("should not be empty");
                }
                else
                {
                    if(report_text.getText().toString().equalsIgnoreCase(""))
                    {
                        report_text.setError("should not be empty");
                    }else{
                        String to = user_email.getText().toString();
                        String subject = report_text.getText().toString();
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@stations.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "" + to);
                        email.putExtra(Intent.EXTRA_TEXT, "" + subject);
                        try {

                            // setPackage narrows the chooser to that single package; the catch
                            // shows a toast if starting the activity throws
                            // ActivityNotFoundException.
                            email.setPackage("com.google.android.gm");
                            startActivity(Intent.createChooser(email, "Send mail..."));

                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "There are no gmail installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowInfoDialog(v);
            }
        });
        // The message names the current station from Constant.KEY_NAME and links to this app's
        // store page built from its package name; any exception is swallowed with no feedback.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Escucha en vivo");
                    String shareMessage= "Estoy escuchando "+Constant.KEY_NAME+" Descarguela en: \n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Compartir con..."));
                } catch(Exception e) {
                }
            }
        });


        // Toggles on Constant.volumeup: with the bar at 7, a press stores 7 and sets 0, and the
        // next press sets 7 again; if nothing nonzero was stored the bar goes to 10, which the
        // SeekBar clamps to its maximum.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Constant.volumeup.equalsIgnoreCase("yes")) {

                    previousVolume = volume_seek.getProgress();
                    volume_seek.setProgress(0);
                    Constant.volumeup="no";
                    mute.setImageResource(R.drawable.mute_icon);
                }
                else if (Constant.volumeup.equalsIgnoreCase("no")) {

                    if (previousVolume==0){
                        volume_seek.setProgress(10);
                        mute.setImageResource(R.drawable.highvolume_icon);
                    }
                else {
                    volume_seek.setProgress(previousVolume);
                    mute.setImageResource(R.drawable.highvolume_icon);
                }
                    Constant.volumeup="yes";
                }
            }
        });

        // Starts the station download; the list is filled later, when setadap, polling through
        // delay, sees the thread's result.
        fetch();

        // The radio menu entry reuses menu_main's handler, so both open the station list the same
        // way.
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.callOnClick();
            }
        });

        menu_main.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Constant.openis="list";
                lay2.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);

            }
        });

        // Closing this interstitial reloads it for next time and opens the list, matching the else
        // branch in back_list, so the list appears whether or not the ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Constant.openis="list";
                lay.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                lay2.setVisibility(View.VISIBLE);
            }
        });

        // Reloads the ad for the next exit attempt, then opens the exit dialog that the exit
        // handler deferred.
        interstitialAdinfo.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                interstitialAdinfo.loadAd(new AdRequest.Builder().build());

                ShowExitDialog();
            }
        });

        // Hides the keyboard left open by the report form; getCurrentFocus can return null, and
        // that or any other failure is swallowed so the return to home still happens.
        mail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){

                }
                Constant.openis="home";
                lay2.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
                lay.setVisibility(View.VISIBLE);
                report_errors.setVisibility(View.GONE);


            }
        });

        // Second back arrow delegating to back_list, so both share the interstitial logic.
        back_list2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                back_list.callOnClick();
            }
        });
        // Leaving the player goes through the interstitial when it is loaded, and
        // mInterstitialAd's close listener then opens the list; otherwise it requests a new ad and
        // opens the list directly.
        back_list.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                    Constant.openis="list";
                    lay.setVisibility(View.GONE);
                    report_errors.setVisibility(View.GONE);
                    lay2.setVisibility(View.VISIBLE);
                    player_lay.setVisibility(View.GONE);
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });

        // Opens the report form and sets openis to "report", so a back press goes through
        // mail_back.
        report.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Constant.openis="report";
                report_errors.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);
            }
        });

        // playnow reaches this handler through callOnClick, so starting a station also switches to
        // the player and sets openis to "player".
        player.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Constant.openis="player";
                player_lay.setVisibility(View.VISIBLE);
                lay.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);

            }
        });

        // Returns from the list to home; onBackPressed uses this when openis is "list".
        menu_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Constant.openis="home";
                lay.setVisibility(View.VISIBLE);
                lay2.setVisibility(View.GONE);
                report_errors.setVisibility(View.GONE);
                player_lay.setVisibility(View.GONE);

            }
        });


        // The mini player and full player buttons share handleplaypause, so their icons are
        // updated together there.
        play_pause.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                handleplaypause();

            }
        });


        play_pause_main.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                handleplaypause();
            }
        });

    }


    /**
     * Starts the sequential native ad chain at ad index 0.
     */
    private void loadNativeAd() {
        loadNativeAd(0);
    }

    /**
     * Inserts the {@link NativeAd}s into {@link #mRecyclerViewItems}.
     */
    private void insertAdsInMenuItems() {
        // With no native ads loaded the list keeps only stations and Constant.isloaded is left as
        // it was.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spreads the ads evenly. The gap is one more than the number of stations per ad, and the
        // first ad goes at position 5. With 20 items and 4 ads the offset is 6, so ads land at 5,
        // 11, 17 and 23. Each position counts the ads already inserted before it. List.add(index,
        // …) requires index to be no larger than the current size, so a shorter list takes the ad
        // at its end.
        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 5;
        for (NativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(Math.min(index, mRecyclerViewItems.size()), ad);
            index = index + offset;
        }
        // Marks the ads as inserted; loadNativeAd checks this flag, so a later completed chain
        // does not insert them again.
        Constant.isloaded="yes";
    }

    /**
     * Receives one entry per successfully loaded native ad; insertAdsInMenuItems places them in
     * list order.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Loads the native ads in the items list.
     */
    private void loadNativeAd(final int i) {
        // Target ad count is one per five stations, rounded down after adding one: 20 stations
        // give 21/5 = 4 ads, 3 stations give 0, so the chain ends at once and the menu loads
        // without ads.
        ads = ((mRecyclerViewItems.size() + 1) / 5);

        // Each load callback, success or failure, calls this again with i + 1, so one request is
        // in flight at a time and failures still count toward the target; with 4 targeted and one
        // failure, 3 ads are inserted, and the offset 20/3 + 1 = 7 places them at 5, 12 and 19.
        if (i >= ads ) {
            // All native ads have loaded, add them to the items list.
            if (Constant.isloaded.equalsIgnoreCase("yes")){



            }
            else if (Constant.isloaded.equalsIgnoreCase("no")){
                // insertAdsInMenuItems Method setting list for native ads
                insertAdsInMenuItems();
            }
            // The setting of values calling
            loadMenu();




            return;
        }


        // Requests either an app-install or a content native ad from the unit in
        // R.string.native_ads; whichever type arrives is added to mNativeAds.
        new AdLoader.Builder(this, getString(R.string.native_ads))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mNativeAds.add(ad);
                        loadNativeAd(i + 1);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds.add(ad);
                loadNativeAd(i + 1);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                loadNativeAd(i + 1);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    // Method for Setting Values
    private void loadMenu(){

        // Hides both fragment containers and hands the mixed list of stations and ads, plus
        // menuItems, to both ad-aware adapters; any exception while setting them is only logged.
        fragment_container.setVisibility(View.INVISIBLE);
        fragment_container2.setVisibility(View.INVISIBLE);
        try {
            // Adpaterclass for image list
            Imageadpads adapter_image = new Imageadpads(MainActivity.this,mRecyclerViewItems,menuItems);
            rv_image.setAdapter(adapter_image);

            // Adpaterclass for main list
            Main_adp_ads adapter_main = new Main_adp_ads(MainActivity.this, mRecyclerViewItems, menuItems);
            rv_main.setAdapter(adapter_main);

        }catch (Exception e){
            Log.d("exceptioception","exception is on Mainactivitytest 245");
        }
    }







    /**
     * Overwritten at the start of each loadNativeAd call from the current station count.
     */
    int ads=3;
    /**
     * Holds one Model_class per station after fetch, then NativeAd objects inserted between them;
     * getRecyclerViewItems returns this same list object.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Starts the download thread and then calls setadap on the caller's thread without waiting;
     * setadap keeps polling until the thread sets parsed.
     */
    private void fetch(){

        // Marks the download as pending, so setadap keeps polling while it reads "no".
        parsed="no";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // get list of radio stations by XMLPerser
                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    NodeList nl = doc.getElementsByTagName(KEY_ITEM);
                    // looping through all item nodes <item>
                    menuItems.clear();
                    mRecyclerViewItems.clear();
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
                        map.put(SLOGAN, parser.getValue(e, SLOGAN));
                        map.put(INFO, parser.getValue(e, INFO));
                        map.put(LOGO, parser.getValue(e, LOGO));
                        map.put(WEBSITE, parser.getValue(e, WEBSITE));
                        map.put(STREAM, parser.getValue(e, STREAM));
                        map.put(ZONEID, parser.getValue(e, ZONEID));
                        // adding HashList to ArrayList
                        String name = parser.getValue(e, KEY_NAME);
                        String slogan = parser.getValue(e, SLOGAN);
                        String info = parser.getValue(e, INFO);
                        String logo =parser.getValue(e, LOGO);
                        String website =parser.getValue(e, WEBSITE);
                        String stream = parser.getValue(e, STREAM);
                        String zoneid = parser.getValue(e,ZONEID);

                        mRecyclerViewItems.add(new Model_class(name,slogan,info,logo,website,stream,zoneid));
                        menuItems.add(map);
                        Log.d("my_info_text",parser.getValue(e, INFO));
                    }

                    // Set only after the loop finishes; an exception anywhere earlier leaves "ex"
                    // instead, with the lists partly filled.
                    parsed = "yes";

                } catch (Exception e) {

                    parsed = "ex";
                    Log.d("Exception_to_parse",""+e);
                }

            }

        });
        thread.start();

        // Runs right after the thread starts, usually while parsed is still "no", so the first
        // pass schedules a two-second poll.
        setadap();

    }
    /**
     * Acts on the download status: "yes" fills the lists, "no" polls again in two seconds, and
     * "ex" asks whether to retry; after "yes" or "ex" is handled the flag goes back to "no".
     */
    private void setadap () {

        if (parsed.equalsIgnoreCase("yes")) {


            Log.d("menuItemsize",""+menuItems.size());

            // With ads enabled the adapters are set later by loadMenu, once the native ad chain
            // finishes.
            if (getResources().getBoolean(R.bool.ads) == true) {

                rv_image.setVisibility(View.VISIBLE);
                rv_main.setVisibility(View.VISIBLE);
                loadNativeAd();
                parsed="no";
            }
            else if (getResources().getBoolean(R.bool.ads) == false) {
                fragment_container.setVisibility(View.INVISIBLE);
                fragment_container2.setVisibility(View.INVISIBLE);
                rv_image.setVisibility(View.VISIBLE);
                rv_main.setVisibility(View.VISIBLE);
                adapter_image = new Image_adapter(MainActivity.this, menuItems);
                rv_image.setAdapter(adapter_image);
                adapter_main = new Main_adapter(MainActivity.this, menuItems);
                rv_main.setAdapter(adapter_main);
                parsed="no";
            }
        }

     else if (parsed.equalsIgnoreCase("no")) {
                // delay
                delay();
         }
     else if (parsed.equalsIgnoreCase("ex")) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

            // Setting Dialog Title
            alertDialog.setTitle("\nError al conectarse al servidor ...");

            // Setting Dialog Message
            alertDialog.setMessage("¿Quieres refrescar?");

            // On pressing refresh button
            alertDialog.setPositiveButton("AHORA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    fetch();

                }
            });

            // on pressing cancel button
            alertDialog.setNegativeButton("LUEGO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });

            // Showing Alert Message
            alertDialog.show();
            parsed="no";
        }




    }




    /**
     * Re-runs setadap after 2000 ms on the main thread, forming the polling loop together with
     * setadap's "no" branch.
     */
    private void delay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setadap();
            }
        }, 2000);

    }



    /**
     * Starts a station. It shows the mini player, switches to the player screen, starts the
     * Services stream, and begins an Obleno session on the same URL. stopPlayer runs first so the
     * previous streaming and ad players are stopped before playAISURL.
     */
    public void playnow(){

                    mini_player.setVisibility(View.VISIBLE);
                    player.callOnClick();

                        // playpause_mess set to true tells handleplaypause, the audio focus
                        // listener and the call listener that the station should be playing.
                        Services.initialize(MainActivity.this, Constant.streamurl);
                        Constant.playpause_mess = true;

                        stopPlayer();
                        // The SDK is told the previous session stopped before a new configuration
                        // is built for the streaming player.
                        OblenoSDK.onStop();
                        final OblenoPlaybackSessionConfiguration configuration = new OblenoPlaybackSessionConfiguration();
                        configuration.player = mStreamingPlayer;
                        configuration.listener = metadataConnectionListener;


                            mStreamingPlayer.playAISURL(Constant.streamurl, configuration);


                        // Sends the enable action to the notification service after playback
                        // starts; the same intent is sent on pause, on resume and when the title
                        // or image changes.
                        Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                        intent.setAction(Constant.ACTION_ENABLE_STICKING);
                        startService(intent);

                        play_pause.setImageResource(R.drawable.pause_icon);
                        play_pause_main.setImageResource(R.drawable.pause_icon_2);

    }
    /**
     * Shows the station name and slogan first; on API levels above 19 it then reads titles from
     * the stream itself and replaces those lines as titles arrive.
     */
    public void getdata(){


        song_name.setText(Constant.KEY_NAME);
        song_name_player.setText(Constant.KEY_NAME);

        if (currentapiVersion>19) {
            Uri uri = Uri.parse(Constant.streamurl);
            song_name.setText(Constant.KEY_NAME);
            artist_name_player.setText(Constant.SLOGAN);
            artist.setText(Constant.SLOGAN);
            Constant.songname=Constant.KEY_NAME;
            Constant.cityname=Constant.SLOGAN;
            OnNewMetadataListener metadataListener = new OnNewMetadataListener() {

                @Override
                public void onNewStreamTitle(String streamUrl, String streamTitle) {

                    Log.d("title2", streamTitle);


                    if (streamTitle.contains("http")) {
                        streamTitle = streamTitle.replaceAll("https?://\\S+\\s?", "");

                        Log.d("title", streamTitle);
                        if (streamTitle.contains("StreamUrl=")) {
                            streamTitle = streamTitle.replace("StreamUrl=", "");
                            Log.d("title1", streamTitle);
                        }
                    } else if (streamTitle.contains("StreamUrl=")) {
                        streamTitle = streamTitle.replace("StreamUrl=", "");

                    }


                    if(streamTitle.contains("-")){
                        int i = streamTitle.indexOf("-");
                        // Takes the text before the first dash, trimmed. For "Artist - Song" the
                        // dash is at index 7, giving "Artist", which is used for the image lookup.
                        String name = streamTitle.substring(0, i).trim();

                        // The text before the first dash is used as the name for the image lookup.
                        lastfmapi(name);



                        if (streamTitle.contains("-")) {
                            // Splits on every dash. The first token becomes the song line and the
                            // second the artist line; any further tokens are dropped. "A - B - C"
                            // shows "A " and, after trimming, "B". A line with no text around the
                            // dashes is empty.
                            StringTokenizer st = new StringTokenizer(streamTitle, "-");
                            String songTitle = st.hasMoreTokens() ? st.nextToken() : "";
                            String artistName = st.hasMoreTokens() ? st.nextToken() : "";
                            song_name.setText(songTitle);
                            song_name_player.setText(songTitle);
                            Constant.songname=songTitle.trim();
                            Constant.cityname=artistName.trim();

                            artist_name_player.setText(artistName.trim());
                            artist.setText(artistName.trim());
                        }
                        else {
                            song_name.setText(name);
                            song_name_player.setText(name);
                            Constant.songname=streamTitle;
                            Constant.cityname=Constant.SLOGAN;
                            artist_name_player.setText(Constant.SLOGAN);
                            artist.setText(Constant.SLOGAN);

                        }

                    Log.d("imageurl", name);

                        // Sends the enable action again after the song and artist fields change.
                        Context context = getApplicationContext();
                        Intent intent = new Intent(context, Notification_Service.class);
                        intent.setAction(Constant.ACTION_ENABLE_STICKING);
                        startService(intent);
                    }
                    else if (streamTitle.isEmpty()){

                    song_name.setText(Constant.KEY_NAME);
                    song_name_player.setText(Constant.KEY_NAME);
                    Constant.songname=Constant.KEY_NAME;

                }
                    else {

                    song_name_player.setText(Constant.KEY_NAME);
                    Constant.songname=Constant.KEY_NAME;


                }

                }

                @Override
                public void onNewHeaders(
                        String streamUrl,
                        List<String> icyNotice,
                        List<String> icyName,
                        List<String> icyGenre,
                        List<String> icyUrl,
                        List<String> icyPubNext) {

                }
            };
            // The manager is a shared instance, so each getdata call reconfigures and restarts the
            // same reader; onDestroy stops it.
            AudiostreamMetadataManager.getInstance()
                    .setUri(uri)
                    .setOnNewMetadataListener(metadataListener)
                    .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                    .start();
        }
    }

    /**
     * Created on the first lookup and reused for later ones; onDestroy stops it if it exists.
     */
    private RequestQueue queue;

    /**
     * Looks up an artist image for the given name, URL-encoded between Constant.LASTFM and
     * Constant.LASTFMSUB. One request queue serves every call, and network errors are ignored.
     */
    public void lastfmapi(String name){
        // Instantiate the RequestQueue once.
        if (queue == null) {
            queue = Volley.newRequestQueue(MainActivity.this);
        }
        // The name is URL-encoded so spaces and symbols in artist names stay inside one query
        // value.
        String url =Constant.LASTFM+Uri.encode(name)+Constant.LASTFMSUB;

// Request a JSON object response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.d("TagChat",""+response);
                        try {
                            // Takes the fourth entry of the artist's image array; a response
                            // without an artist object or with fewer than four images throws
                            // JSONException, which is printed and leaves the current images in
                            // place.
                            Constant.imageurl = response.getJSONObject("artist").getJSONArray("image").getJSONObject(3).getString("#text");

                            // An empty URL leaves the logo from setdata in place.
                            if ( !Constant.imageurl.equalsIgnoreCase("" ) && Constant.imageurl != null )
                            {
                                // Replaces the station logo that setdata loaded into both image
                                // views with the artist image.
                                Picasso.with(MainActivity.this).load(Constant.imageurl).into(main_image);
                                Picasso.with(MainActivity.this).load(Constant.imageurl).into(image_back);

                                Context context = getApplicationContext();
                                Intent intent = new Intent(context, Notification_Service.class);
                                intent.setAction(Constant.ACTION_ENABLE_STICKING);
                                startService(intent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {


            }
        });

// Add the request to the RequestQueue.
        queue.add(jsonObjectRequest);
    }

    /**
     * Toggles on Constant.playpause_mess: false resumes the Obleno stream and shows pause icons,
     * true stops both Obleno players, pauses the Services player and shows play icons.
     */
    public void handleplaypause(){

        if (Constant.playpause_mess == false) {

            Constant.playpause_mess = true;
            final OblenoPlaybackSessionConfiguration configuration = new OblenoPlaybackSessionConfiguration();
            configuration.player = mStreamingPlayer;
            configuration.listener = metadataConnectionListener;
            // Resuming restarts only the Obleno streaming session; Services.initialize is not
            // called on this path.
            mStreamingPlayer.playAISURL(Constant.streamurl, configuration);

            Intent intent = new Intent(MainActivity.this, Notification_Service.class);
            intent.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(intent);

            play_pause.setImageResource(R.drawable.pause_icon);
            play_pause_main.setImageResource(R.drawable.pause_icon_2);
        } else if (Constant.playpause_mess == true) {

            // The ads player is stopped here and again inside stopPlayer, so an ad still playing
            // ends before the Services player is paused.
            if (mAdsPlayer != null) {
                mAdsPlayer.stop();
            }
            stopPlayer();
            Services.pausefm();
            // Besides playpause_mess, isplaying is cleared here; this method does not set it on
            // resume.
            Constant.isplaying = false;
            play_pause.setImageResource(R.drawable.play_icon);
            play_pause_main.setImageResource(R.drawable.play_icon_2);
            Constant.playpause_mess = false;

            Intent intent = new Intent(MainActivity.this, Notification_Service.class);
            intent.setAction(Constant.ACTION_ENABLE_STICKING);
            startService(intent);
        }
    }

    // for volume button action


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Moves the seek bar by one step, and its listener sets the stream volume; returning true
        // consumes the key so the system does not change the volume a second time. At 0 or at the
        // maximum the SeekBar clamps the new value.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volume_seek.setProgress(volume_seek.getProgress()+1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volume_seek.setProgress(volume_seek.getProgress()-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Read once when the activity object is created; getdata uses it to decide whether to start
     * the title reader.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;


    /**
     * Fills the player header from the Constant station fields and loads the station logo into
     * both image views with Glide; lastfmapi may later replace those images.
     */
    public void setdata(){

        r_slogan.setText(Imageadpads.mend(Constant.SLOGAN));
        radio_name.setText(Constant.KEY_NAME);
        Glide.with(MainActivity.this).load(Constant.LOGO).into(main_image);
        Glide.with(MainActivity.this).load(Constant.LOGO).into(image_back);

    }

    /**
     * Shows the about layout in a focusable popup centred on the window of the given view; a touch
     * on the cancel image dismisses it.
     */
    public void ShowAboutDialog(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.dialog, null);

        //init popup cancel button

        ImageView cancle = (ImageView) customView.findViewById(R.id.cancle);

        //init popup window
        final PopupWindow popupWindow = new PopupWindow(
                customView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        //popup window dismiss
        cancle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });





        // Dimming works by changing the popup's window parameters through its container view; if
        // the cast or update throws, the popup still shows, just without dimming.
        try {View container = (View) popupWindow.getContentView().getParent();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // dimAmount 0.7 darkens the screen behind the popup to 70 percent.
            p.dimAmount = 0.7f;
            wm.updateViewLayout(container, p);

        } catch (Exception e) {}




    }


    /**
     * Same popup pattern as the about dialog, filled with the station's name, slogan, description
     * and website from Constant.
     */
    public void ShowInfoDialog(View v) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.dialog_info, null);

        //init popup cancel button

        ImageView cancle = (ImageView) customView.findViewById(R.id.cancle);
        TextView radio_name = (TextView) customView.findViewById(R.id.radio_name);
        TextView slogan = (TextView) customView.findViewById(R.id.slogan);
        TextView information = (TextView) customView.findViewById(R.id.info);
        TextView website = (TextView) customView.findViewById(R.id.website);


        radio_name.setText(Constant.KEY_NAME);
        slogan.setText(Constant.SLOGAN);

        // The same mending as the slogan; the info is shown as it is, any markup included.
        information.setText(Imageadpads.mend(Constant.INFO));
        website.setText(Constant.WEBSITE);




        //init popup window
        final PopupWindow popupWindow = new PopupWindow(
                customView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        //popup window dismiss
        cancle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });




        try {View container = (View) popupWindow.getContentView().getParent();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.7f;
            wm.updateViewLayout(container, p);

        } catch (Exception e) {}


    }



    /**
     * Returns the field itself, so callers see later changes, including inserted ads.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }

    /**
     * Routes back presses by screen: home goes through the exit path, player back to the list,
     * list back to home, and report back to home. Any other openis value ignores the press,
     * because super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {

        if (Constant.openis.equalsIgnoreCase("home"))
        {
             exit.callOnClick();
        }
        else if (Constant.openis.equalsIgnoreCase("player"))
        {
            back_list.callOnClick();
        }

        else if (Constant.openis.equalsIgnoreCase("list"))
        {
            menu_back.callOnClick();
        }
        else if (Constant.openis.equalsIgnoreCase("report"))
        {
            mail_back.callOnClick();
        }


    }


    /**
     * Exit confirmation without a title that stays open on outside touches; yes runs the onDestroy
     * cleanup and no just closes it.
     */
    public void ShowExitDialog() {


        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialogexit);
        TextView yes = (TextView) dialog.findViewById(R.id.tv_yes);
        TextView no = (TextView) dialog.findViewById(R.id.tv_no);
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Runs the cleanup in onDestroy, which ends the process when no configuration
                // change is underway, so the dismiss that follows matters only if it returns.
                onDestroy();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }




    /**
     * Stops the ad player, both services and the metadata reader. It then clears notifications and
     * releases the Services player and the lookup queue before ending the process, which a
     * configuration change does not end. The exit dialog also calls it directly.
     */
    @Override
    protected void onDestroy() {

        if (mAdsPlayer != null) {
            mAdsPlayer.stop();
        }


        // Both services receive the disable action in their stop intents before the notifications
        // are cleared.
        Intent intent1 = new Intent(this, Services.class);
        intent1.setAction(Constant.ACTION_DISABLE_STICKING);
        stopService(intent1);

        Intent intent = new Intent(this, Notification_Service.class);
        intent.setAction(Constant.ACTION_DISABLE_STICKING);
        stopService(intent);

        Log.d("called", "distroy");

        clearNotification();
        AudiostreamMetadataManager.getInstance().stop();


        // The Services player is stopped and released here, since the activity ends the process
        // right after.
        if (Services.exoPlayer != null) {
            Services.exoPlayer.stop();
            Services.exoPlayer.release();
        }
        if (queue != null) {
            queue.stop();
        }


        super.onDestroy();
        // Ends the process, unless the activity is only being recreated for a configuration
        // change, so any cleanup that must happen has to come before this call.
        if (!isChangingConfigurations()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Cancels the notification with Constant.noti_id, then every notification posted by this app.
     */
    public void clearNotification() {
        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(Constant.noti_id);
        nMgr.cancelAll();
    }

    /**
     * Tells the SDK any playing ad stopped, then asks for one ad for zone "67"; a ready response
     * is kept in mAdResponse and played on the ads player, and request exceptions are logged by
     * type.
     */
    public void makeOblenoAdRequest() {
        OblenoSDK.onPauseOrOnStopPlayingAd();
        final AdRequestParameters parameters = new AdRequestParameters();
        parameters.zoneId = "67";
        parameters.referrer= "http://stations.example";

        final AdRequestHandlerInterface responseHandler = new AdRequestHandlerInterface() {

            @Override
            public void onResponseError(final OblenoSDKError error) {
                Log.e(TAG, "onResponseError " + error.toString());
            }

            @Override
            public void onResponseReady(final AdResponse response) {
                Log.d(TAG, "onResponseReady");
                mAdResponse = response;
                mAdsPlayer.playAdResponse(response);
            }
        };
        try {
            OblenoSDK.getAdsLoader().requestAd(parameters, responseHandler);
        } catch (final IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException");
        } catch (final SecurityException e) {
            Log.d(TAG, "SecurityException");
        } catch (final Exception e) {
            Log.d(TAG, "other exception");
            e.printStackTrace();
        }
    }

    /**
     * The zone string lists two zones with one ad requested from each; only the first response
     * received is played and kept, and an empty response list plays nothing.
     */
    public void makeOblenoMultiAdRequest() {
        Log.d("metadat", "makeOblenoMultiAdRequest");
        final AdRequestParameters parameters = new AdRequestParameters();
        parameters.zoneId = "[{z:11992,n:1},{z:11993,n:1}]";
        parameters.referrer= "http://stations.example";

        final AdMultiRequestHandlerInterface responseHandler = new AdMultiRequestHandlerInterface() {

            @Override
            public void onResponseError(final OblenoSDKError error) {
                Log.e(TAG, "onResponseError " + error.toString());
            }

            @Override
            public void onMultiResponseReady(final ArrayList<AdResponse> adResponses) {
                Log.d(TAG, "onMultiResponseReady ");
                if(adResponses.size()>0){
                    AdResponse res = adResponses.get(0);
                    mAdResponse = res;
                    mAdsPlayer.playAdResponse(res);
                }
            }
        };
        try {
            OblenoSDK.getAdsLoader().requestAd(parameters, responseHandler);
        } catch (final IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException");
        } catch (final SecurityException e) {
            Log.d(TAG, "SecurityException");
        } catch (final Exception e) {
            Log.d(TAG, "other exception");
            e.printStackTrace();
        }
    }

    /**
     * Switches the SDK's ad server with setOblenoServer before asking for a DAAST ad.
     */
    private void makeOblenoInteractiveAdRequest() {

        // Stops any playing ad before the SDK is told ad playback stopped and the request goes
        // out.
        if (mAdsPlayer != null) {
            mAdsPlayer.stop();
        }
        OblenoSDK.onPauseOrOnStopPlayingAd();
        final AdRequestParameters parameters = new AdRequestParameters();
        final OblenoSDKServer server = OblenoSDKServer.createHTTPServer("stations.deliveryengine.example");
        OblenoSDK.setOblenoServer(server);
        // The request asks for the DAAST protocol with the given answer and version values and
        // passes the extra parameter string "accelerometer=true".
        parameters.oblenoProtocolType = AdRequestParameters.OblenoProtocolType.DAAST;
        parameters.zoneId="67";
        parameters.protocolAnswer="2";
        parameters.protocolVersion="1.0";
        parameters.additionalCustomParameters = "accelerometer=true";
        final AdRequestHandlerInterface responseHandler = new AdRequestHandlerInterface() {

            @Override
            public void onResponseError(final OblenoSDKError error) {
                Log.e(TAG, "onResponseError " + error.toString());
            }

            @Override
            public void onResponseReady(final AdResponse response) {
                Log.d(TAG, "onResponseReady");
                mAdResponse = response;
                mAdsPlayer.playAdResponse(response);
            }
        };
        try {
            OblenoSDK.getAdsLoader().requestAd(parameters, responseHandler);
        } catch (final IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException");
        } catch (final SecurityException e) {
            Log.d(TAG, "SecurityException");
        } catch (final Exception e) {
            Log.d(TAG, "other exception");
            e.printStackTrace();
        }
    }

    /**
     * Stops whichever Obleno players exist; the Services player is handled separately through
     * Services.pausefm.
     */
    private void stopPlayer() {
        // Each Obleno player is stopped only if it exists; the Services player is not touched
        // here.
        if (mStreamingPlayer != null) {
            mStreamingPlayer.stop();
        }
        if (mAdsPlayer != null) {
            mAdsPlayer.stop();
        }
    }

    /**
     * Sets the companion view's zone from Constant.zoneid, with "97" as the fallback zone and
     * alwaysDisplayAds enabled, and registers these parameters on the SDK.
     */
    public void initialize(){
        final CompanionViewRequestParameters params = new CompanionViewRequestParameters();
        params.zoneId = Constant.zoneid;
        Log.d("zoneidinads",""+Constant.zoneid);
        params.fallbackZoneId = "97";
        params.alwaysDisplayAds = true;
        OblenoSDK.setCompanionViewRequestParameters(params);
    }

    /**
     * Assigned in onCreate's try block; the seek bar listener uses it to set the stream volume.
     */
    private AudioManager audioManager = null;
    /**
     * Focus loss stops playback but leaves playpause_mess set, so a later gain restarts the
     * stream; ducking lowers the Services player to 0.2 until a gain with playpause_mess true sets
     * it back to 1.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange){
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (Services.exoPlayer != null) {
                        //Resume playback
                        if(Constant.playpause_mess){
                            Services.exoPlayer.setVolume(1);
                            // Regaining focus restarts the stream through Services.initialize
                            // rather than resuming, then starts the Services service with the
                            // enable action.
                            Services.initialize(MainActivity.this, Constant.streamurl);
                            Constant.playpause_mess=true;

                            Intent intent = new Intent(MainActivity.this, Services.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    //Stop playback
                    Services.pausefm();
                    stopPlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //Pause Playback
                    Services.pausefm();
                    stopPlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //Lower speaker volume
                    if (Services.exoPlayer != null) {
                        Services.exoPlayer.setVolume(0.2f);
                    }
                    break;
            }
        }
    };
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing pauses only when playing and keeps playpause_mess true, so idle can resume.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                try {
                    Log.d("call_status", "ringing");
                    if(Constant.playpause_mess==true) {
                        stopPlayer();
                        if (Services.exoPlayer != null) {
                            Services.pausefm();

                            Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);

                        }
                    }


                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    if (Services.exoPlayer != null) {
                        Log.d("call_status", "ideal");
                        if (Constant.playpause_mess == true) {

                            Services.initialize(MainActivity.this, Constant.streamurl);
                            Constant.playpause_mess = true;
                            Intent intent = new Intent(MainActivity.this, Services.class);
                            intent.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent);
                            Intent intent2 = new Intent(MainActivity.this, Notification_Service.class);
                            intent2.setAction(Constant.ACTION_ENABLE_STICKING);
                            startService(intent2);
                            play_pause.setImageResource(R.drawable.pause_icon);
                            play_pause_main.setImageResource(R.drawable.pause_icon_2);

                        }

                        else if (Constant.playpause_mess == false) {

                            Services.exoPlayer.stop();
                            play_pause.setImageResource(R.drawable.play_icon);
                        }
                    }
                }catch (Exception e){
                    e.getMessage();
                }
            }
            else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Off-hook stops both Obleno players whatever the play state, and pauses the
                // Services player if it exists. Exceptions in all three branches are swallowed.
                try {
                    Log.d("call_status", "Offhook");
                    stopPlayer();
                    if (Services.exoPlayer != null) {
                        Services.pausefm();

                        Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                        intent.setAction(Constant.ACTION_ENABLE_STICKING);
                        startService(intent);


                    }
                }catch (Exception e){
                    e.getMessage();
                }
            }
        }
    };


}
