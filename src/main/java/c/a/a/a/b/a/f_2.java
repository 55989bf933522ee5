/*
 * Client proxy for d_2 that turns each call into a binder transaction through a_2. g() makes the
 * request with the interface token, a(code, request) sends it and returns the reply, and the
 * method reads its result and recycles the reply. The codes differ per call: getId sends 1, c
 * sends 2 and d sends 6.
 */
package c.a.a.a.b.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class f_2 extends a_2 implements d_2 {

    f_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel obtainRequestParcel = g();
        Parcel transactAndRead = a(1, obtainRequestParcel);
        String readString = transactAndRead.readString();
        // The reply comes back unrecycled, so it is recycled once the string is read; the request
        // was already recycled inside a().
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean d() throws RemoteException {
        Parcel obtainRequestParcel = g();
        Parcel transactAndRead = a(6, obtainRequestParcel);
        boolean a = c_2.a(transactAndRead);
        transactAndRead.recycle();
        return a;
    }

    @Override
    public final boolean c(boolean b) throws RemoteException {
        Parcel obtainRequestParcel = g();
        // the argument is ignored; true is always sent
        c_2.a(obtainRequestParcel, true);
        Parcel transactAndRead = a(2, obtainRequestParcel);
        boolean a = c_2.a(transactAndRead);
        transactAndRead.recycle();
        return a;
    }
}
