/*
 * Stand-in for Google Mobile Ads (not the real SDK): no ad server exists, so every request
 * answers "no fill" unless a test's own call has first handed this class an ad to serve.
 * Nothing else sets it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayDeque;

public final class ServedAds {

    static final ArrayDeque<NativeAd> nativeAds = new ArrayDeque<>();
    static int interstitials;
    static int banners;

    private ServedAds() {
    }

    /** The next native ad request is answered with this ad. */
    public static void nativeAd(NativeAd ad) {
        nativeAds.add(ad);
    }

    /** The next interstitial request loads; its show() ends in onAdClosed(). */
    public static void interstitial() {
        interstitials++;
    }

    /** The next banner request fills its AdView. */
    public static void banner() {
        banners++;
    }

    public static void clear() {
        nativeAds.clear();
        interstitials = 0;
        banners = 0;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void noFill(final AdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
