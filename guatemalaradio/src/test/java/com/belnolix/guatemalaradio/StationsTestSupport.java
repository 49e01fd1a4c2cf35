package com.belnolix.guatemalaradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnolix.guatemalaradio.Services.Notification_Service;
import com.belnolix.guatemalaradio.Services.Services;
import com.google.android.gms.ads.ServedAds;
import com.vodyasov.amr.AudiostreamMetadataManager;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.StubServers;

/** The host's part for the tests and the start: servers, process state, started services. */
public class StationsTestSupport {

    /** The controller of the activity the last home() launched. */
    public static ActivityController<MainActivity> controller;

    /** Starts the replacement servers and resets what the previous run left in the process. */
    public static void host() throws Exception {
        StubServers.start();
        ServedAds.clear();
        AudiostreamMetadataManager.getInstance().stop();
        Services.exoPlayer = null;
        Constant.openis = "home";
        Constant.isloaded = "no";
        Constant.playpause_mess = false;
        Constant.volumeup = "yes";
        Constant.imageurl = "";
    }

    /** Lets the main looper run 50 ms of its clock and the background threads work a little. */
    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    public static void steps(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            step();
        }
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Launches the app and waits past the splash until both station lists are shown. */
    public static MainActivity home() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_main);
        View splash = activity.findViewById(R.id.splash);
        for (int i = 0; i < 400 && (list.getAdapter() == null || splash.getVisibility() == View.VISIBLE); i++) {
            step();
        }
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the notification service the app started, as Android would. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(Notification_Service.class.getName())) {
                Robolectric.buildService(Notification_Service.class, intent).create().startCommand(0, 1);
            }
        }
        steps(5);
    }
}
