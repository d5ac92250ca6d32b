/*
 * Holds the outcome of a playlist parse and is built only through three factories. A success holds
 * direct streams and nested playlist streams, a skipped result holds the untouched address, and an
 * error holds the failing address. resultType says which kind it is. Getters for the other kinds
 * return null, so callers should check getResultType before reading data.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

import java.util.List;

public class ParseResult {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_SKIPPED = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * One of the RESULT_ constants, set by the factory that built the object.
     */
    private int resultType;

    // Success data
    private List<String> directStream;
    private List<String> playlistStreams;

    // Skipped data
    private String skippedStream;

    // Error data
    private String failingUri;

    private ParseResult() {
    }

    public static ParseResult getSuccess(List<String> directStream, List<String> playlistStreams) {
        ParseResult success = new ParseResult();
        success.resultType = RESULT_SUCCESS;
        // The lists are stored as given, not copied, so later changes by the caller show through
        // the getters.
        success.directStream = directStream;
        success.playlistStreams = playlistStreams;
        return success;
    }

    public static ParseResult getSkipped(String skippedStream) {
        ParseResult skipped = new ParseResult();
        skipped.resultType = RESULT_SKIPPED;
        skipped.skippedStream = skippedStream;
        return skipped;
    }

    public static ParseResult getError(String failingUri) {
        ParseResult error = new ParseResult();
        error.resultType = RESULT_ERROR;
        error.failingUri = failingUri;
        return error;
    }

    public int getResultType() {
        return resultType;
    }

    public List<String> getDirectStreams() {
        return directStream;
    }

    public List<String> getPlaylistStreams() {
        return playlistStreams;
    }

    public String getFailingUri() {
        return failingUri;
    }

    public String getSkippedStream() {
        return skippedStream;
    }
}
