/*
 * Robolectric tests of MainActivity's screens apart from playback: the application setup and the
 * five-second splash, the retry-or-close dialog when the station lists fail to download, back-key
 * navigation between the home, list, player and report screens, the report form, the about popup,
 * and how the two station lists are drawn. Most tests start from home() after host(). The splash
 * and failure tests build the activity themselves so they can observe what happens before the home
 * screen. StubServers.listsDown makes the list download fail; it is static, so tearDown resets it
 * for the next test.
 */
package com.belnolix.guatemalaradio;

import static com.belnolix.guatemalaradio.StationsTestSupport.home;
import static com.belnolix.guatemalaradio.StationsTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obleno.sdk.debug.Logger;
import com.obleno.sdk.debug.LoggingBehavior;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @After
    public void tearDown() {
        // Without this reset, a test that ended with the lists down would make the next test's
        // download fail too.
        StubServers.listsDown = false;
    }

    @Test
    public void applicationSetsUpTheSdkAndTheSplashLastsFiveSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ObleNoSDKDemoApplication);
        // The application has switched on ERRORS logging before any activity starts.
        assertTrue(Logger.enabled.contains(LoggingBehavior.ERRORS));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 4900 ms the splash is still up; another 100 ms brings the total to 5000, and the
        // splash is gone and the home layout shown.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
    }

    /**
     * The failure arrives after an asynchronous download, so this steps up to 200 times until an
     * AlertDialog exists; it returns null if none ever shows.
     */
    private static AlertDialog errorDialog() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            StationsTestSupport.step();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listDownloadFailureOffersRetryOrClose() throws Exception {
        // Set before the activity is built, so the first download fails.
        StubServers.listsDown = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = errorDialog();
        assertEquals("¿Quieres refrescar?", shadowOf(dialog).getMessage().toString());
        // Cleared before Retry is pressed, so the second download succeeds.
        StubServers.listsDown = false;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_main);
        // rv_main gets its adapter only when the lists arrive, so this polls up to 200 steps for
        // it.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            StationsTestSupport.step();
        }
        // Ten stations, since no ads are served in this test.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());

        StubServers.listsDown = true;
        // Clears the first activity's dialog, so errorDialog returns the second activity's dialog.
        ShadowAlertDialog.reset();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The negative button closes the activity instead of retrying.
        errorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // One step lets the work posted by the click run before isFinishing is read.
        StationsTestSupport.step();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backKeyFollowsTheScreenShown() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.menu_main).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay2).getVisibility());
        // Back from the list screen returns home and sets openis to "home".
        activity.onBackPressed();
        assertEquals("home", Constant.openis);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay2).getVisibility());

        activity.findViewById(R.id.player).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_lay).getVisibility());
        // Back from the player returns to the list, not home.
        activity.onBackPressed();
        assertEquals("list", Constant.openis);
        assertEquals(View.GONE, activity.findViewById(R.id.player_lay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay2).getVisibility());

        // back_list2 keeps openis at "list".
        activity.findViewById(R.id.back_list2).performClick();
        assertEquals("list", Constant.openis);
        activity.findViewById(R.id.report).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_errors).getVisibility());
        // Back from the report screen goes home even though it was opened from the list, and hides
        // the report screen.
        activity.onBackPressed();
        assertEquals("home", Constant.openis);
        assertEquals(View.GONE, activity.findViewById(R.id.report_errors).getVisibility());

        // No dialog exists yet, so the dialog found after the next back press must be the exit
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // tv_no only dismisses the dialog; the activity keeps running.
        exit.findViewById(R.id.tv_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportFormChecksItsFieldsAndSendsThroughGmail() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.report).performClick();
        EditText email = (EditText) activity.findViewById(R.id.user_email);
        EditText report = (EditText) activity.findViewById(R.id.report_text);
        View submit = activity.findViewById(R.id.submit);
        // Both fields are empty, but only the email field gets an error; the report field is
        // checked only once the email is filled in.
        submit.performClick();
        assertEquals("should not be empty", email.getError().toString());
        email.setText("oyente@correo.example");
        submit.performClick();
        assertEquals("should not be empty", report.getError().toString());

        report.setText("La radio se corta");
        submit.performClick();
        // The form starts a chooser that wraps the mail intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent is pinned to one package, so when no activity resolves it the form shows
        // the toast checked at the end.
        assertEquals("com.google.android.gm", mail.getPackage());
        // The recipient is fixed; the user's email becomes the subject and the report text the
        // body.
        assertEquals("reports@stations.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("oyente@correo.example", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("La radio se corta", mail.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes startActivity throw for intents no activity resolves, which
        // sends the next submit down the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        submit.performClick();
        assertEquals("There are no gmail installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPopupClosesFromItsCancelImage() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.about).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The cancel image reacts to touch, not to a click, so a raw event with action 0,
        // ACTION_DOWN, is dispatched to it.
        popup.getContentView().findViewById(R.id.cancle).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void stationListsAreShown() throws Exception {
        MainActivity activity = home();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.rv_image);
        RecyclerView names = (RecyclerView) activity.findViewById(R.id.rv_main);
        // Both lists hold all ten stations.
        assertEquals(10, images.getAdapter().getItemCount());
        assertEquals(10, names.getAdapter().getItemCount());
        // Opening the list screen lets rv_main's rows be laid out and read.
        activity.findViewById(R.id.menu_main).performClick();
        StationsTestSupport.layout(activity.getWindow().getDecorView());
        View row = names.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Radio Estrella", ((TextView) row.findViewById(R.id.fm_name)).getText().toString());
        assertEquals("La estación más querida", ((TextView) row.findViewById(R.id.description)).getText().toString());
        View first = images.findViewHolderForAdapterPosition(0).itemView;
        ImageView logo = (ImageView) first.findViewById(R.id.image2);
        // Logos load asynchronously, so this polls up to 100 steps until the first image is drawn.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            StationsTestSupport.step();
        }
        assertNotNull(logo.getDrawable());
    }
}
