/* Replacement for the com.vodyasov.amr stream metadata reader (not served): see AudiostreamMetadataManager. */
package com.vodyasov.amr;

import java.util.List;

public interface OnNewMetadataListener {
    void onNewHeaders(String streamUrl, List<String> icyNotice, List<String> icyName, List<String> icyGenre,
                      List<String> icyUrl, List<String> icyPubNext);

    void onNewStreamTitle(String streamUrl, String streamTitle);
}
