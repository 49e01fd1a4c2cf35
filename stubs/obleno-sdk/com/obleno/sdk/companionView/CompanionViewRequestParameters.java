/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk.companionView;

public class CompanionViewRequestParameters {
    public String zoneId;
    public String fallbackZoneId;
    public boolean alwaysDisplayAds;
}
