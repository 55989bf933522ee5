/*
 * Declares the calls a binder service offers; each may throw RemoteException, and f_2 carries them
 * over transactions.
 */
package c.a.a.a.b.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface d_2 extends IInterface {

    boolean d() throws RemoteException;

    String getId() throws RemoteException;

    boolean c(boolean value) throws RemoteException;
}
