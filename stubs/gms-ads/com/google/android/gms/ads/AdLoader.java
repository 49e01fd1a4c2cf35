/* Stand-in for Google Mobile Ads (not the real SDK): see ServedAds. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the real SDK, which fetches an ad over the network, this answers only from the
     * ServedAds queue, or with a posted no-fill when that queue is empty.
     */
    public void loadAd(AdRequest request) {
        final NativeAd ad = ServedAds.nativeAds.poll();
        if (ad == null) {
            ServedAds.noFill(builder.adListener);
            return;
        }
        ServedAds.post(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAppInstallAd) {
                    builder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else {
                    builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
