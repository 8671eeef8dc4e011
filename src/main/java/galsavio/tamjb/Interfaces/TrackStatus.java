package galsavio.tamjb.Interfaces;

/**
 * Enum to keep track of the "status" of a Track: Most are OK, but some
 * are marked as Missing.
 */
public enum TrackStatus {

    OK(0),
    MISSING(1),
    ;

    /**
     * Inverse of getValue: 0 gives OK and 1 gives MISSING; any other code throws
     * IllegalArgumentException instead of returning null.
     */
    public static TrackStatus convert(int i) {
        switch (i) {
            case 0:
                return OK;
            case 1:
                return MISSING;
            default:
                throw new IllegalArgumentException();
        }
    }

	private final int _value;
	
	TrackStatus(int v) {
		_value = v;
	}

    /**
     * Return the integer status value that maps to
     * a specific enum tag.
     * @return code value for this enum
     */
	public final int getValue() {
		return _value;
	}

}
