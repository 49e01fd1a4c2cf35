/*
 * Robolectric tests of the ads MainActivity shows when ServedAds supplies them before home() opens
 * the home screen: native ads placed among the ten stations and drawn in both lists, banners
 * filling the three ad views, and interstitials that must close before the list screen or the exit
 * dialog appears. setUp calls host() first. The two fake native ads return fixed text, solid-color
 * images and a null price or logo, so their rows can be checked by text and by the visibility of
 * those views.
 */
package com.belnolix.guatemalaradio;

import static com.belnolix.guatemalaradio.StationsTestSupport.home;
import static com.belnolix.guatemalaradio.StationsTestSupport.host;
import static com.belnolix.guatemalaradio.StationsTestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A solid ColorDrawable gives each ad view a picture without loading anything over the
     * network.
     */
    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }

    private static class InstallAd extends NativeAppInstallAd {
        public NativeAd.Image getIcon() { return image(Color.RED); }
        public CharSequence getHeadline() { return "Juego de radio"; }
        public CharSequence getBody() { return "Gratis"; }
        public CharSequence getCallToAction() { return "Instalar"; }
        /**
         * A null price is what leaves the price view INVISIBLE in the row checked at position 5.
         */
        public CharSequence getPrice() { return null; }
        public CharSequence getStore() { return "Tienda"; }
        public Double getStarRating() { return 4.5; }
    }

    /**
     * Content ad with one image and a null logo; the null logo is what makes the logo view
     * INVISIBLE in the row checked at position 11.
     */
    private static class ContentAd extends NativeContentAd {
        public CharSequence getHeadline() { return "Oferta de hoy"; }
        public CharSequence getBody() { return "Descuentos"; }
        public CharSequence getCallToAction() { return "Ver"; }
        public CharSequence getAdvertiser() { return "Almacén"; }
        public List<NativeAd.Image> getImages() { return Collections.singletonList(image(Color.BLUE)); }
        public NativeAd.Image getLogo() { return null; }
    }

    @Before
    public void setUp() throws Exception {
        host();
    }

    /**
     * Scrolling, then laying out the whole window, binds the row first; without that layout,
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out yet.
     */
    private static View row(MainActivity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        StationsTestSupport.layout(activity.getWindow().getDecorView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void servedNativeAdsArePlacedAmongTheStationsAndDrawnByBothLists() throws Exception {
        ServedAds.nativeAd(new InstallAd());
        ServedAds.nativeAd(new ContentAd());
        MainActivity activity = home();
        List<Object> items = activity.getRecyclerViewItems();
        // Ten stations plus two ads make 12 items, with the ads at 5 and 11.
        assertEquals(12, items.size());
        assertTrue(items.get(5) instanceof InstallAd);
        assertTrue(items.get(11) instanceof ContentAd);
        // Constant.isloaded reads "yes" once the native ads have been placed.
        assertEquals("yes", Constant.isloaded);

        NativeAppInstallAdView install = (NativeAppInstallAdView) row(activity, R.id.rv_image, 5);
        assertEquals("Juego de radio", ((TextView) install.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, install.getPriceView().getVisibility());
        // menu_main opens the screen holding rv_main, which must be showing before its rows can be
        // laid out.
        activity.findViewById(R.id.menu_main).performClick();
        NativeContentAdView content = (NativeContentAdView) row(activity, R.id.rv_main, 11);
        assertEquals("Almacén", ((TextView) content.getAdvertiserView()).getText().toString());
        assertEquals(View.INVISIBLE, content.getLogoView().getVisibility());
        // Item 6 comes right after the first ad, so it is station index 5, the same station
        // PlayerTest reaches with play(5).
        View station = row(activity, R.id.rv_main, 6);
        assertEquals("Radio Central", ((TextView) station.findViewById(R.id.fm_name1)).getText().toString());
    }

    @Test
    public void oneServedAdGoesAtPositionFive() throws Exception {
        ServedAds.nativeAd(new ContentAd());
        MainActivity activity = home();
        List<Object> items = activity.getRecyclerViewItems();
        // One ad still takes slot 5, so the 11 items end with the tenth station at index 10.
        assertEquals(11, items.size());
        assertTrue(items.get(5) instanceof ContentAd);
        assertTrue(items.get(10) instanceof Model_class);
    }

    @Test
    public void servedBannersShowAndInterstitialsCloseIntoListAndExitDialog() throws Exception {
        // Three banners, one for each ad view checked below, and two interstitials for the two
        // taps below that pass through one.
        ServedAds.banner();
        ServedAds.banner();
        ServedAds.banner();
        ServedAds.interstitial();
        ServedAds.interstitial();
        MainActivity activity = home();
        // Each AdView gains exactly one child once its banner is served.
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getChildCount());
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView2)).getChildCount());
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView3)).getChildCount());

        activity.findViewById(R.id.player).performClick();
        activity.findViewById(R.id.back_list).performClick();
        // Right after the tap the player is still shown; the list appears only after step() lets
        // the interstitial close.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_lay).getVisibility());
        step();
        assertEquals("list", Constant.openis);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player_lay).getVisibility());

        activity.findViewById(R.id.exit).performClick();
        step();
        // The exit dialog also appears only after a step, once the interstitial has closed.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
    }
}
