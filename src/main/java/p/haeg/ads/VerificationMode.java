/*
 * Lists the modes an ad can be handled under: verified, or block or report, each with or without
 * sending.
 */
package p.haeg.ads;

/**
 * Enum representing the different verification modes.
 */
public enum VerificationMode {

	/**
	 * Represents the state where an ad has been verified.
	 */
	VERIFIED,

	/**
	 * Represents the blocking-only mode.
	 */
	BLOCK_ONLY,

	/**
	 * Represents the reporting-only mode.
	 */
	REPORT_ONLY,

	/**
	 * Represents the blocking and sending mode.
	 */
	BLOCK_AND_SEND,

	/**
	 * Represents the reporting and sending mode.
	 */
	REPORT_AND_SEND;

	/**
	 * Retrieves all possible verification modes of the `VerificationMode` enum.
	 *
	 * @return An array containing all the verification modes of the `VerificationMode` enum.
	 */
	public static VerificationMode[] getAll() {
		// Builds a fresh array in declaration order on every call, so a caller may change the
		// returned array without affecting other callers.
		return new VerificationMode[] {
						VERIFIED,
						BLOCK_ONLY,
						REPORT_ONLY,
						BLOCK_AND_SEND,
						REPORT_AND_SEND
		};
	}
}
