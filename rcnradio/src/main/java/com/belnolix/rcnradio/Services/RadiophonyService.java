package com.belnolix.rcnradio.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.belnolix.rcnradio.Utils.Model_Stations;

import java.io.IOException;

/**
 * Plays the stream URL of the station given to initialize through android.media.MediaPlayer.
 * One player and one station are shared by the whole process.
 */
public class RadiophonyService extends Service {

    private static RadiophonyService instance;
    private static Model_Stations station;
    private static MediaPlayer player;

    public static RadiophonyService getInstance() {
        if (instance == null) {
            instance = new RadiophonyService();
        }
        return instance;
    }

    /**
     * Makes the station the one to play and drops the player of the previous one; playback starts
     * with PlayStation, which the service runs when it is started.
     */
    public static void initialize(Context context, Model_Stations radioStation, int type) {
        station = radioStation;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public Model_Stations getPlayingRadioStation() {
        return station;
    }

    public void PlayStation() {
        if (player != null) {
            player.start();
            return;
        }
        if (station == null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        try {
            player.setDataSource(station.getStream_Url());
            player.prepareAsync();
        } catch (IOException e) {
            Log.d("RadiophonyService", "stream " + station.getStream_Url() + ": " + e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayStation();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
