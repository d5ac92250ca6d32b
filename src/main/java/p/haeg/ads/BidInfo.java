/*
 * Holds the outcome of a match check on a URL and derives from it whether the ad is blocked,
 * reported or verified. The full constructor sets the final fields, then calls setVersion, which
 * parses a reason code out of the version string, and only then computes stateResult through
 * updateState, which reads match, version and needToSend. The first character of the version
 * selects the action: '0' reports, '1' blocks unless reportOnly is asked for, and anything else
 * verifies. equals and hashCode cover the same fields and leave out needToSend and stateResult.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BidInfo {
    public final Boolean match;
    public final String originalCheckedUrl;
    public String bcid;
    public Integer rdType;
    public AdStateResult stateResult;
    public AdBlockReason reason;
    public final String bdmn;
    public String version;
    public final Boolean needToSend;

    /**
     * All other fields start null; with no version, getResult returns VERIFIED before needToSend
     * is read, so the null Boolean is never unboxed on this path.
     */
    public BidInfo(Boolean match) {
        this(match, null, null, null, null, null, null);
    }

    public final void setVersion(@Nullable String version) {
        // A null or empty version is ignored, which keeps any earlier version and reason.
        if (TextUtils.isEmpty(version))
            return;
        this.version = version;
        parseReason();
    }

    public AdStateResult getStateResult() {
        return stateResult;
    }

    /**
     * Reverses bdmn character by character, so "abc" becomes "cba"; bdmn must not be null or the
     * StringBuilder constructor throws.
     */
    public String getReversedBdmn() {
        StringBuilder reversedUrl = new StringBuilder(bdmn);
        return reversedUrl.reverse().toString();
    }

    @Nullable
    public AdBlockReason getReason() {
        return reason;
    }

    public boolean isMatch() {
        // A null match counts as no match.
        return match != null ? match : false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidInfo blMatch = (BidInfo) o;
        return Objects.equals(match, blMatch.match) &&
                Objects.equals(bdmn, blMatch.bdmn) &&
                Objects.equals(version, blMatch.version) &&
                Objects.equals(bcid, blMatch.bcid) &&
                Objects.equals(rdType, blMatch.rdType) &&
                Objects.equals(originalCheckedUrl, blMatch.originalCheckedUrl) &&
                Objects.equals(reason, blMatch.reason);
    }


    /**
     * A non-match is always VERIFIED. A match becomes BLOCKED only when getResult(false) yields
     * BLOCK_ONLY or BLOCK_AND_SEND, which needs a version starting with '1'; report-only results
     * leave the state VERIFIED.
     */
    public final void updateState() {
        if (!isMatch()) {
            this.stateResult = AdStateResult.VERIFIED;
        } else {
            BlockResult fullResult = getResult(false);

            switch (fullResult) {
                case BLOCK_ONLY:
                case BLOCK_AND_SEND:
                    this.stateResult = AdStateResult.BLOCKED;
                    break;
                default:
                    this.stateResult = AdStateResult.VERIFIED;
            }
        }
    }

    // The block reason code follows the '#' in the version string
    public final void parseReason() {
        // Matches a run of digits and dots followed by '#' and digits, so version "1.2#7" gives
        // code 7 for AdBlockReason.valueOf. Only the first match is used, and a code too large for
        // an int makes parseInt throw.
        Pattern pattern = Pattern.compile("([0-9]|\\.)+#\\d+");
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            if (matcher.group(0) != null) {
                String regex = matcher.group(0);
                String[] split = regex.split("#");
                int i = Integer.parseInt(split[1]);
                reason = AdBlockReason.valueOf(i);
            }
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(match, bdmn, version, bcid, rdType, originalCheckedUrl, reason);
    }

    @Override
    public String toString() {
        return "BLMatch{" +
                "match=" + match +
                ", bdmn='" + bdmn + '\'' +
                ", ver='" + version + '\'' +
                ", bcid='" + bcid + '\'' +
                ", rdType=" + rdType +
                ", needToSend=" + needToSend +
                ", originalCheckedUrl='" + originalCheckedUrl + '\'' +
                ", reason=" + reason +
                '}';
    }

    public BidInfo(Boolean match, String originalCheckedUrl, String bdmn, String version, boolean needToSend) {
        this(match, originalCheckedUrl, bdmn, version, null, null, needToSend);
    }

    public BidInfo(Boolean match, String originalCheckedUrl, String bdmn, String version, String bcid, boolean needToSend) {
        this(match, originalCheckedUrl, bdmn, version, bcid, null, needToSend);
    }

    public BidInfo(Boolean match, String originalCheckedUrl, String bdmn, String version, String bcid, Integer rdType, Boolean needToSend) {
        this.match = match;
        this.originalCheckedUrl = originalCheckedUrl;
        this.bdmn = bdmn;
        this.needToSend = needToSend;
        // setVersion runs after needToSend is set and before updateState, which needs the version
        // to pick the result.
        setVersion(version);
        this.bcid = bcid;
        this.rdType = rdType;
        updateState();
    }

    public BlockResult getResult() {
        return getResult(false);
    }

    public BlockResult getResult(boolean reportOnly) {
        // A null or false match, or a null or empty version, verifies without looking any further.
        if (this.match == null || !this.match) {
            return BlockResult.VERIFIED;
        }

        if (this.version == null || version.isEmpty()) {
            return BlockResult.VERIFIED;
        }

        // Example: with match true, version "1.0#3" and needToSend false, the result is
        // BLOCK_ONLY, or REPORT_ONLY when reportOnly is true; a version starting with '0' gives
        // REPORT_ONLY or REPORT_AND_SEND whatever reportOnly is.
        char firstChar = this.version.charAt(0);

        if (firstChar == '0') {
            // needToSend is a Boolean unboxed here, so a null value throws NullPointerException
            // once match is true and the version starts with '0' or '1'.
            if (this.needToSend) {
                return BlockResult.REPORT_AND_SEND;
            }
            return BlockResult.REPORT_ONLY;
        } else if (firstChar == '1') {
            if (this.needToSend) {
                if (reportOnly) {
                    return BlockResult.REPORT_AND_SEND;
                } else {
                    return BlockResult.BLOCK_AND_SEND;
                }
            } else {
                if (reportOnly) {
                    return BlockResult.REPORT_ONLY;
                } else {
                    return BlockResult.BLOCK_ONLY;
                }
            }
        } else {
            return BlockResult.VERIFIED;
        }
    }


}
