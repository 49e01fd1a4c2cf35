package com.obleno.sdk;

import com.obleno.sdk.csapi.AdResponse;
import com.obleno.sdk.interactiveAds.InteractiveAdData;

/**
 * Provides access to the properties of an included Ad.
 */
public interface AdData {
    /**
     * Ad type
     */
    enum AdType {CLIENT_SIDE, SERVER_SIDE}

    /**
     * Returns the unique ID of the Ad.
     *
     * @return A unique ID identifying the specific ad.
     */
    String getAdID();

    /**
     * Returns the type of the ad (either server side or client side).
     */
    AdType getAdType();

    /**
     * @return the AdResponse of this ad
     */
    AdResponse getAdResponse();

    /**
     * @return the duration of the ad in milliseconds.
     */
    long getDurationMilliseconds();

    /**
     * @return the OblenoContext string
     */
    String getOblenoContext();

    /**
     * Returns if the current AdData contains a companion.
     *
     * @return true if a companion is included with the Ad, false otherwise.
     */
    boolean hasCompanionBanner();

    /**
     * @return the CompanionZoneID of the ad
     */
    String getCompanionZoneId();

    /**
     * @return true if the AdData is an interactive ad
      */
    boolean isInteractiveAd();

    /**
     * @return the interactive ad data
     */
    InteractiveAdData getInteractiveAdData();
}
