package p.haeg.ads;

/** What writing a row did. */
public enum SaveResult {
    INSERTED,
    UPDATED,
    ERROR
}
