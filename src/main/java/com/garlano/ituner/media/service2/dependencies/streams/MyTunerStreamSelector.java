/*
 * Walks a list of StreamWrapper items to hand out one playable stream URL per loadNextStream call.
 * prepare queues the wrappers and resets all state, and it must run before any load. Each
 * wrapper's URLs are fed to a PlaylistParser: nested playlist URLs go back on a FIFO queue for
 * later parsing, while direct streams go onto a stack that later calls pop. When a wrapper yields
 * nothing more, the next one is taken. After the last wrapper, every call returns an error result
 * until prepare runs again.
 */
package com.garlano.ituner.media.service2.dependencies.streams;

import com.garlano.ituner.media.service2.dependencies.streams.parser.ParseResult;
import com.garlano.ituner.media.service2.dependencies.streams.parser.PlaylistParser;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

public class MyTunerStreamSelector implements StreamSelector {

    /**
     * Guards every mutable field below; each public method does its work while holding this lock.
     */
    private final Object stateLock = new Object();

    private PlaylistParser parser;
    private Queue<StreamWrapper> wrappers;
    /**
     * Makes onBeginSelector fire once per prepare, on the first loadNextStream call.
     */
    private boolean sentFirstElement;
    private StreamWrapper currentWrapper;
    private Queue<String> nonParsedStreams;
    /**
     * Last in, first out: direct streams [a, b, c] added together are returned as c, then b, then
     * a on successive calls.
     */
    private Stack<String> parsedStreams;

    public MyTunerStreamSelector(PlaylistParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void prepare(List<StreamWrapper> wrappers) {
        synchronized (stateLock) {
            // Copied so that polling wrappers does not change the caller's list.
            this.wrappers = new LinkedList<>(wrappers);
            this.sentFirstElement = false;
            this.currentWrapper = null;
            this.nonParsedStreams = null;
            this.parsedStreams = null;
        }
    }

    @Override
    public LoadResult loadNextStream(OnSelectorEvent listener) {
        synchronized (stateLock) {
            if (wrappers == null) {
                throw new RuntimeException("Stream selector was not initialized - call prepare() before loadNextStream()");
            }

            if (!sentFirstElement) {
                sentFirstElement = true;
                if (listener != null) {
                    listener.onBeginSelector();
                }
            }

            // If we have parsed streams queued, get first element and return
            if ((parsedStreams != null) && !parsedStreams.empty()) {
                return new LoadResult(
                        LoadResult.RESULT_SUCCESS,
                        parsedStreams.pop(),
                        currentWrapper
                );
            }

            // Else get first non-parsed streams and process them
            if (nonParsedStreams != null) {
                // Null means the current wrapper is exhausted and onEndReadingWrapper has already
                // fired, so the loop below moves to the next wrapper.
                LoadResult firstNonParsedStream = processNonParsedStreams(listener);
                if (firstNonParsedStream != null) {
                    return firstNonParsedStream;
                }
            }

            // List is empty queue next wrapper and parse its URLs
            while (!wrappers.isEmpty()) {
                // currentWrapper becomes the owner reported in results and by getCurrentWrapper.
                currentWrapper = wrappers.poll();

                if (listener != null) {
                    listener.onBeginReadingWrapper(currentWrapper);
                }

                // Collect the wrapper's unresolved URLs
                List<String> allUrlsFromWrapper = getAllUrlsFromWrapper(currentWrapper);
                // A wrapper with no usable URLs gives an empty queue; processNonParsedStreams then
                // only fires onEndReadingWrapper and returns null.
                nonParsedStreams = new LinkedList<>(allUrlsFromWrapper);
                parsedStreams = new Stack<>();

                LoadResult firstStreamFromWrapper = processNonParsedStreams(listener);
                if (firstStreamFromWrapper != null) {
                    return firstStreamFromWrapper;
                }
            }


            // Nothing else, return an error result
            return new LoadResult(
                    LoadResult.RESULT_ERROR,
                    null,
                    null
            );
        }
    }

    @Override
    public StreamWrapper getCurrentWrapper() {
        synchronized (stateLock) {
            return currentWrapper;
        }
    }

    /**
     * Parses queued URLs until one yields a stream; returns null, after notifying the listener,
     * when the queue runs dry.
     */
    private LoadResult processNonParsedStreams(OnSelectorEvent listener) {
        LoadResult result = null;

        while (!nonParsedStreams.isEmpty()) {

            String url = nonParsedStreams.poll();
            ParseResult parseResult = parser.parsePlaylist(url);

            // Result type 1 returns the parser's skipped stream directly; any type other than 0 or
            // 1 leaves result null, and the URL is dropped.
            switch (parseResult.getResultType()) {
                case 1:
                    result = new LoadResult(
                            LoadResult.RESULT_SUCCESS,
                            parseResult.getSkippedStream(),
                            currentWrapper
                    );
                    break;

                case 0:
                    // Add non-parsed streams to the end of the queue
                    nonParsedStreams.addAll(parseResult.getPlaylistStreams());
                    parsedStreams.addAll(parseResult.getDirectStreams());

                    // Try returning something from the parsed responses
                    if (!parsedStreams.empty()) {
                        result = new LoadResult(
                                LoadResult.RESULT_SUCCESS,
                                parsedStreams.pop(),
                                currentWrapper
                        );
                    }
                    break;
            }

            if (result != null) {
                return result;
            }


        }

        if (listener != null) {
            listener.onEndReadingWrapper(currentWrapper);
        }
        return null;
    }

    /**
     * Drains the wrapper's unresolved URLs by popping them, so the wrapper is changed; null URL
     * wrappers and null single URLs are skipped.
     */
    private static List<String> getAllUrlsFromWrapper(StreamWrapper wrapper) {
        List<String> result = new ArrayList<>();

        while (wrapper.hasUnresolved()) {
            URLWrapper urlWrapper = wrapper.popNextUnresolvedOrNull();

            String unresolvedURL = null;
            if (urlWrapper != null) {
                unresolvedURL = urlWrapper.getSingleURL();
            }

            if (unresolvedURL != null) {
                result.add(unresolvedURL);
            }
        }

        return result;
    }

}
