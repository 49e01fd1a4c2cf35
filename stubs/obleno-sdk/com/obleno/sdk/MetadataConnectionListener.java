/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk;

import java.util.List;
import java.util.Map;

public interface MetadataConnectionListener {
    void onMetadata(List<MetadataItem> metadata);

    void onReceivedDetailsInfo(Map<String, String> info);
}
