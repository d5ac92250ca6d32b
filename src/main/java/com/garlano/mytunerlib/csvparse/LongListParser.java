package com.garlano.mytunerlib.csvparse;

import java.util.ArrayList;
import java.util.List;

/** The CountryDao's holder of its id-list conversions (comma-separated longs). */
public final class LongListParser {
    /** The ids of a comma-separated list (as GROUP_CONCAT gives them); none for null. */
    public List<Long> fromString(String joined) {
        List<Long> ids = new ArrayList<>();
        if (joined == null) return ids;
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) ids.add(Long.parseLong(part.trim()));
        }
        return ids;
    }
}
