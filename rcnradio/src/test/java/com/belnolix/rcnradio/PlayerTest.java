/*
 * Covers playback. setUp resets shared state and loads the home screen with three stations, and
 * play(position) taps a row, runs the queued services by hand, then builds the PlayerActivity from
 * the intent that the home screen started. Each test then checks the same state in several places:
 * the static MediaPlayer of RadiophonyService, Constant.IS_PLAYING, the notification with id 1,
 * the now-playing bar on home and the player screen. Icons are compared by the resource id their
 * drawable was created from: R.drawable.icon while playing and R.drawable.play_button while
 * paused. The Blur test stands alone and needs no station.
 */
package com.belnolix.rcnradio;

import static com.belnolix.rcnradio.RadioTestSupport.home;
import static com.belnolix.rcnradio.RadioTestSupport.host;
import static com.belnolix.rcnradio.RadioTestSupport.notification;
import static com.belnolix.rcnradio.RadioTestSupport.player;
import static com.belnolix.rcnradio.RadioTestSupport.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnolix.rcnradio.Activitys.MainActivity;
import com.belnolix.rcnradio.Activitys.PlayerActivity;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.belnolix.rcnradio.Utils.Blur;
import com.belnolix.rcnradio.Utils.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * This is built anew in each setUp with the downloaded list already laid out.
     */
    private MainActivity home;
    /**
     * This is null until play() runs. It is replaced on each call.
     */
    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        host();
        home = home();
    }

    /** Taps the station row, lets the started services run and opens the player screen it asks for. */
    private void play(int position) throws Exception {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The services must run before the player is built, so RadiophonyService has already set
        // its station and player when the screen reads them.
        runStartedServices();
        player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        // Laying out the screen sizes its views, so clicks and image loading act on measured
        // views.
        RadioTestSupport.layout(player.getWindow().getDecorView());
    }

    private static int iconOf(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so this works
        // only for drawables set from resources.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int notificationIcon() {
        // contentView is a RemoteViews. apply inflates it into a real view tree so its children
        // can be read and clicked.
        View shown = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        return iconOf((ImageView) shown.findViewById(R.id.iv_playpause));
    }

    @Test
    public void tappingAStationPlaysItAndOpensThePlayer() throws Exception {
        play(1);
        assertEquals("Radio Dos", RadiophonyService.getInstance().getPlayingRadioStation().getStation_Name());
        assertTrue(player().isPlaying());
        assertTrue(Constant.IS_PLAYING);

        View shown = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Radio Dos", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.icon, notificationIcon());

        assertEquals("Radio Dos", ((TextView) player.findViewById(R.id.station_name1)).getText().toString());
        assertEquals("Radio Dos", ((TextView) player.findViewById(R.id.station_name2)).getText().toString());
        // The bar is VISIBLE while playing and GONE after a pause.
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear).getVisibility());
        assertEquals("Radio Dos", ((TextView) home.findViewById(R.id.tv_now_playing)).getText().toString());
        ImageView background = (ImageView) player.findViewById(R.id.bg_image);
        // The background image arrives asynchronously. This waits up to 100 steps.
        for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
            RadioTestSupport.step();
        }
        assertNotNull(background.getDrawable());

        // The station already playing is not started again: the same player goes on.
        android.media.MediaPlayer playing = player();
        // Tapping the station that is already playing leaves the same MediaPlayer instance running
        // rather than building a new one.
        play(1);
        assertSame(playing, player());
        assertTrue(playing.isPlaying());
    }

    @Test
    public void playPauseFromThePlayerAndTheHomeBar() throws Exception {
        play(0);
        ImageView button = (ImageView) player.findViewById(R.id.playpause);
        button.performClick();
        // The player's button acts through a started service, so the toggle shows only after
        // runStartedServices.
        runStartedServices();
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button, iconOf(button));
        assertEquals(View.GONE, home.findViewById(R.id.linear).getVisibility());
        assertEquals(R.drawable.play_button, notificationIcon());

        button.performClick();
        runStartedServices();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.icon, iconOf(button));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear).getVisibility());
        assertEquals(R.drawable.icon, notificationIcon());

        // The home bar button needs no service run: the pause is visible right away, and the
        // notification is removed rather than switched to the play icon.
        home.findViewById(R.id.m_playpause).performClick();
        assertFalse(player().isPlaying());
        assertFalse(Constant.IS_PLAYING);
        assertEquals(View.GONE, home.findViewById(R.id.linear).getVisibility());
        assertNull(notification());
    }

    @Test
    public void notificationButtonTogglesAndThePlayerFollows() throws Exception {
        play(2);
        View shown = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        // Clicking the button in the inflated notification pauses playback and sets the player
        // screen's icon to play.
        shown.findViewById(R.id.iv_playpause).performClick();
        runStartedServices();
        assertFalse(Constant.IS_PLAYING);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button, iconOf((ImageView) player.findViewById(R.id.playpause)));
        assertEquals(R.drawable.play_button, notificationIcon());

        // The same toggle also answers the RECIEVER_NOTI_PLAYPAUSE1 broadcast, which here resumes
        // playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.RECIEVER_NOTI_PLAYPAUSE1));
        runStartedServices();
        assertTrue(Constant.IS_PLAYING);
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.icon, iconOf((ImageView) player.findViewById(R.id.playpause)));
    }

    @Test
    public void infoPopupBlursAndBackRestores() throws Exception {
        play(0);
        player.findViewById(R.id.iv_info).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup shows the info of station 0.
        assertEquals("Noticias de Guatemala las 24 horas.",
                ((TextView) content.findViewById(R.id.textDialog)).getText().toString());
        // The screen behind the popup is dimmed to alpha 0.3 while the popup is open.
        assertEquals(0.3f, player.findViewById(R.id.alpha_layout).getAlpha(), 0.001f);

        // Back first closes the popup and restores alpha 1.0, and it does not finish the activity.
        player.onBackPressed();
        assertFalse(popup.isShowing());
        assertEquals(1.0f, player.findViewById(R.id.alpha_layout).getAlpha(), 0.001f);
        assertFalse(player.isFinishing());
    }

    @Test
    public void blurSpreadsEachPixelOverItsRadius() {
        // The source is a 9x9 black bitmap with one white pixel at the centre, blurred with radius
        // 1.
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(4, 4, Color.WHITE);
        Bitmap blurred = new Blur(RuntimeEnvironment.getApplication(), 1).transform(source);
        assertEquals(9, blurred.getWidth());
        // A 3x3 box averages the white value over 9 pixels: 255 / 9 = 28 in integer division. That
        // value appears at the centre and at its diagonal neighbour (3,5).
        assertEquals(255 / 9, Color.red(blurred.getPixel(4, 4)));
        assertEquals(255 / 9, Color.red(blurred.getPixel(3, 5)));
        // Column 2 is two pixels from the centre, outside radius 1, so it stays 0.
        assertEquals(0, Color.red(blurred.getPixel(2, 4)));
        // transform recycles its input, as a Picasso Transformation must when it returns a new
        // bitmap.
        assertTrue(source.isRecycled());
    }

    @Test
    public void shareSavesAScreenshotAndSendsItToAnInstalledApp() throws Exception {
        play(0);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only this package is installed, so one share target is found and the other is not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        player.findViewById(R.id.share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.twitter).performClick();
        // A missing target gives a toast and leaves the popup open.
        assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Radio Uno"));
        // The shared stream is a saved JPEG screenshot that is not empty. Its name must contain no
        // colon or space.
        File screenshot = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(screenshot.getName().endsWith(".jpg"));
        assertFalse(screenshot.getName(), screenshot.getName().contains(":") || screenshot.getName().contains(" "));
        assertTrue(screenshot.length() > 0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void nowPlayingBarReopensTheLastStation() throws Exception {
        play(2);
        home.findViewById(R.id.linear).performClick();
        Intent reopen = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), reopen.getComponent().getClassName());
        // The reopen intent carries the station through the extras Station_Name, image and Info.
        assertEquals("Radio Tres", reopen.getStringExtra("Station_Name"));
        assertEquals("http://images.example/logos/tres.png", reopen.getStringExtra("image"));
        assertEquals("Fútbol nacional e internacional.", reopen.getStringExtra("Info"));
    }
}
