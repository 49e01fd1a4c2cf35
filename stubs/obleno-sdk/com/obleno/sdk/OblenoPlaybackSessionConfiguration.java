/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk;

import com.obleno.sdk.player.OblenoMediaPlayer;

public class OblenoPlaybackSessionConfiguration {
    public OblenoMediaPlayer player;
    public MetadataConnectionListener listener;
}
