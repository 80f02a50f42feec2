/*
 * Client-side Binder proxy for a remote view delegate. Each method writes the delegate's
 * descriptor token and any arguments into a pooled Parcel, makes a blocking transact with its own
 * code, rethrows any exception the remote side wrote, and reads back a result where there is one.
 * The codes run 1 to 10, one per method, and must match what the remote dispatcher expects. The
 * lifecycle calls (onCreate, onStart, onResume, onPause, onStop, onDestroy) carry no arguments,
 * and Proxy imposes no order on them; that is left to the caller.
 */
package ui.engine.proxy;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ads.dynamic.IObjectWrapper;
import com.huawei.openalliance.ad.activity.TemplateStubActivity;

/**
 * Every call can throw RemoteException, for example when the process hosting the delegate has
 * died.
 */
public interface RemoteViewDelegate extends IInterface {
    void onCreate() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    IObjectWrapper getView() throws RemoteException;

    void onStop() throws RemoteException;

    void setCallback(TemplateStubActivity.b callback) throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void restoreState(Bundle state) throws RemoteException;

    /**
     * Nests the Proxy class; Proxy talks to the remote delegate through the IBinder it wraps, not
     * through this Binder.
     */
    public abstract class Stub extends Binder implements RemoteViewDelegate {
        // Only read when a transaction is not handled; has no effect.
        public static final int defaultCode = 0;

        public static final class Proxy implements RemoteViewDelegate {
            /**
             * Binder handle of the remote delegate; every call is a transact on it, and asBinder()
             * returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            /**
             * Code 3; sends only the token, and nothing but a possible exception is read back.
             */
            @Override
            public final void onCreate() throws RemoteException {
                // Parcels come from the system pool and must go back through recycle(), which the
                // finally block does even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first in every request so the receiving stub can check the
                    // interface before it reads any arguments.
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    // Flags 0 make the call synchronous: this thread blocks until the remote side
                    // has filled reply.
                    if(!this.remote.transact(3, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    // Rethrows an exception the remote side wrote into reply, so a remote failure
                    // surfaces here instead of as a silent return.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10; sends the fixed string "start" and the int 0 after the token, then decodes
             * an optional Bundle from the reply.
             */
            @Override
            public final Bundle getExtras() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    data.writeString("start");
                    data.writeInt(0);
                    if(!this.remote.transact(10, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    // The reply starts with a presence flag: 0 means no Bundle follows and null is
                    // returned; any other value means a Bundle was written right after it.
                    if(reply.readInt() == 0) {
                        return null;
                    }

                    return Bundle.CREATOR.createFromParcel(reply);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder, not a local object, so passing this proxy into
             * another transaction forwards the same remote handle.
             */
            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Code 7; token only, no result.
             */
            @Override
            public final void onPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(7, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8; token only, no result.
             */
            @Override
            public final void onDestroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(8, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1; token only, and the reply carries one binder.
             */
            @Override
            public final IObjectWrapper getView() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(1, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    // IObjectWrapper.Stub.asInterface turns the returned binder into a wrapper
                    // object usable in this process.
                    return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4; token only, no result.
             */
            @Override
            public final void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(4, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9; the callback binder is the only argument.
             */
            @Override
            public final void setCallback(TemplateStubActivity.b callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    // The callback travels as a live binder, so the remote side can call back into
                    // this process through it.
                    data.writeStrongBinder(callback);
                    if(!this.remote.transact(9, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5; token only, no result.
             */
            @Override
            public final void onResume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(5, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6; token only, no result.
             */
            @Override
            public final void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    if(!this.remote.transact(6, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2; sends the state Bundle and expects no result.
             */
            @Override
            public final void restoreState(Bundle state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                    // The presence flag is always 1 and writeToParcel is called directly on state,
                    // so state must be non-null.
                    data.writeInt(1);
                    state.writeToParcel(data, 0);
                    if(!this.remote.transact(2, data, reply, 0)) {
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
