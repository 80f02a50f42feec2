// Stand-in for the HMS dynamic-loading interface com.huawei.hms.ads.dynamic.IObjectWrapper (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * An object passed across a binder.
 */
public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.ads.dynamic.IObjectWrapper";

    /**
     * The local side of the wrapper; asInterface gives the local object for a local binder, else a proxy of the remote one.
     */
    abstract class Stub extends Binder implements IObjectWrapper {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy implements IObjectWrapper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
