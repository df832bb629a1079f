/*
 * Defines the cross-process control calls for sync plans and the Binder code that carries them
 * between a client and a service. A client turns a service's IBinder into a SyncControlManager
 * with asInterface. In the same process this gives back the service object itself. Otherwise it
 * gives a proxy that packs each call into a Parcel, sends it under a transaction code and unpacks
 * the reply. On the service side, onTransact decodes the same layout by code, calls the matching
 * method the service implements, and writes back the result or a no-exception header. Both sides
 * must share the descriptor string, the code table and the argument order, or calls between them
 * break.
 */
package cn.nordalix.bizsync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.nordalix.bizsync.entity.SyncPlan;
import cn.nordalix.bizsync.entity.SyncProgress;
import cn.nordalix.bizsync.entity.SyncScheduledConfig;
import cn.nordalix.bizsync.entity.SyncState;

import java.util.List;

/**
 * When a call goes through the proxy, each method can throw RemoteException, for example when the
 * remote process has died; when the caller holds the local implementation, the call is a plain
 * Java call.
 */
public interface SyncControlManager extends IInterface {
    /**
     * A null plan is allowed: it travels as a single 0 marker and reaches the implementation as
     * null.
     */
    void startPlan(SyncPlan plan, int priority) throws RemoteException;

    void stopPlan(int planId) throws RemoteException;

    boolean isPlanRunning(int planId) throws RemoteException;

    void pausePlan(int planId) throws RemoteException;

    void resumePlan(int planId) throws RemoteException;

    /**
     * The result may be null; a null list crosses the process boundary as null, not as an empty
     * list.
     */
    List<SyncProgress> getProgressList(int planId) throws RemoteException;

    void cancelAll() throws RemoteException;

    SyncState getSyncState(int planId) throws RemoteException;

    /**
     * plan and scheduledConfig may each be null independently; the two long values travel in this
     * order, delayMs first.
     */
    void startPlanScheduled(SyncPlan plan, int priority, long delayMs, long retryDelayMs, SyncScheduledConfig scheduledConfig) throws RemoteException;

    void addPlan(SyncPlan plan) throws RemoteException;

    void setScheduledConfig(SyncScheduledConfig scheduledConfig) throws RemoteException;

    /**
     * Service implementations extend this class and supply the interface methods; incoming calls
     * reach them through onTransact on Binder threads.
     */
    abstract class SyncControlStub extends Binder implements SyncControlManager {

        public SyncControlStub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it;
            // without it, asInterface would wrap a proxy around a binder in the same process.
            this.attachInterface(this, "cn.nordalix.bizsync.SyncControlServiceManager");
        }

        /**
         * A null binder gives null, so callers must check the result, for instance after a service
         * connection.
         */
        public static SyncControlManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result comes only from a local object that attached this exact
            // descriptor; the instanceof check guards against another interface registered under
            // the same string.
            IInterface iin = obj.queryLocalInterface("cn.nordalix.bizsync.SyncControlServiceManager");
            if (iin != null && iin instanceof SyncControlManager) {
                return (SyncControlManager) iin;
            }
            // For a remote binder nothing is checked here; a binder for another interface is
            // rejected only on the first call, when enforceInterface on the service side throws.
            return new SyncControlProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system uses this code to ask a binder for its descriptor; the caller sends
                // no interface token, so there is nothing to enforce.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("cn.nordalix.bizsync.SyncControlServiceManager");
                    return true;
                }
                case TRANSACTION_startPlan: {
                    // Reads the token written by writeInterfaceToken and throws SecurityException
                    // on a mismatch, so no arguments are read for a caller using a different
                    // descriptor.
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    SyncPlan _arg0;
                    // A leading int of 0 means the proxy sent null; any other value means a
                    // SyncPlan follows. For example, a null plan with priority 5 arrives as the
                    // ints 0 and 5.
                    if (0 != data.readInt()) {
                        _arg0 = (SyncPlan) SyncPlan.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    this.startPlan(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlan: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    this.stopPlan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlanRunning: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isPlanRunning(_arg0);
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 or 0; the proxy treats any non-zero value
                    // as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_pausePlan: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    this.pausePlan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumePlan: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    this.resumePlan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProgressList: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    List<SyncProgress> _result = this.getProgressList(_arg0);
                    reply.writeNoException();
                    // writeTypedList writes the size and then each element; a null list is written
                    // as size -1, and the proxy reads that back as null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_cancelAll: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    this.cancelAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSyncState: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    int _arg0;
                    _arg0 = data.readInt();
                    SyncState _result = this.getSyncState(_arg0);
                    reply.writeNoException();
                    // Return values use the same null-marker convention as arguments. The
                    // PARCELABLE_WRITE_RETURN_VALUE flag has no effect on SyncState, whose
                    // writeToParcel ignores flags.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_startPlanScheduled: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    SyncPlan _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = (SyncPlan) SyncPlan.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    // Both delays are longs, so swapping their read or write order on one side
                    // would exchange them silently instead of failing.
                    long _arg2;
                    _arg2 = data.readLong();
                    long _arg3;
                    _arg3 = data.readLong();
                    SyncScheduledConfig _arg4;
                    // The config's null marker comes after the two longs, matching the proxy's
                    // write order.
                    if (0 != data.readInt()) {
                        _arg4 = (SyncScheduledConfig) SyncScheduledConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg4 = null;
                    }
                    this.startPlanScheduled(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPlan: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    SyncPlan _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = (SyncPlan) SyncPlan.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addPlan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setScheduledConfig: {
                    data.enforceInterface("cn.nordalix.bizsync.SyncControlServiceManager");
                    SyncScheduledConfig _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = (SyncScheduledConfig) SyncScheduledConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setScheduledConfig(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes go to Binder's own handling, which covers system codes and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class SyncControlProxy implements SyncControlManager {
            private IBinder remote;

            SyncControlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {

                // Returns the remote binder, so handing this proxy's binder elsewhere passes the
                // service connection, not the proxy object.
                return this.remote;
            }

            @Override
            public void startPlan(SyncPlan plan, int priority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    // Null is sent as marker 0 with no body; a non-null plan is sent as 1 followed
                    // by its fields, with flags 0 because it is an argument.
                    if (plan != null) {
                        _data.writeInt(1);
                        plan.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(priority);
                    // Flags 0 make the call synchronous: the calling thread blocks until the
                    // service's onTransact has finished.
                    remote.transact(TRANSACTION_startPlan, _data, _reply, 0);
                    // Must come before any result is read, because the service writes the
                    // exception header first.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPlan(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_stopPlan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlanRunning(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_isPlanRunning, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int written by the stub counts as true.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pausePlan(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_pausePlan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumePlan(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_resumePlan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<SyncProgress> getProgressList(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the Parcels are recycled;
                // by then the list is fully built and no longer reads from the Parcel.
                List<SyncProgress> _result;
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_getProgressList, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service returned null, and an empty list when the
                    // service returned an empty one.
                    _result = _reply.createTypedArrayList(SyncProgress.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    remote.transact(TRANSACTION_cancelAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SyncState getSyncState(int planId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SyncState _result;
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    _data.writeInt(planId);
                    remote.transact(TRANSACTION_getSyncState, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service returned null for this plan id.
                    if (0 != _reply.readInt()) {
                        _result = SyncState.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startPlanScheduled(SyncPlan plan, int priority, long delayMs, long retryDelayMs, SyncScheduledConfig scheduledConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    if (plan != null) {
                        _data.writeInt(1);
                        plan.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The order here, marker plus plan, priority, delayMs, retryDelayMs, then
                    // marker plus config, must mirror the reads in the stub's matching case.
                    _data.writeInt(priority);
                    _data.writeLong(delayMs);
                    _data.writeLong(retryDelayMs);
                    if (scheduledConfig != null) {
                        _data.writeInt(1);
                        scheduledConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_startPlanScheduled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addPlan(SyncPlan plan) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    if (plan != null) {
                        _data.writeInt(1);
                        plan.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addPlan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScheduledConfig(SyncScheduledConfig scheduledConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.nordalix.bizsync.SyncControlServiceManager");
                    if (scheduledConfig != null) {
                        _data.writeInt(1);
                        scheduledConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_setScheduledConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The codes are offsets 0 to 10 from FIRST_CALL_TRANSACTION and are not in declaration
         * order. What matters is that client and service use the same table; with a mismatch, a
         * call such as pausePlan, sent with offset 1, reaches whatever method the other side maps
         * to offset 1.
         */
        static final int TRANSACTION_startPlan = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pausePlan = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSyncState = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getProgressList = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPlanRunning = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_startPlanScheduled = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_cancelAll = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_stopPlan = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_addPlan = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_resumePlan = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setScheduledConfig = (IBinder.FIRST_CALL_TRANSACTION + 10);
    }
}
