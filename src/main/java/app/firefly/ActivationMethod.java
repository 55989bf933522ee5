package app.firefly;

import thefirefly.android.prod.R;

public enum ActivationMethod {

    /**
     * Sentinel for unparsed or absent settings; shows the empty string resource.
     */
    INVALID(-1, R.string.empty),
    Left(0, R.string.left_button),
    Right(1, R.string.right_button),
    Both(2, R.string.both_buttons),
    Either(3, R.string.either_button);

    public final int VALUE;
    public final int DESCRIPTION_ID;

    ActivationMethod(int byteValue, int description) {
        VALUE = byteValue;
        DESCRIPTION_ID = description;
    }

    /**
     * Return a {@link ActivationMethod} enum valued represented by one-byte code, or {@link #INVALID}
     * if given code is not within expected range.
     *
     * @param code one-byte code representing enum value
     * @return {@link ActivationMethod} enum representing given code
     */
    static ActivationMethod fromByte(byte code) {
        // Masking to 0..255 keeps INVALID's -1 from ever matching an incoming byte.
        int byteVal = code & 0xFF; // cast byte value to unsigned int
        for (ActivationMethod method : ActivationMethod.values()) {
            if (method.VALUE == byteVal) {
                return method;
            }
        }
        // Unknown codes, such as 4 and above, give INVALID instead of an exception.
        return INVALID;
    }


    public byte[] toBytes() {
        // Only the low eight bits of VALUE are sent; INVALID would be sent as 0xFF.
        return new byte[]{(byte) VALUE};
    }
}
