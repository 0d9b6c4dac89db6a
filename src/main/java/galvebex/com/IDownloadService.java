/*
 * Defines the binder contract for the download service and both ends of its transport. The
 * interface lists eight operations. Stub is the service side: its onTransact reads the call code
 * and arguments from a Parcel, calls the matching method and writes the reply. Proxy is the client
 * side: each method writes the interface token and its arguments, makes a blocking transact, then
 * reads back any exception and result. Each Proxy method must write its arguments in the same
 * order that the matching onTransact case reads them, and both sides must use the same codes and
 * descriptor, or the data is misread.
 */
package galvebex.com;

/**
 * Every method may throw RemoteException when the binder call cannot be completed, for example
 * when the service process has died.
 */
public interface IDownloadService extends android.os.IInterface {
    public void download(galvebex.com.apis.model.Media media, String quality) throws android.os.RemoteException;

    public void start(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException;

    public void pause(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException;

    /**
     * Carries a progress value alongside the item; over the wire it is written after the
     * MediaDownload.
     */
    public void resume(galvebex.com.mvp.model.MediaDownload mediaDownload, int progress) throws android.os.RemoteException;

    public void clear(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException;

    public void clearAll() throws android.os.RemoteException;

    public java.util.List<galvebex.com.mvp.model.MediaDownload> getMediaDownloads() throws android.os.RemoteException;

    /**
     * Across processes the service receives a rebuilt copy of the list, not the caller's objects.
     */
    public void setMediaDownloads(java.util.List<galvebex.com.mvp.model.MediaDownload> mediaDownloads) throws android.os.RemoteException;

    /**
     * A service returns a subclass of this from onBind; the subclass supplies the eight methods
     * and onTransact feeds calls into them.
     */
    public static abstract class Stub extends android.os.Binder implements galvebex.com.IDownloadService {
        /**
         * Written by Proxy as the interface token, checked by enforceInterface, and used as the
         * key for queryLocalInterface, so both sides must use the same text.
         */
        private static final java.lang.String DESCRIPTOR = "galvebex.com.IDownloadService";
        /**
         * Codes start at 1, the first code Binder allows for user calls. Each must match between
         * Proxy and onTransact, and renumbering breaks clients built against the old numbers.
         */
        static final int TRANSACTION_download = 1;
        static final int TRANSACTION_start = 2;
        static final int TRANSACTION_pause = 3;
        static final int TRANSACTION_resume = 4;
        static final int TRANSACTION_clear = 5;
        static final int TRANSACTION_clearAll = 6;
        static final int TRANSACTION_getMediaDownloads = 7;
        static final int TRANSACTION_setMediaDownloads = 8;

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on it return the
            // object itself, which is how asInterface detects a same-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process gives the Stub itself, so calls
         * run directly with no parceling and arguments are shared by reference. Any other binder
         * is wrapped in a new Proxy on every call.
         */
        public static galvebex.com.IDownloadService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof galvebex.com.IDownloadService))) {
                return ((galvebex.com.IDownloadService) iin);
            }
            return new galvebex.com.IDownloadService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The system's descriptor query is answered with DESCRIPTOR and needs no interface
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_download: {
                    // Reads the token that Proxy wrote first and throws SecurityException when it
                    // does not match DESCRIPTOR, so calls meant for another interface are
                    // rejected.
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.apis.model.Media _arg0;
                    // A leading int of 0 marks a null argument; any other value means the Media
                    // fields follow. This mirrors the 1 or 0 that Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = galvebex.com.apis.model.Media.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // Read after the Media because Proxy writes the quality second.
                    _arg1 = data.readString();
                    this.download(_arg0, _arg1);
                    // Marks the reply as successful, so the client's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.mvp.model.MediaDownload _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = galvebex.com.mvp.model.MediaDownload.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.start(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.mvp.model.MediaDownload _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = galvebex.com.mvp.model.MediaDownload.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.pause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.mvp.model.MediaDownload _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = galvebex.com.mvp.model.MediaDownload.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // Progress comes after the MediaDownload, matching the order written in
                    // Proxy.resume.
                    _arg1 = data.readInt();
                    this.resume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clear: {
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.mvp.model.MediaDownload _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = galvebex.com.mvp.model.MediaDownload.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.clear(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMediaDownloads: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the no-exception header, which is the order in
                    // which Proxy reads it. A null list is written as a count of -1 and arrives at
                    // the client as null.
                    java.util.List<galvebex.com.mvp.model.MediaDownload> _result = this.getMediaDownloads();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setMediaDownloads: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<galvebex.com.mvp.model.MediaDownload> _arg0;
                    // Builds a new list from the parcel, so the service works on copies. A count
                    // of -1 yields null instead of a list.
                    _arg0 = data.createTypedArrayList(galvebex.com.mvp.model.MediaDownload.CREATOR);
                    this.setMediaDownloads(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not handled above goes to Binder.onTransact, which answers the system's own
            // codes and reports other codes as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements galvebex.com.IDownloadService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void download(galvebex.com.apis.model.Media media, java.lang.String quality) throws android.os.RemoteException {
                // Both parcels come from a shared pool and are recycled in the finally block even
                // when transact or readException throws, so a failed call does not hold on to
                // them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        // A flag of 1 comes first so that the Stub knows the Media fields follow;
                        // a null Media is sent as just the 0 flag.
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(quality);
                    // Flags of 0 make this a blocking call that waits until the service has
                    // returned, so a slow service method stalls the calling thread.
                    mRemote.transact(TRANSACTION_download, _data, _reply, 0);
                    // Rethrows any exception the service side recorded in the reply, for example a
                    // token mismatch from enforceInterface.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaDownload != null)) {
                        _data.writeInt(1);
                        mediaDownload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaDownload != null)) {
                        _data.writeInt(1);
                        mediaDownload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume(galvebex.com.mvp.model.MediaDownload mediaDownload, int progress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaDownload != null)) {
                        _data.writeInt(1);
                        mediaDownload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the MediaDownload, the same order in which the Stub reads it.
                    _data.writeInt(progress);
                    mRemote.transact(TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clear(galvebex.com.mvp.model.MediaDownload mediaDownload) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaDownload != null)) {
                        _data.writeInt(1);
                        mediaDownload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_clear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAll() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<galvebex.com.mvp.model.MediaDownload> getMediaDownloads() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<galvebex.com.mvp.model.MediaDownload> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMediaDownloads, _data, _reply, 0);
                    _reply.readException();
                    // The list is read only after readException has confirmed success, because the
                    // exception header comes first in the reply.
                    _result = _reply.createTypedArrayList(galvebex.com.mvp.model.MediaDownload.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The list was fully built before the reply parcel was recycled, so it does not
                // depend on that parcel.
                return _result;
            }

            @Override
            public void setMediaDownloads(java.util.List<galvebex.com.mvp.model.MediaDownload> mediaDownloads) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is written as a count of -1, and the Stub's createTypedArrayList
                    // turns it back into null.
                    _data.writeTypedList(mediaDownloads);
                    mRemote.transact(TRANSACTION_setMediaDownloads, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
