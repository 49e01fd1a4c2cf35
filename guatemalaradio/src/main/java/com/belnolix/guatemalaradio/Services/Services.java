package com.belnolix.guatemalaradio.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays the station stream through one ExoPlayer shared by the whole app.
 */
public class Services extends Service {

    public static SimpleExoPlayer exoPlayer;

    /**
     * Plays the stream at url from its live point, making the player on first use.
     */
    public static void initialize(Context context, String url) {
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(context).build();
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    public static void pausefm() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
