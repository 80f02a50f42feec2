/*
 * Binder interface with a single event call. A remote caller uses Proxy.onEvent to send an event
 * name and an optional Bundle, and a local Stub subclass receives them in onTransact and runs its
 * own onEvent. Proxy writes token, string, presence flag and Bundle in that order, and onTransact
 * reads them back in the same order, so the two sides must change together.
 */
package ui.engine.proxy;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UiEngineCallback extends IInterface {
    void onEvent(String event, Bundle extras) throws RemoteException;

    public abstract class Stub extends Binder implements UiEngineCallback {
        // Only read when a transaction is not handled; has no effect.
        public static final int defaultCode = 0;

        /**
         * Registering this object under the descriptor lets asInterface hand back the object
         * itself when the binder belongs to this process.
         */
        public Stub() {
            this.attachInterface(this, "com.huawei.hms.ads.uiengine.IPPSUiEngineCallback");
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and otherwise a Proxy that makes real transactions.
         */
        public static UiEngineCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.ads.uiengine.IPPSUiEngineCallback");
            if (localInterface != null && localInterface instanceof UiEngineCallback) {
                return ((UiEngineCallback)localInterface);
            }

            return new Proxy(binder);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply,  int flags) throws RemoteException {
            String event = null;
            Bundle extras;
            if(code != 1) {
                // This code gets only the descriptor string as its answer, with no token check;
                // any other unknown code goes to Binder's default handling.
                if(code == 1598968902) {
                    reply.writeString("com.huawei.hms.ads.uiengine.IPPSUiEngineCallback");
                    return true;
                }

                return super.onTransact(code, data, reply, flags);
            }

            // Throws SecurityException if the token Proxy wrote does not match this descriptor,
            // before any argument is read.
            data.enforceInterface("com.huawei.hms.ads.uiengine.IPPSUiEngineCallback");
            event = data.readString();
            // Example: onEvent("tap", null) on a Proxy writes flag 0, so extras becomes null here;
            // a non-null Bundle is sent as flag 1 followed by the Bundle.
            if(data.readInt() == 0) {
                extras = null;
            }
            else {
                extras = Bundle.CREATOR.createFromParcel(data);
            }

            this.onEvent(event, extras);
            // Writing no exception lets the caller's readException return normally.
            reply.writeNoException();
            return true;
        }

        public static final class Proxy implements UiEngineCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onEvent(String event, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IPPSUiEngineCallback");
                    data.writeString(event);
                    if(extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    if(!this.remote.transact(1, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
