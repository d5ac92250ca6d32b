package com.calsavex.ads.exceptions;

/** An ad unit has no view to show. */
public class AdViewException extends Exception {
    public AdViewException() {
        super("the ad has no view");
    }
}
