/*
 * Client side of a one-method Binder interface. UiEngineUtilProxy wraps a remote IBinder and turns
 * getEntries into transaction code 1, reading a string list back from the reply. The stub class
 * holds only the DEFAULT_IMPL constant and the proxy. The proxy obtains both parcels per call and
 * recycles them in finally, whether the call returns or throws.
 */
package ui.engine.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public interface UiEngineUtil extends IInterface {
    public ArrayList getEntries() throws RemoteException;

    public static abstract class UiEngineUtilStub
    extends Binder
    implements UiEngineUtil {
        public static final int DEFAULT_IMPL;

        static {
            DEFAULT_IMPL = 0;
        }

        public static final class UiEngineUtilProxy
        implements UiEngineUtil {
            public IBinder remote;

            public UiEngineUtilProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final ArrayList getEntries() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hms.ads.uiengine.IUiEngineUtil");
                    parcel.writeInt(0);
                    if (!this.remote.transact(1, parcel, parcel2, 0)) {
                        int defaultImpl = UiEngineUtilStub.DEFAULT_IMPL;
                    }
                    // readException rethrows an exception written by the remote side before any
                    // list is read. createStringArrayList returns null when the remote wrote a
                    // negative length.
                    parcel2.readException();
                    return parcel2.createStringArrayList();
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
