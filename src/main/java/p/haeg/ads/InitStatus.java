package p.haeg.ads;

/** How a round of the periodic config loader ended. */
public enum InitStatus {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP
}
