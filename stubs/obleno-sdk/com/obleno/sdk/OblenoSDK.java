/*
 * Stand-in for the rest of the Obleno ad SDK (not the real SDK). No ad server exists: an ad request
 * answers onResponseError, and the media players play no audio (see OblenoMediaPlayer).
 */
package com.obleno.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obleno.sdk.companionView.CompanionViewRequestParameters;
import com.obleno.sdk.csapi.AdRequestParameters;
import com.obleno.sdk.csapi.handlers.AdMultiRequestHandlerInterface;
import com.obleno.sdk.csapi.handlers.AdRequestHandlerInterface;
import com.obleno.sdk.debug.Logger;
import com.obleno.sdk.debug.LoggingBehavior;
import com.obleno.sdk.player.OblenoMediaPlayer;

public final class OblenoSDK {

    private static OblenoSDKServer server;
    private static final AdsLoader ADS_LOADER = new AdsLoader();

    private OblenoSDK() {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Logger.enabled.add(behavior);
    }

    public static void init(Context context, String installationId, String sdkCode, OblenoSDKServer oblenoServer,
                            OblenoSDKConfig config) {
        server = oblenoServer;
    }

    public static void setOblenoServer(OblenoSDKServer oblenoServer) {
        server = oblenoServer;
    }

    public static OblenoMediaPlayer newOblenoMediaPlayer() {
        return new OblenoMediaPlayer();
    }

    public static void setAdEventListener(OblenoAdEvent.AdEventListener listener) {
        // No ad plays, so no ad event is ever sent.
    }

    public static void setCompanionViewRequestParameters(CompanionViewRequestParameters parameters) {
        // The companion view shows no ad, so the parameters are not used.
    }

    public static void onStop() {
    }

    public static void onPauseOrOnStopPlayingAd() {
    }

    public static AdsLoader getAdsLoader() {
        return ADS_LOADER;
    }

    /** Asks the ad server, which does not exist here: every request answers onResponseError. */
    public static class AdsLoader {

        public void requestAd(AdRequestParameters parameters, final AdRequestHandlerInterface handler) {
            final OblenoSDKError error = noServer();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResponseError(error);
                }
            });
        }

        public void requestAd(AdRequestParameters parameters, final AdMultiRequestHandlerInterface handler) {
            final OblenoSDKError error = noServer();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResponseError(error);
                }
            });
        }

        private OblenoSDKError noServer() {
            return new OblenoSDKError("no ad server at " + server);
        }
    }
}
