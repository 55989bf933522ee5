package app.firefly;

import java.util.Comparator;

/**
 * One heating profile reported by the device: the code that selects it and its temperature in
 * degrees Fahrenheit.
 */
public class HeatingProfile {

    /**
     * One shared, stateless comparator instance.
     */
    private static final Comparator<HeatingProfile> COMPARATOR = new ReadingComparator();

    private final int code;
    private final int value;

    HeatingProfile(int code, int value) {
        this.code = code;
        this.value = value;
    }

    public static Comparator<HeatingProfile> comparator() {
        return COMPARATOR;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    public int getFahrenheit() {
        // The value is already in degrees Fahrenheit.
        return value;
    }

    public int getCelsius() {
        // Rounded to the nearest degree: 400 °F gives 368 × 5 / 9 = 204.4, so 204.
        return Math.round((value - 32) * 5 / 9f);
    }

    @Override
    public String toString() {
        return "HeatingProfile{code=" + code + ", value=" + value + '}';
    }
}
