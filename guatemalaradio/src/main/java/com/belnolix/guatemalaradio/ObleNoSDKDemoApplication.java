/*
 * Application subclass whose onCreate runs once per process, before any activity or service is
 * created, and sets up the OblenoSDK there. Error-level SDK logging is turned on before init, and
 * a default OblenoSDKConfig is passed along with the ids and an HTTPS server.
 */
package com.belnolix.guatemalaradio;

import android.app.Application;
import android.util.Log;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;
import com.obleno.sdk.OblenoSDKServer;
import com.obleno.sdk.debug.LoggingBehavior;

public class ObleNoSDKDemoApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
        Log.d("ObleNoSDKDemoProject", "ObleNoSDKDemoApplication->onCreate()");

        OblenoSDK.addLoggingBehavior(LoggingBehavior.ERRORS);

        OblenoSDKConfig config = new OblenoSDKConfig();

        // Initializes the SDK with the installation id, the SDK code and the ad server host.
        OblenoSDK.init(this,
                "YOUR_OBLENO_INSTALLATION_ID",
                "YOUR_OBLENO_SDK_CODE",
                OblenoSDKServer.createOblenoServer(OblenoSDKServer.ServerProtocol.HTTPS, "adserver.example"),
                config
        );

    }
}
