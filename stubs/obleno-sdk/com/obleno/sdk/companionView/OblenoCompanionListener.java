/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk.companionView;

public interface OblenoCompanionListener {
    void onCompanionViewWillLoadAd(OblenoCompanionView view);

    void onCompanionViewDidDisplayAd(OblenoCompanionView view);

    void onCompanionViewDidFailToDisplay(OblenoCompanionView view, String errorMsg, String errorCode);

    void onCompanionViewOutOfContext(OblenoCompanionView view);
}
