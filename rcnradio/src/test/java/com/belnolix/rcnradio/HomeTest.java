/*
 * Drives the home screen, MainActivity, under Robolectric. Each test first calls host() to start
 * the servers and reset the app's static state, and most then take a loaded activity from home(),
 * which waits until the station list has rows. The tests cover the storage permission result,
 * downloading and parsing the station list and saving it through ListPreference, the four drawer
 * entries, and the dialog on back. Two paths end in System.exit, so forbidExit turns that call
 * into a SecurityException, and tearDown puts back the security manager that was in place when the
 * test instance was built.
 */
package com.belnolix.rcnradio;

import static com.belnolix.rcnradio.RadioTestSupport.home;
import static com.belnolix.rcnradio.RadioTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolix.rcnradio.Activitys.AcercaActivity;
import com.belnolix.rcnradio.Activitys.MainActivity;
import com.belnolix.rcnradio.Activitys.PlayerActivity;
import com.belnolix.rcnradio.Activitys.SupportActivity;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.belnolix.rcnradio.Utils.ListPreference;
import com.belnolix.rcnradio.Utils.Model_Stations;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit builds a new instance for each test method, so this field captures the manager that
     * was active before that test's forbidExit call.
     */
    private final SecurityManager before = System.getSecurityManager();

    @Before
    public void setUp() throws Exception {
        // Resets Constant.IS_PLAYING and the static instance, station and player of
        // RadiophonyService and the ListPreference instance, so no playing station or cached list
        // carries over from an earlier test.
        host();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so a blocked System.exit never leaks into later
        // tests.
        System.setSecurityManager(before);
    }

    /** The code ends the process with System.exit(0): stop it so the test JVM lives. */
    private static void forbidExit() {
        // checkExit throws instead of returning, so System.exit(0) unwinds back into the test,
        // where the test catches it as a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The empty body grants every other permission, so only exit is blocked, and
            // setSecurityManager in tearDown is allowed to swap this manager out.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
    }

    @Test
    public void startShowsToolbarDrawerAndAsksForStorage() throws Exception {
        MainActivity activity = home();
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        // The action bar title is the empty string, not the app name.
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
        // There are four drawer entries. drawerOpensRadiosAboutSupportAndExit clicks positions 0
        // to 3.
        assertEquals(4, ((ListView) activity.findViewById(R.id.lv_drawer)).getAdapter().getCount());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The storage permission sits at index 1, so the request holds at least two permissions,
        // and both results below must be granted for the activity to stay.
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);

        activity.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        // A single denied entry, here the second one, is enough for the activity to finish.
        activity.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        // Android passes empty arrays when a permission request is interrupted. The activity
        // treats that like a denial, and because the activity only went through create(), no
        // download has to finish first.
        MainActivity interrupted = Robolectric.buildActivity(MainActivity.class).create().get();
        interrupted.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertTrue(interrupted.isFinishing());
    }

    @Test
    public void stationListIsDownloadedShownAndSaved() throws Exception {
        MainActivity activity = home();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The downloaded list holds three stations, and position 1 is the second one.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Radio Dos", ((TextView) row.itemView.findViewById(R.id.station_name)).getText().toString());
        assertEquals("Música tropical", ((TextView) row.itemView.findViewById(R.id.station_ganre)).getText().toString());
        ImageView logo = (ImageView) row.itemView.findViewById(R.id.radio_image);
        // The logo loads off the main thread. This waits up to 100 steps of at least 20 ms each
        // for it to appear.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            RadioTestSupport.step();
        }
        assertNotNull(logo.getDrawable());

        // The same three stations are saved. Index 2 is the third item, and its stream URL and
        // info text survive the save.
        List<Model_Stations> saved = ListPreference.getInstance(activity).getList(activity);
        assertEquals(3, saved.size());
        assertEquals("http://streams.example/tres.mp3", saved.get(2).getStream_Url());
        assertEquals("Fútbol nacional e internacional.", saved.get(2).getStation_Info());
    }

    @Test
    public void listPreferenceHasNoListBeforeASave() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // While no list has been saved, getList gives null rather than an empty list, so callers
        // must check for null.
        assertNull(ListPreference.getInstance(activity).getList(activity));
    }

    @Test
    public void parseReplacesTheListAndLeavesAMissingFieldEmpty() throws Exception {
        MainActivity activity = home();
        String xml = "<stations><item><name>Solo</name><url>http://streams.example/uno.mp3</url></item></stations>";
        // Parse takes any InputStream. Here an in-memory document with one item replaces the three
        // saved and shown stations.
        activity.Parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        List<Model_Stations> saved = ListPreference.getInstance(activity).getList(activity);
        assertEquals(1, saved.size());
        assertEquals("Solo", saved.get(0).getStation_Name());
        // The item has no genre element, and that field comes back as "", not null.
        assertEquals("", saved.get(0).getStation_Genre());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aStationWithNoLogoIsListedPlayedAndReopened() throws Exception {
        MainActivity activity = home();
        String xml = "<stations><item><name>Con logo</name><url>http://streams.example/uno.mp3</url>"
                + "<logo>http://images.example/logos/uno.png</logo></item>"
                + "<item><name>Sin logo</name><url>http://streams.example/dos.mp3</url></item></stations>";
        activity.Parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The adapter changed after Parse, so the view tree is laid out again. RecyclerView binds
        // view holders only during layout, and without this the holders looked up below could be
        // missing.
        RadioTestSupport.layout(activity.getWindow().getDecorView());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        ImageView withLogo = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_image);
        for (int i = 0; i < 100 && withLogo.getDrawable() == null; i++) {
            RadioTestSupport.step();
        }
        assertNotNull(withLogo.getDrawable());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row without a logo element keeps an ImageView with no drawable.
        assertNull(((ImageView) row.findViewById(R.id.radio_image)).getDrawable());

        // Picasso fails on its own thread, which on a device ends the app.
        final Throwable[] crash = new Throwable[1];
        // The handler records an exception thrown on any thread while the no-logo station plays.
        // It is cleared before the assertion so that a failure does not leave it installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The row click queues service intents and a PlayerActivity intent. The services run
        // before the player screen is built, so a station is already playing when it opens.
        RadioTestSupport.runStartedServices();
        Robolectric.buildActivity(PlayerActivity.class, open).setup();
        assertNotNull(RadioTestSupport.notification());
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        assertEquals("Sin logo", RadiophonyService.getInstance().getPlayingRadioStation().getStation_Name());
        assertTrue(RadioTestSupport.player().isPlaying());

        // The now-playing bar reopens the player with the last station, here the one without a
        // logo.
        activity.findViewById(R.id.linear).performClick();
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Sin logo", ((TextView) again.findViewById(R.id.station_name1)).getText().toString());
    }

    @Test
    public void drawerOpensRadiosAboutSupportAndExit() throws Exception {
        MainActivity activity = home();
        ListView drawer = (ListView) activity.findViewById(R.id.lv_drawer);

        // performItemClick(view, position, id): position 1 opens AcercaActivity.
        drawer.performItemClick(null, 1, 1);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcercaActivity.class.getName(), about.getComponent().getClassName());
        AcercaActivity acerca = Robolectric.buildActivity(AcercaActivity.class, about).setup().get();
        // The WebView is fed through loadData, and that data must contain the passthe_content
        // string.
        String page = shadowOf((WebView) acerca.findViewById(R.id.text_just)).getLastLoadData().data;
        assertTrue(page, page.contains(acerca.getString(R.string.passthe_content)));

        drawer.performItemClick(null, 2, 2);
        Intent support = shadowOf(activity).getNextStartedActivity();
        SupportActivity form = Robolectric.buildActivity(SupportActivity.class, support).setup().get();
        ((EditText) form.findViewById(R.id.editText1)).setText("soporte@radio.example");
        ((EditText) form.findViewById(R.id.editText2)).setText("Hola");
        ((EditText) form.findViewById(R.id.editText3)).setText("No suena");
        // Send wraps an email intent in a chooser. The address comes from editText1 and the text
        // from editText3.
        form.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The email intent is pinned to one package, so the chooser offers only that app.
        assertEquals("com.google.android.gm", email.getPackage());
        assertEquals("soporte@radio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("No suena", email.getStringExtra(Intent.EXTRA_TEXT));

        // Position 0 starts MainActivity again and finishes the current instance.
        drawer.performItemClick(null, 0, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is used because the first one is already finishing.
        MainActivity second = home();
        forbidExit();
        try {
            ((ListView) second.findViewById(R.id.lv_drawer)).performItemClick(null, 3, 3);
            // This is reached only if the exit entry returns without calling System.exit.
            fail("Salir ends the process");
        } catch (SecurityException expected) {
            // finish() is called before System.exit, so the activity is finishing when the
            // exception arrives.
            assertTrue(second.isFinishing());
        }
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity activity = home();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the dialog. The step lets the dismissal run on the
        // main looper.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RadioTestSupport.step();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        forbidExit();
        try {
            ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The step sits inside the try because the exit may happen in work posted to the
            // looper rather than directly in the click.
            RadioTestSupport.step();
            fail("SÍ ends the process");
        } catch (SecurityException expected) {
            assertTrue(activity.isFinishing());
        }
    }
}
