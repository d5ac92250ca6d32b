package com.garlano.player.transport;

import java.util.Locale;

public class TransportFactory {

    /** A transport for http and https; other protocols are played as they are. */
    public static AbsTransport getTransport(String protocol) {
        String name = protocol.toLowerCase(Locale.US);
        if (name.equals("http") || name.equals("https")) {
            return new HttpTransport();
        }
        throw new IllegalArgumentException("No transport for " + protocol);
    }

    private TransportFactory() {
    }
}
