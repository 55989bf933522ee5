/*
 * Binder that serves as its own IInterface, so asBinder returns this object.
 */
package c.a.a.a.b.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
