package app.firefly;

import thefirefly.android.prod.R;

public enum BatteryLevel {

    INVALID(-1, R.drawable.ic_battery_empty),
    Redline(0, R.drawable.ic_battery_redline),
    Quarter(1, R.drawable.ic_battery_quarter),
    Half(2, R.drawable.ic_battery_half),
    ThreeFourths(3, R.drawable.ic_battery_3_4),
    Full(4, R.drawable.ic_battery_full);

    public final int code;
    public final int iconResource;

    BatteryLevel(int byteValue, int iconResource) {
        code = byteValue;
        this.iconResource = iconResource;
    }

    /**
     * Return a {@link BatteryLevel} enum valued represented by one-byte code, or {@link #INVALID}
     * if given code is not within expected range.
     *
     * @param code one-byte code representing enum value
     * @return {@link BatteryLevel} enum representing given code
     */
    static BatteryLevel fromByte(byte code) {
        // The unsigned mask makes 0xFF become 255, so it falls through to INVALID instead of
        // matching -1.
        int byteVal = code & 0xFF; // cast byte value to unsigned int
        for (BatteryLevel level : BatteryLevel.values()) {
            if (level.code == byteVal) {
                return level;
            }
        }
        // Codes outside 0..4 give INVALID, which shows the empty battery icon.
        return INVALID;
    }


}
