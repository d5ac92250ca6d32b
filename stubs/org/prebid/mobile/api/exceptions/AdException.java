// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public AdException(String type, String message) { super(type + ": " + message); }
}
