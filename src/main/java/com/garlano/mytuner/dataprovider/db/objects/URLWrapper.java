/*
 * Immutable holder for one URL string, queued by StreamWrapper as a playback candidate.
 */
package com.garlano.mytuner.dataprovider.db.objects;

public class URLWrapper {

    private final String singleURL;

    public URLWrapper(String url) {
        this.singleURL = url;
    }

    public String getSingleURL() {
        return singleURL;
    }

}
