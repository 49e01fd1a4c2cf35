/* Stand-in for Google Mobile Ads (not the real SDK): see ServedAds. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (ServedAds.interstitials > 0) {
            ServedAds.interstitials--;
            loaded = true;
            ServedAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
        } else {
            ServedAds.noFill(listener);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The ad is shown and the user closes it. */
    public void show() {
        // Unlike the real SDK, nothing appears on screen here; onAdClosed is simply posted to the
        // main thread.
        if (!loaded) {
            return;
        }
        loaded = false;
        ServedAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
