/*
 * Turns a raw IBinder into a d_2: null gives null. A same-process object implementing d_2 is
 * returned directly; anything else is wrapped in an f_2 proxy.
 */
package c.a.a.a.b.a;

import android.os.IBinder;
import android.os.IInterface;

public abstract class e_2 extends b_2 implements d_2 {

    public static d_2 a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof d_2) {
            return (d_2) queryLocalInterface;
        }
        return new f_2(iBinder);
    }
}
