package p.haeg.ads;

/** What the domain lists say about a URL: block or report it, and whether to send that to the server. */
public enum BlockResult {
    VERIFIED,
    BLOCK_AND_SEND,
    BLOCK_ONLY,
    REPORT_AND_SEND,
    REPORT_ONLY
}
