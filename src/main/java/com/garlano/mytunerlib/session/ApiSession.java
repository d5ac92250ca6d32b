package com.garlano.mytunerlib.session;

import java.util.HashMap;
import java.util.Map;

/** A session's cache of resolved strings, read and filled under its lock (StringCache). */
public final class ApiSession {
    public final Map<String, String> cache = new HashMap<>();
    public final Object lock = new Object();
}
