/*
 * Binder base class that registers itself as the local interface under the given descriptor. It
 * routes each incoming transaction to dispatchTransact, which subclasses override to handle their
 * calls.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public class InterfaceStub extends android.os.Binder implements android.os.IInterface
{
    public InterfaceStub(String descriptor)
    {
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
        // Codes above LAST_CALL_TRANSACTION are system transactions, offered to Binder first; only
        // unhandled ones fall through to dispatch.
        if (code > IBinder.LAST_CALL_TRANSACTION)
        {
            if (super.onTransact(code, data, reply, flags))
            {
                return true;
            }
        }
        else
        {
            // User codes must carry this interface's token; enforceInterface throws
            // SecurityException on a mismatch.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchTransact(code, data, reply, flags);
    }

    public boolean dispatchTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException
    {
        // Throws NullPointerException for any transaction that reaches it unless overridden.
        throw null;
    }

    @Override
    public android.os.IBinder asBinder()
    {
        return this;
    }
}
