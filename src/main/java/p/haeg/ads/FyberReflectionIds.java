/*
 * Immutable holder of eight AdObjectType values, one for each Fyber item named by its fields.
 * Instances compare field by field by identity and hash with the usual multiply-by-31 scheme. This
 * lets them serve as map or set keys that match whenever they are built from the same eight
 * objects.
 */
package p.haeg.ads;

public final class FyberReflectionIds {
    public final AdObjectType inneractiveAdSpotManager;
    public final AdObjectType cid;
    public final AdObjectType inneractiveFullscreenUnitController;
    public final AdObjectType fullscreenUnitControllerString;
    public final AdObjectType inneractiveAdSpotString;
    public final AdObjectType vastTag;
    public final AdObjectType vastEscapedTag;
    public final AdObjectType htmlViewTag;

    /**
     * Every argument must be non-null, because hashCode calls hashCode on each field.
     */
    public FyberReflectionIds(AdObjectType inneractiveAdSpotManager, AdObjectType cid, AdObjectType inneractiveFullscreenUnitController, AdObjectType fullscreenUnitControllerString, AdObjectType inneractiveAdSpotString, AdObjectType vastTag, AdObjectType vastEscapedTag, AdObjectType htmlViewTag) {
        this.inneractiveAdSpotManager = inneractiveAdSpotManager;
        this.cid = cid;
        this.inneractiveFullscreenUnitController = inneractiveFullscreenUnitController;
        this.fullscreenUnitControllerString = fullscreenUnitControllerString;
        this.inneractiveAdSpotString = inneractiveAdSpotString;
        this.vastTag = vastTag;
        this.vastEscapedTag = vastEscapedTag;
        this.htmlViewTag = htmlViewTag;
    }

    public final AdObjectType getInneractiveAdSpotManager() {
        return inneractiveAdSpotManager;
    }

    public final AdObjectType getCid() {
        return cid;
    }

    public final AdObjectType getInneractiveFullscreenUnitController() {
        return inneractiveFullscreenUnitController;
    }

    public final AdObjectType getFullscreenUnitControllerString() {
        return fullscreenUnitControllerString;
    }

    public final AdObjectType getVastTag() {
        return vastTag;
    }

    public final AdObjectType getVastEscapedTag() {
        return vastEscapedTag;
    }

    public final AdObjectType getHtmlViewTag() {
        return htmlViewTag;
    }

    @Override
    public boolean equals(Object o) {
        // Fast path when the same instance is passed.
        if (this == o) return true;
        // instanceof rejects null and other types; the class is final, so no subclass can break
        // symmetry.
        if (!(o instanceof FyberReflectionIds)) return false;
        FyberReflectionIds that = (FyberReflectionIds) o;
        // Fields are compared with ==, so equality needs the very same AdObjectType objects in
        // each position, not merely equal ones.
        if (inneractiveAdSpotManager != that.inneractiveAdSpotManager) return false;
        if (cid != that.cid) return false;
        if (inneractiveFullscreenUnitController != that.inneractiveFullscreenUnitController)
            return false;
        if (fullscreenUnitControllerString != that.fullscreenUnitControllerString) return false;
        if (inneractiveAdSpotString != that.inneractiveAdSpotString) return false;
        if (vastTag != that.vastTag) return false;
        if (vastEscapedTag != that.vastEscapedTag) return false;
        return htmlViewTag == that.htmlViewTag;
    }

    @Override
    public int hashCode() {
        // Example with field hashes a1 to a8: the result starts as a1, becomes 31*a1 + a2, then
        // 31*(31*a1 + a2) + a3, and so on to a8. int overflow wraps silently, which is harmless
        // for hashing. Equal instances hold identical field objects, so their hashes match.
        int result = inneractiveAdSpotManager.hashCode();
        result = 31 * result + cid.hashCode();
        result = 31 * result + inneractiveFullscreenUnitController.hashCode();
        result = 31 * result + fullscreenUnitControllerString.hashCode();
        result = 31 * result + inneractiveAdSpotString.hashCode();
        result = 31 * result + vastTag.hashCode();
        result = 31 * result + vastEscapedTag.hashCode();
        result = 31 * result + htmlViewTag.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists all eight fields, each through its own toString.
        return "FyberReflectionIds(inneractiveAdSpotManager=" + inneractiveAdSpotManager + ", cid=" + cid + ", inneractiveFullscreenUnitController=" + inneractiveFullscreenUnitController + ", fullscreenUnitControllerString=" + fullscreenUnitControllerString + ", inneractiveAdSpotString=" + inneractiveAdSpotString + ", vastTag=" + vastTag + ", vastEscapedTag=" + vastEscapedTag + ", htmlViewTag=" + htmlViewTag + ")";
    }
}
