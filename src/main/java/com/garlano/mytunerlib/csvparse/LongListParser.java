package com.garlano.mytunerlib.csvparse;

/** The CountryDao's holder of its id-list conversions (comma-separated longs). */
public final class LongListParser {
}
