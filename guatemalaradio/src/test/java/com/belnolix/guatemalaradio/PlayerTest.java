/*
 * Robolectric tests of playback driven from MainActivity. Tapping a station in the home list plays
 * its stream on the shared ExoPlayer in Services, fills the mini player and the player screen, and
 * starts Notification_Service; the tests read that notification back from the NotificationManager
 * shadow. Stream titles are split at a dash into the song and artist lines, and an artist lookup
 * may set Constant.imageurl, which drives the main image and the notification's large icon. Other
 * tests cover play and pause from two buttons, the volume bar with mute and volume keys, the info
 * popup and share, phone calls and audio focus, configuration changes, and the exit dialog that
 * stops everything. Each test starts from home(), and any check of the player runs after play().
 */
package com.belnolix.guatemalaradio;

import static com.belnolix.guatemalaradio.StationsTestSupport.home;
import static com.belnolix.guatemalaradio.StationsTestSupport.host;
import static com.belnolix.guatemalaradio.StationsTestSupport.runStartedServices;
import static com.belnolix.guatemalaradio.StationsTestSupport.step;
import static com.belnolix.guatemalaradio.StationsTestSupport.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnolix.guatemalaradio.Services.Notification_Service;
import com.belnolix.guatemalaradio.Services.Services;
import com.android.volley.NetworkDispatcher;
import com.google.android.exoplayer2.Player;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The instance home() returned; the configuration test checks that the controller still holds
     * this same object afterwards.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        host();
        activity = home();
    }

    /** Stops the stream titles and lets the last.fm lookups they started answer within this test. */
    @After
    public void tearDown() throws Exception {
        AudiostreamMetadataManager.getInstance().stop();
        steps(30);
    }

    /** Taps the station's row in the home list and lets the stream, its titles and the services run. */
    private void play(int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_image);
        // Scrolling, then laying out, makes the view holder at position exist before its row is
        // clicked.
        list.scrollToPosition(position);
        StationsTestSupport.layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the services the tap started before the player is read, so Services.exoPlayer is
        // set when the loop below reads it.
        runStartedServices();
        // Waits up to 100 steps for the player to leave STATE_IDLE, which shows that prepare() has
        // taken effect.
        for (int i = 0; i < 100 && Services.exoPlayer.getPlaybackState() == Player.STATE_IDLE; i++) {
            step();
        }
        // Twenty more steps let the stream title and lookups arrive; the second run handles
        // services they started, such as the notification repost, and the final layout draws the
        // updated lines.
        steps(20);
        runStartedServices();
        StationsTestSupport.layout(activity.getWindow().getDecorView());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Returns the resource id the drawable was created from, so icons compare directly with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every post uses Constant.noti_id, so this returns the current notification, or null if
        // none is posted.
        return shadowOf(manager).getNotification(Constant.noti_id);
    }

    @Test
    public void tappingAStationFillsTheScreensPlaysItAndPostsTheNotification() throws Exception {
        // With no ads served, position 1 is the second station.
        play(1);
        assertEquals("Radio Sonora", text(R.id.radio_name));
        assertEquals("Noticias y más", text(R.id.r_slogan));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mini_player).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_lay).getVisibility());
        assertEquals("player", Constant.openis);
        assertEquals("http://streams.example/sonora.mp3",
                Services.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(Services.exoPlayer.getPlayWhenReady());
        assertTrue(Constant.playpause_mess);
        assertEquals(R.drawable.pause_icon, icon(R.id.play_pause));
        assertEquals(R.drawable.pause_icon_2, icon(R.id.play_pause_main));

        // "Ricardo - Amor - En vivo": the first two parts fill the lines, last.fm knows no Ricardo.
        assertEquals("Ricardo ", text(R.id.song_name));
        assertEquals("Amor", text(R.id.artist));
        assertEquals("Amor", text(R.id.artist_name_player));
        // An artist the lookup does not know leaves imageurl empty, so the notification never
        // starts an image load.
        assertEquals("", Constant.imageurl);
        Notification posted = notification();
        // The on-screen song line keeps the trailing space before the dash, but the notification
        // title has none.
        assertEquals("Ricardo", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Amor", posted.extras.getString(Notification.EXTRA_TEXT));
        // The notification shows the pause icon because playback is running.
        assertEquals(R.drawable.pause_icon, posted.getSmallIcon().getResId());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void streamTitleFillsSongAndArtistAndLastFmTheImage() throws Exception {
        play(0);
        // Station 0's artist is known to the lookup, so this polls up to 100 steps until imageurl
        // is filled.
        for (int i = 0; i < 100 && Constant.imageurl.isEmpty(); i++) {
            step();
        }
        // Runs the notification start that the new image URL triggered.
        runStartedServices();
        assertEquals("Juanes ", text(R.id.song_name));
        assertEquals("Juanes ", text(R.id.song_name_player));
        assertEquals("La camisa negra", text(R.id.artist));
        assertEquals("http://images.example/artists/juanes.png", Constant.imageurl);
        ImageView image = (ImageView) activity.findViewById(R.id.main_image);
        // Picasso delivers the bitmap asynchronously, so services keep running until the
        // notification carries the large icon.
        for (int i = 0; i < 100 && notification().getLargeIcon() == null; i++) {
            runStartedServices();
        }
        assertNotNull(image.getDrawable());
        assertNotNull(notification().getLargeIcon());
        assertEquals("Juanes", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void titleWithoutDashOrEmptyKeepsTheStationName() throws Exception {
        // Stations 2 and 3 send titles without a usable dash; either way both song lines show the
        // station name, the artist line shows other station text, and Constant.songname holds the
        // name that the notification uses.
        play(2);
        assertEquals("Radio Alegria", text(R.id.song_name_player));
        assertEquals("La música de tu región", text(R.id.artist));
        assertEquals("Radio Alegria", Constant.songname);

        play(3);
        assertEquals("Radio Galaxia", text(R.id.song_name));
        assertEquals("Radio Galaxia", text(R.id.song_name_player));
        assertEquals("Los éxitos de hoy", text(R.id.artist));
    }

    /** The app's stream title listener, with the reader of the stream itself stopped. */
    private static OnNewMetadataListener titles() throws Exception {
        // Stopping the reader first keeps the real stream from overwriting the titles fed in by
        // hand; the private field listener is then read by reflection.
        AudiostreamMetadataManager.getInstance().stop();
        Field listener = AudiostreamMetadataManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (OnNewMetadataListener) listener.get(AudiostreamMetadataManager.getInstance());
    }

    @Test
    public void titlesWithNothingOnOneSideOfTheDashFillTheLines() throws Exception {
        play(2);
        OnNewMetadataListener titles = titles();
        // Nothing before the dash: the song line gets the text after it, leading space kept, and
        // the artist line is empty.
        titles.onNewStreamTitle("http://streams.example/alegria.mp3", "- Intro");
        assertEquals(" Intro", text(R.id.song_name));
        assertEquals("", text(R.id.artist));
        // Nothing after the dash: the song line keeps the artist text with its trailing space, and
        // the artist line is empty.
        titles.onNewStreamTitle("http://streams.example/alegria.mp3", "Juanes -");
        assertEquals("Juanes ", text(R.id.song_name_player));
        assertEquals("", text(R.id.artist_name_player));
        // A lone dash leaves the song line empty.
        titles.onNewStreamTitle("http://streams.example/alegria.mp3", "-");
        assertEquals("", text(R.id.song_name));
    }

    /**
     * Counts Volley's network dispatcher threads; each new RequestQueue starts its own, so a count
     * that does not grow shows the lookups reuse one queue.
     */
    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void artistLookupsShareOneRequestQueue() throws Exception {
        play(0);
        OnNewMetadataListener titles = titles();
        titles.onNewStreamTitle("http://streams.example/estrella.mp3", "Juanes - La camisa negra");
        // Baseline taken once the first lookup's queue exists.
        int threads = volleyThreads();
        titles.onNewStreamTitle("http://streams.example/estrella.mp3", "Shakira - Suerte");
        titles.onNewStreamTitle("http://streams.example/estrella.mp3", "Mana - Vivir sin aire");
        // Two more lookups must not add dispatcher threads.
        assertTrue(volleyThreads() <= threads);
    }

    @Test
    public void configurationChangesKeepTheProcessAndRotationKeepsPlaying() throws Exception {
        play(8);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The orientation change keeps the same activity instance instead of recreating it, and
        // the player does not return to STATE_IDLE.
        StationsTestSupport.controller.configurationChange(config);
        assertSame(activity, StationsTestSupport.controller.get());
        assertNotEquals(Player.STATE_IDLE, Services.exoPlayer.getPlaybackState());
        // A switch to night mode must not kill the process either.
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        StationsTestSupport.controller.configurationChange(config);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void playPauseFromBothButtons() throws Exception {
        play(4);
        // The two buttons toggle the same state; play_pause uses the plain icons and
        // play_pause_main the _2 ones.
        activity.findViewById(R.id.play_pause).performClick();
        // Pausing starts Notification_Service again, so it is run here to repost the notification
        // with the play icon.
        runStartedServices();
        assertFalse(Constant.playpause_mess);
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.play_icon, icon(R.id.play_pause));
        assertEquals(R.drawable.play_icon_2, icon(R.id.play_pause_main));
        assertEquals(R.drawable.play_icon, notification().getSmallIcon().getResId());

        activity.findViewById(R.id.play_pause_main).performClick();
        runStartedServices();
        assertTrue(Constant.playpause_mess);
        assertEquals(R.drawable.pause_icon, icon(R.id.play_pause));
        assertEquals(R.drawable.pause_icon_2, icon(R.id.play_pause_main));
        assertEquals(R.drawable.pause_icon, notification().getSmallIcon().getResId());
    }

    @Test
    public void volumeBarMuteAndVolumeKeys() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.volume_seek);
        // The bar's range equals the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        // Moving the bar sets the stream volume directly: progress 4 gives volume 4.
        bar.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Mute sets both the bar and the stream to 0; the second tap restores the level of 4 held
        // from before.
        activity.findViewById(R.id.volume).performClick();
        assertEquals(0, bar.getProgress());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute_icon, icon(R.id.volume));
        activity.findViewById(R.id.volume).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.highvolume_icon, icon(R.id.volume));

        // onKeyDown returns true, consuming the key, and moves the stream by one step: 4 to 5,
        // then the down key 5 back to 4.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unmuteWithNoLevelKeptGivesTen() {
        SeekBar bar = (SeekBar) activity.findViewById(R.id.volume_seek);
        assertEquals(0, bar.getProgress());
        activity.findViewById(R.id.volume).performClick();
        assertEquals("no", Constant.volumeup);
        activity.findViewById(R.id.volume).performClick();
        assertEquals(Math.min(10, bar.getMax()), bar.getProgress());
        assertEquals("yes", Constant.volumeup);
    }

    @Test
    public void stationInfoPopupAndShare() throws Exception {
        // Position 5 is the sixth station; its fields fill the popup.
        play(5);
        activity.findViewById(R.id.info).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("Radio Central", ((TextView) content.findViewById(R.id.radio_name)).getText().toString());
        assertEquals("La voz del país", ((TextView) content.findViewById(R.id.slogan)).getText().toString());
        assertEquals("Noticias, deportes y opinión.", ((TextView) content.findViewById(R.id.info)).getText().toString());
        assertEquals("http://www.radiocentral.example", ((TextView) content.findViewById(R.id.website)).getText().toString());
        // As in the about popup, cancel reacts to a touch event, not a click.
        content.findViewById(R.id.cancle).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        assertFalse(popup.isShowing());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser whose wrapped intent's text starts with the playing
        // station's name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Estoy escuchando Radio Central"));
    }

    @Test
    public void callsAndAudioFocusPauseDuckAndResume() throws Exception {
        play(6);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses the player, going back to idle resumes it, and off-hook pauses it again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        step();
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        step();
        assertTrue(Services.exoPlayer.getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        step();
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        // playpause_mess stays true through a call, so the buttons keep showing the playing state.
        assertTrue(Constant.playpause_mess);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last focus request is called directly to simulate focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Services.exoPlayer.getPlayWhenReady());
        // A duckable loss lowers the volume to 0.2 without pausing; a transient loss pauses;
        // regaining focus resumes play at full volume 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, Services.exoPlayer.getVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Services.exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Services.exoPlayer.getPlayWhenReady());
        assertEquals(1f, Services.exoPlayer.getVolume(), 0.001f);
    }

    @Test
    public void exitDialogYesStopsPlaybackServicesAndNotifications() throws Exception {
        play(7);
        assertNotNull(notification());
        activity.findViewById(R.id.exit).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_yes).performClick();
        assertFalse(exit.isShowing());
        // Yes sends the player back to STATE_IDLE.
        assertEquals(Player.STATE_IDLE, Services.exoPlayer.getPlaybackState());
        Application app = RuntimeEnvironment.getApplication();
        // The services are stopped in this order: the player service first, then the notification
        // service.
        assertEquals(Services.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Notification_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is left posted.
        assertEquals(0, shadowOf(manager).size());
    }
}
