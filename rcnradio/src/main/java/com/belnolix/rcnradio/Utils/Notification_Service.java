/*
 * Builds and posts the player notification, which has a station image, a title and a play/pause
 * button. Each intent posts CustomNotification to the main thread. That method fills a custom
 * layout from the static values in Constant and posts it as notification 1, then has Picasso load
 * the station image and post notification 1 again. The button sends a broadcast with an action
 * taken from MainActivity, and tapping the layout reopens MainActivity.
 */
package com.belnolix.rcnradio.Utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.widget.RemoteViews;

import com.belnolix.rcnradio.Activitys.MainActivity;
import com.belnolix.rcnradio.R;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class Notification_Service extends IntentService {
    public static Notification_Service service;
    PendingIntent pendingLayoutIntent;
    NotificationCompat.Builder builder;
    String song_image;                      // image of song
    String songname;
    RemoteViews remoteViews;
    String tag_name;
    /**
     * Static, so every instance shares it; onCreate replaces it with RadiophonyService's playing
     * station, which may be null.
     */
    public static Model_Stations data = new Model_Stations();
    String title="";
    String radio_name="";
    String img_url="";
    NotificationManager notificationmanager;
    int bigIconId=0;
    Notification foregroundNote;
    public Notification_Service() {
        super("NotificationService");

    }


    @Override
    public void onCreate() {
        super.onCreate();
        data = RadiophonyService.getInstance().getPlayingRadioStation();
        if(data!=null) {

            title=data.getStation_Name();
            img_url=data.getImage_Url();
        }



    }

    /**
     * Returns the static instance, creating it with the plain constructor when none is set; an
     * object created here has not been started by the system, so onCreate has not run for it.
     */
    public static Notification_Service getInstance() {
        if (service == null) {
            service = new Notification_Service();

        }
        return service;

    }


    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Picasso's into must run on the main thread, so the work is posted to the main looper
        // instead of running on this worker thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {

            @Override
            public void run() {
                // An OutOfMemoryError, for instance from decoding the logo bitmap, needs its own
                // catch because it is not an Exception.
                try{
                    System.out.println("----noti send-----");
                CustomNotification();}
                catch (OutOfMemoryError e) {
                    System.out.println("---bitmap exception----" + e);
                } catch (Exception e) {

                    System.out.println("---Service exception----" + e);
                }

            }
        });


    }

    public void CustomNotification() {
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.player_noti_layout);


        Intent layout = new Intent(getApplicationContext(), MainActivity.class);
        // I have made the flag flag_activity_single_top so that the activity wont be created every time when i click notification.
        layout.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and no flags, if a matching PendingIntent already exists the system
        // hands back that one unchanged.
        pendingLayoutIntent = PendingIntent.getActivity(this, 0,  layout, 0);


        // this is Pendingintent to click the play pause button.
       Intent playpauseButton = new Intent(MainActivity.RECIEVER_NOTI_PLAYPAUSE1);
        playpauseButton.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingPlayPauseIntent = PendingIntent.getBroadcast(this, 0, playpauseButton, 0);


        // this is the default image to show i notification initially before picasso loading song image.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo);




         if(Constant.IS_PLAYING) {
            remoteViews.setImageViewResource(R.id.iv_playpause, R.drawable.icon);         // change pause forward to play icon
        }else{
            remoteViews.setImageViewResource(R.id.iv_playpause, R.drawable.play_button);}     // change play icon to pause forward.





        // Example: a name of "song title not available" in any letter case gives an empty title,
        // null gives "song name", and any other value such as "Jazz FM" is shown as is. This
        // replaces the title onCreate took from the station.
        if(Constant.RADIO_STATION_NAME!=null)
        {
            if(Constant.RADIO_STATION_NAME.equalsIgnoreCase("Song Title Not Available"))
            {

                title="";
            }else {

                title =  Constant.RADIO_STATION_NAME;

            }
        }
        else

        {
            title="song name";
        }

        remoteViews.setImageViewResource(R.id.iv_station_img,R.drawable.logo);
        remoteViews.setTextViewText(R.id.tv_title, title);                      //set song title
        remoteViews.setOnClickPendingIntent(R.id.iv_playpause, pendingPlayPauseIntent);          // set button to pause forward click
        notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);         //notification service call
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);                      // Notification builder
        Notification foregroundNote= builder.setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setTicker(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContent(remoteViews).setPriority(Notification.PRIORITY_HIGH).build();




        // The click is set after build, but the notification holds this same RemoteViews object,
        // so the click is in place by the time notify runs.
        remoteViews.setOnClickPendingIntent(R.id.linear_notif, pendingLayoutIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and later the same layout also serves as the expanded view.
            foregroundNote.bigContentView = remoteViews;
        }




        // Every call and the Picasso request below use id 1, so each post replaces the previous
        // player notification.
        notificationmanager.notify(1, foregroundNote);



         // Picasso loads the image in the background, resizes it to 150x150 without using the
         // memory cache, then re-posts notification 1 with it in iv_station_img. A station with
         // no logo keeps the default one.
         if (Constant.IMAGE_URL != null)
         Picasso.with(this)
                 .load(Constant.IMAGE_URL)
                 .resize(150,150)
                 .memoryPolicy(MemoryPolicy.NO_CACHE)
                 .into(remoteViews, R.id.iv_station_img, 1, foregroundNote);

    }

    /**
     * Decodes a Base64 string into a Bitmap; any exception gives null, and decodeByteArray also
     * gives null for bytes that are not a decodable image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
