package com.garlano.mytunerlib.common;

import com.garlano.mytunerlib.codec.StringCodec;
import com.garlano.mytunerlib.session.ApiSession;

public abstract class StringCache {
    /**
     * Returns the value for {@code str} cached in the session's map. On a miss it is
     * computed with {@link StringCodec#decode} under the session lock and stored.
     */
    public static final String lookup(String str, ApiSession session) {
        String value = (String) session.cache.get(str);
        if (value == null) {
            synchronized (session.lock) {
                value = (String) session.cache.get(str);
                if (value == null) {
                    value = StringCodec.decode(str);
                    session.cache.put(str, value);
                }
            }
        }
        return value;
    }
}
