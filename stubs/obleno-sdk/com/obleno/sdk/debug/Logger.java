/* Stand-in for the Obleno SDK's logger (not the real SDK): logs the behaviours added through OblenoSDK.addLoggingBehavior. */
package com.obleno.sdk.debug;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class Logger {

    public static final Set<LoggingBehavior> enabled = EnumSet.noneOf(LoggingBehavior.class);

    private Logger() {
    }

    public static void log(LoggingBehavior behavior, String tag, String message) {
        if (enabled.contains(behavior)) {
            Log.d(tag, message);
        }
    }
}
