/*
 * Declares the ad events a listener can receive. Each event carries its AdEventType and the AdData
 * of the ad it concerns, and is delivered through AdEventListener.onAdEvent.
 */
package com.obleno.sdk;

public interface OblenoAdEvent {

    enum AdEventType {
        PAUSED,
        RESUMED,
        STARTED,
        IMPRESSION,
        CLICKED,
        COMPLETED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        TAPPED,
        LOADED,
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        INTERACTION_DETECTED,
        SPEECH_RECORDING_STARTED,
        SPEECH_RECORDING_ENDED,
        AD_SKIPPED}

    /**
     * @return the event type
     */
    AdEventType getType();

    /**
     * @return The complete AdData for convenience
     */
    AdData getAdData();

    /**
     * Receives each OblenoAdEvent.
     */
    interface AdEventListener {
        /**
         * Called once for each event; getAdData on the event gives the whole ad without a separate
         * lookup.
         */
        void onAdEvent(OblenoAdEvent event);
    }
}
