/*
 * Holds the static helpers that HomeTest and PlayerTest share. host() must run first in each test:
 * it starts the servers, gives every media source a long duration and clears the statics of
 * RadiophonyService, ListPreference and Constant by reflection. home(), step() and
 * runStartedServices() then advance the main looper, Robolectric's clock and real time together,
 * so both looper tasks and background threads get to finish. player() and notification() read back
 * the state the app left.
 */
package com.belnolix.rcnradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnolix.rcnradio.Activitys.MainActivity;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.belnolix.rcnradio.Utils.Constant;
import com.belnolix.rcnradio.Utils.ListPreference;
import com.belnolix.rcnradio.Utils.Notification_Service;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.servers.StubServers;

/** The host's part for the tests and the start: servers, the media device, started services. */
public class RadioTestSupport {

    /** Starts the replacement servers, gives every stream a media device and resets the process state. */
    public static void host() throws Exception {
        StubServers.start();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // The MediaInfo is duration 24 * 60 * 60 * 1000 = 86,400,000 ms with no
                // preparation delay, so every stream prepares at once and never completes during a
                // test.
                return new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0);
            }
        });
        Constant.IS_PLAYING = false;
        // The fields are set by name, so renaming any of them in RadiophonyService or
        // ListPreference makes host() throw NoSuchFieldException.
        setStatic(RadiophonyService.class, "instance", null);
        setStatic(RadiophonyService.class, "station", null);
        setStatic(RadiophonyService.class, "player", null);
        setStatic(ListPreference.class, "instance", null);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static MediaPlayer player() throws Exception {
        // This gives null before any station has been played in the current test.
        return (MediaPlayer) getStatic(RadiophonyService.class, "player");
    }

    /** The notification the app posts, as the notification manager holds it. */
    public static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the notification id the app posts under. The result is null when none is posted
        // or it has been cancelled.
        return shadowOf(manager).getNotification(1);
    }

    /** Lets the main looper and the background threads work for one short step. */
    public static void step() throws InterruptedException {
        // idle() runs the main tasks due now. idleMainLooper then moves the clock 10 ms so short
        // delayed tasks run, and the real sleep gives background threads time.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    public static void layout(View root) {
        // 480x800 EXACTLY fixes the size so RecyclerView lays out and binds its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Launches the home screen and waits until the station list is downloaded and laid out. */
    public static MainActivity home() throws Exception {
        // setup() runs create, start, resume and makes the window visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // This waits at most 250 steps of at least 20 ms each. If no rows arrive, it returns
        // anyway without an error.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            step();
        }
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the services the app started, as Android would. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step();
        Intent intent;
        // Services started while another is handled join the queue and are run in the same loop,
        // until it is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Notification_Service is handled synchronously through handleIntent. Every other
            // intent is run as RadiophonyService with flags 0 and start id 1.
            if (intent.getComponent().getClassName().equals(Notification_Service.class.getName())) {
                Robolectric.buildIntentService(Notification_Service.class, intent).create().handleIntent();
            } else {
                Robolectric.buildService(RadiophonyService.class, intent).create().startCommand(0, 1);
            }
        }
        // Ten more steps let the player and notification callbacks posted by the services take
        // effect.
        for (int i = 0; i < 10; i++) {
            step();
        }
    }
}
