package app.firefly;

public enum PowerLevel {

    /**
     * Limit 0 and code -1 mark the sentinel; it cannot be produced by fromByte from a real byte.
     */
    INVALID(-1,0),
    Low(0, 340),
    MediumLow(1, 360),
    Medium(2, 380),
    MediumHigh(3, 400),
    High(4, 420),
    Concentrates(5, 500);

    public final int code;
    public final int limit;

    PowerLevel(int byteValue, int limit) {
        code = byteValue;
        this.limit = limit;
    }

    /**
     * Return a {@link PowerLevel} enum valued represented by one-byte code, or {@link #INVALID}
     * if given code is not within expected range.
     *
     * @param code one-byte code representing enum value
     * @return {@link PowerLevel} enum representing given code
     */
    static PowerLevel fromByte(byte code) {
        // Masking first means a code byte of 0xFF reads as 255, never -1, so INVALID is never
        // returned by a match.
        int byteVal = code & 0xFF; // cast byte value to unsigned int
        for (PowerLevel level : PowerLevel.values()) {
            if (level.code == byteVal) {
                return level;
            }
        }
        // Any code without an entry here, such as 6 or 200, maps to INVALID rather than throwing.
        return INVALID;
    }


    public byte[] toBytes() {
        // The code is written as a single byte; INVALID's -1 would go out as 0xFF.
        return new byte[]{(byte) code};
    }

    public int getLimit() {
        return this.limit;
    }
}
