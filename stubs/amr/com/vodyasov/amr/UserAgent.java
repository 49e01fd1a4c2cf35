/* Replacement for the com.vodyasov.amr stream metadata reader (not served): the User-Agent it sends. */
package com.vodyasov.amr;

public enum UserAgent {
    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/12.0");

    final String value;

    UserAgent(String value) {
        this.value = value;
    }
}
