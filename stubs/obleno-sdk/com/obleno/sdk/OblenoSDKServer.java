/* Stand-in for the rest of the Obleno ad SDK (not the real SDK): no ad server exists; see OblenoSDK. */
package com.obleno.sdk;

public class OblenoSDKServer {

    public enum ServerProtocol { HTTP, HTTPS }

    private final ServerProtocol protocol;
    private final String host;

    private OblenoSDKServer(ServerProtocol protocol, String host) {
        this.protocol = protocol;
        this.host = host;
    }

    public static OblenoSDKServer createOblenoServer(ServerProtocol protocol, String host) {
        return new OblenoSDKServer(protocol, host);
    }

    public static OblenoSDKServer createHTTPServer(String host) {
        return new OblenoSDKServer(ServerProtocol.HTTP, host);
    }

    @Override
    public String toString() {
        return protocol.name().toLowerCase() + "://" + host;
    }
}
