/*
 * Client-side Binder proxy for a remote view creator. Each method writes the creator's descriptor
 * token and its arguments, makes a blocking transact with its own code, rethrows remote exceptions
 * and decodes the reply. Views travel as IObjectWrapper binders: createView or
 * createViewWithCallback returns one, and the caller passes it back to bindView, destroy or
 * createRemoteViewDelegate, the last of which yields a RemoteViewDelegate proxy for lifecycle
 * calls. getUiEngineUtil and createRemoteViewDelegate reuse a local object when the returned
 * binder lives in this process and wrap it in a proxy otherwise.
 */
package ui.engine.proxy;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.ads.dynamic.IObjectWrapper;

import ads.RemoteEventListener;

import app.ads.RemoteCallback;
import app.ads.AdLoadRequest;

/**
 * Transaction codes: getVersion 1, setEventListener 2, createView 3, createViewWithCallback 4,
 * bindView 6, createRemoteViewDelegate 7, destroy 8, getUiEngineUtil 9.
 */
public interface UiEngineRemoteCreator extends IInterface {
    UiEngineUtil getUiEngineUtil() throws RemoteException;

    IObjectWrapper createView(Bundle bundle, AdLoadRequest request) throws RemoteException;

    IObjectWrapper createViewWithCallback(Bundle bundle, RemoteCallback callback) throws RemoteException;

    void destroy(IObjectWrapper wrapper) throws RemoteException;

    void setEventListener(RemoteEventListener listener) throws RemoteException;

    void bindView(IObjectWrapper wrapper, String name) throws RemoteException;

    String getVersion() throws RemoteException;

    RemoteViewDelegate createRemoteViewDelegate(IObjectWrapper wrapper, String name) throws RemoteException;

    public abstract class Stub extends Binder implements UiEngineRemoteCreator {
        // Only read when a transaction is not handled; has no effect.
        public static final int defaultCode = 0;

        public Stub() {
            super();
        }

        public static final class Proxy implements UiEngineRemoteCreator {
            /**
             * Binder handle of the remote creator; every call is a transact on it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the created view's wrapper, decoded from the single binder in the reply.
             */
            @Override
            public final IObjectWrapper createView(Bundle bundle, AdLoadRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    // The bundle is always flagged present and written directly, so it must be
                    // non-null; the request then follows as a live binder.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    data.writeStrongBinder(request);
                    if(!this.remote.transact(3, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IObjectWrapper createViewWithCallback(Bundle bundle, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    // The callback is already an IBinder and is written as is; a null callback
                    // goes out as a null binder.
                    IBinder binder = callback == null ? null: callback;
                    data.writeStrongBinder(binder);
                    if(!this.remote.transact(4, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void destroy(IObjectWrapper wrapper) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    // A null wrapper is sent as a null binder; otherwise its asBinder() handle is
                    // sent.
                    if(wrapper != null) {
                        binder = wrapper.asBinder();
                    }

                    data.writeStrongBinder(binder);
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

            @Override
            public final void setEventListener(RemoteEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    IBinder binder = listener == null ? null: listener;
                    data.writeStrongBinder(binder);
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

            @Override
            public final void bindView(IObjectWrapper wrapper, String name) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    if(wrapper != null) {
                        binder = wrapper.asBinder();
                    }

                    data.writeStrongBinder(binder);
                    // The name follows the wrapper binder, and this order must match the remote
                    // reader.
                    data.writeString(name);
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

            @Override
            public final String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    if(!this.remote.transact(1, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    // The version string is the only value after the exception header.
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final UiEngineUtil getUiEngineUtil() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                UiEngineUtil util;
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    if(!this.remote.transact(9, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    // A null binder gives null. A binder from this process whose local interface
                    // is a UiEngineUtil is returned directly, which saves a transaction on every
                    // later call. Any other binder is wrapped in a UiEngineUtilProxy.
                    IBinder binder = reply.readStrongBinder();
                    int unusedUtilCode = UiEngineUtil.UiEngineUtilStub.DEFAULT_IMPL;
                    if (binder == null) {
                        util = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.ads.uiengine.IUiEngineUtil");
                        util = localInterface != null && localInterface instanceof UiEngineUtil ? (UiEngineUtil) localInterface : new UiEngineUtil.UiEngineUtilStub.UiEngineUtilProxy(binder);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                // Returned after the finally block, so both Parcels are recycled first; util
                // depends only on the binder already read.
                return util;
            }

            @Override
            public final RemoteViewDelegate createRemoteViewDelegate(IObjectWrapper wrapper, String name) throws RemoteException {
                RemoteViewDelegate delegate = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.ads.uiengine.IRemoteCreator");
                    // A null wrapper travels as a null binder, followed by the name.
                    data.writeStrongBinder(wrapper == null ? null: wrapper.asBinder());
                    data.writeString(name);
                    // A fixed int 0 follows the name on every call and is part of the request
                    // layout for code 7.
                    data.writeInt(0);
                    if(!this.remote.transact(7, data, reply, 0)) {
                        int unused = Stub.defaultCode;
                    }

                    reply.readException();
                    // Resolved as in getUiEngineUtil: a null binder leaves delegate null, an
                    // in-process RemoteViewDelegate is used directly, and anything else gets a
                    // RemoteViewDelegate.Stub.Proxy.
                    IBinder binder = reply.readStrongBinder();
                    int unusedDelegateCode = RemoteViewDelegate.Stub.defaultCode;
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.ads.uiengine.IRemoteViewDelegate");
                        delegate = localInterface != null && localInterface instanceof RemoteViewDelegate ? (RemoteViewDelegate) localInterface : new RemoteViewDelegate.Stub.Proxy(binder);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return delegate;
            }
        }
    }

}
