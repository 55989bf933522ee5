/*
 * Wraps a remote IBinder and the interface descriptor string b for sending calls. Callers first
 * call g() for a request parcel that starts with that descriptor. They then pass it to a() with a
 * transaction code and read their result from the reply it returns.
 */
package c.a.a.a.b.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {

    private final IBinder a;
    private final String b;

    protected a_2(IBinder binder, String s) {
        this.a = binder;
        this.b = s;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected final Parcel g() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    /**
     * Flag 0 makes a blocking two-way call. The request is always recycled here. On success the
     * reply is returned unrecycled and the caller must recycle it; on a RuntimeException,
     * including errors that readException rethrows from the remote side, it is recycled before
     * rethrowing.
     */
    protected final Parcel a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
