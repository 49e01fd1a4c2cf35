/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk;

public class OblenoSDKError {

    private final String message;

    public OblenoSDKError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OblenoSDKError: " + message;
    }
}
