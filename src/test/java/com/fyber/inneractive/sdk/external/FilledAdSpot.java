package com.fyber.inneractive.sdk.external;

import java.util.List;
import java.util.Map;

/** For tests: a Fyber spot that holds its response headers and content, as the network's SDK keeps them once filled (outside the engine's package, which its search skips). */
public class FilledAdSpot implements InneractiveAdSpot {
    public final Map<String, String> headers;
    public final List<String> content;

    public FilledAdSpot(Map<String, String> headers, List<String> content) {
        this.headers = headers;
        this.content = content;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Object getAdContent() {
        return this;
    }
}
