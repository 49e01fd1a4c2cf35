/*
 * Stand-in for the Obleno SDK's media player (not the real SDK): it plays no audio, keeps its
 * listeners and tells them onStarted when asked to play and onStopped when stopped.
 */
package com.obleno.sdk.player;

import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.OblenoPlaybackSessionConfiguration;
import com.obleno.sdk.csapi.AdResponse;

import java.util.ArrayList;
import java.util.List;

public class OblenoMediaPlayer {

    public enum PlayerState { IDLE, BUFFERING, READY, ENDED }

    public interface PlaybackListener {
        void onStarted(String trackingId);

        void onStopped();

        void onPaused();

        void onResumed();

        void onMetadata(List<MetadataItem> metadata);

        void onEnded();

        void onBuffering();

        void onPlayerStateChanged(boolean playWhenReady, PlayerState playbackState);

        void onLoadingChanged(boolean isLoading);

        void onPlayerError(Exception exception);
    }

    private final List<PlaybackListener> listeners = new ArrayList<>();
    private boolean playing;

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void playAISURL(String url, OblenoPlaybackSessionConfiguration configuration) {
        start(url);
    }

    public void playAdResponse(AdResponse response) {
        start(response.adID);
    }

    private void start(String trackingId) {
        playing = true;
        for (PlaybackListener listener : listeners) {
            listener.onStarted(trackingId);
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        for (PlaybackListener listener : listeners) {
            listener.onStopped();
        }
    }
}
