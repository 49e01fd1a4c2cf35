/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk.csapi.handlers;

import com.obleno.sdk.OblenoSDKError;
import com.obleno.sdk.csapi.AdResponse;

public interface AdRequestHandlerInterface {
    void onResponseError(OblenoSDKError error);

    void onResponseReady(AdResponse response);
}
