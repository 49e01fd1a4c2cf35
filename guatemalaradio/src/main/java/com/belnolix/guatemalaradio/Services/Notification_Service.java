/*
 * Builds and posts the now-playing notification from values shared through Constant, and only when
 * started with the sticking action; any other start posts nothing. Each post first shows the text
 * lines with a small icon picked from Constant.playpause_mess. When an image URL is set, Picasso
 * then loads the image asynchronously, and the same builder is posted again under the same id,
 * replacing the text-only notification. Both posts go through notifyBuilder, which reads the
 * builder field, so the builder must be assigned before the first post.
 */
package com.belnolix.guatemalaradio.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Posts the now-playing notification for each ACTION_ENABLE_STICKING: song and city lines, the
 * artist image when there is one, and a pause look while playing or a play look while paused.
 */
public class Notification_Service extends Service {

    /**
     * Shared with the image callback, which adds the large icon to this builder and posts it
     * again; each showNotification replaces it with a new one.
     */
    NotificationCompat.Builder builder;
    Target imageTarget;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Constant.ACTION_ENABLE_STICKING.equals(intent.getAction())) {
            showNotification();
        }
        // START_NOT_STICKY asks the system not to recreate the service after a kill, so a later
        // notification depends on a new start carrying the action.
        return START_NOT_STICKY;
    }

    private void showNotification() {
        Intent open = new Intent(this, MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, tapping the notification brings back a running
        // MainActivity instead of stacking a second one on top.
        open.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(Constant.playpause_mess ? R.drawable.pause_icon : R.drawable.play_icon)
                .setContentTitle(Constant.songname)
                .setContentText(Constant.cityname)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, 0));
        // The text-only notification goes up at once; with a null or empty image URL it is the
        // only post.
        notifyBuilder();

        if (Constant.imageurl != null && !Constant.imageurl.isEmpty()) {
            // Picasso keeps targets weakly, so the field holds it until the image arrives.
            imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    builder.setLargeIcon(bitmap);
                    notifyBuilder();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // On success the callback posts again under the same id, so the notification is
            // updated in place, not duplicated; on failure the text-only one stays.
            Picasso.with(this).load(Constant.imageurl).into(imageTarget);
        }
    }

    private void notifyBuilder() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every post uses Constant.noti_id, so each call replaces the notification shown before.
        manager.notify(Constant.noti_id, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
