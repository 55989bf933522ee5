package c.a.a.a.b.a;

import android.os.Parcel;

/**
 * Reads and writes a boolean in a parcel as an int, 1 for true.
 */
public final class c_2 {

    public static boolean a(Parcel parcel) {
        // Any non-zero int reads as true, not only 1.
        return parcel.readInt() != 0;
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
