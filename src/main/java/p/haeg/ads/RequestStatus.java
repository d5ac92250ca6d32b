package p.haeg.ads;

/** How a request ended. */
public enum RequestStatus {
    SUCCESS,
    FAILURE
}
