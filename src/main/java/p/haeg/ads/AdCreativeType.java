/*
 * Creative kinds with fixed integer codes, -1 for UNKNOWN; getAll builds a new array in
 * declaration order on every call.
 */
package p.haeg.ads;

public enum AdCreativeType {

	UNKNOWN(-1),
	NORMAL(1),
	VIDEO(2),
	MRAID(3);

	public final int value;

	AdCreativeType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static final AdCreativeType[] getAll() {
		return new AdCreativeType[]{
				UNKNOWN,
				NORMAL,
				VIDEO,
				MRAID
		};
	}
}
