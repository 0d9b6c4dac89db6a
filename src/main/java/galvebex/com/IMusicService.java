/*
 * Defines the calls a client makes to the music playback service and carries them across a process
 * boundary. A client turns the service's IBinder into an IMusicService with Stub.asInterface.
 * Inside the same process it gets the implementing Stub and its calls run directly. Otherwise a
 * Proxy writes each call into a Parcel, Binder delivers it to Stub.onTransact in the service, and
 * the Stub reads the arguments, calls the implementation and writes the result back. Both sides
 * must use the same transaction codes, argument order and encodings, so a change to any method has
 * to be made in the interface, the Stub case and the Proxy method together.
 */
package galvebex.com;

/**
 * Binder interface to the music service, in the same form as IDownloadService. Any method can
 * throw RemoteException when the call across processes fails.
 */
public interface IMusicService extends android.os.IInterface {
    /**
     * When reached through a Proxy, this call and every other one blocks the caller until the
     * service answers, because each Proxy transacts with flag 0.
     */
    public java.lang.String buildUrlPlayOnline() throws android.os.RemoteException;

    /**
     * Written with writeLong and read with readLong, so the value passes with no conversion on the
     * way.
     */
    public long duration() throws android.os.RemoteException;

    /**
     * May return null: the reply carries an int flag first, 0 for null or 1 followed by the
     * Media's own parcel data, so a missing current track reaches a remote caller as null.
     */
    public galvebex.com.apis.model.Media getCurrentMedia() throws android.os.RemoteException;

    /**
     * The position goes over as a plain int; the Stub does no range check, so any bounds handling
     * is up to the implementation, and a null Media comes back the same way as in getCurrentMedia.
     */
    public galvebex.com.apis.model.Media getMedia(int position) throws android.os.RemoteException;

    /**
     * A remote caller gets a fresh list rebuilt from the parcel, so changing it does not change
     * the service's list; an in-process caller gets whatever object the implementation returns.
     */
    public java.util.List<galvebex.com.apis.model.Media> getMedias() throws android.os.RemoteException;

    public int getPosition() throws android.os.RemoteException;

    public java.lang.String getQuality() throws android.os.RemoteException;

    public void goToPosition(int position) throws android.os.RemoteException;

    /**
     * Booleans travel as ints in both directions, 1 for true and 0 for false.
     */
    public boolean isPlaying() throws android.os.RemoteException;

    public void next() throws android.os.RemoteException;

    /**
     * A null path is allowed on the wire, since writeString and readString both carry null.
     */
    public boolean open(java.lang.String path) throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    public void play() throws android.os.RemoteException;

    public void playCurrent() throws android.os.RemoteException;

    public void playWithPath(java.lang.String path) throws android.os.RemoteException;

    public long positionInTrack() throws android.os.RemoteException;

    public void prev() throws android.os.RemoteException;

    public void refresh() throws android.os.RemoteException;

    public void resume() throws android.os.RemoteException;

    /**
     * The Stub passes whereto through unchanged and returns whatever long the implementation
     * produces.
     */
    public long seek(long whereto) throws android.os.RemoteException;

    public void setLockScreenAlbumArt(boolean enabled) throws android.os.RemoteException;

    /**
     * Remote callers hand over a copy: the list is flattened on the client and rebuilt in the
     * service, so later edits by the caller are not seen there, while in-process callers pass
     * their own list object.
     */
    public void setMedias(java.util.List<galvebex.com.apis.model.Media> medias) throws android.os.RemoteException;

    public void setPosition(int position) throws android.os.RemoteException;

    public void setQuality(java.lang.String quality) throws android.os.RemoteException;

    /**
     * Sent with writeFloat, so the value arrives bit for bit, with no range check in the Stub.
     */
    public void setVolume(float vol) throws android.os.RemoteException;

    public void stop() throws android.os.RemoteException;

    /**
     * Service side: onTransact decodes each incoming call into one of the methods above.
     */
    public static abstract class Stub extends android.os.Binder implements galvebex.com.IMusicService {
        /**
         * Written as the token at the start of every request, checked by enforceInterface, and
         * used to register and look up the local interface; both ends must hold the same string.
         */
        private static final java.lang.String DESCRIPTOR = "galvebex.com.IMusicService";
        /**
         * Code 1 equals IBinder.FIRST_CALL_TRANSACTION, the lowest code for user calls, and the 26
         * codes follow the methods in alphabetical order. Stub and Proxy both read these
         * constants, so a request carrying a number meant for another method would run the wrong
         * method. Renumbering therefore needs client and service rebuilt together.
         */
        static final int TRANSACTION_buildUrlPlayOnline = 1;
        static final int TRANSACTION_duration = 2;
        static final int TRANSACTION_getCurrentMedia = 3;
        static final int TRANSACTION_getMedia = 4;
        static final int TRANSACTION_getMedias = 5;
        static final int TRANSACTION_getPosition = 6;
        static final int TRANSACTION_getQuality = 7;
        static final int TRANSACTION_goToPosition = 8;
        static final int TRANSACTION_isPlaying = 9;
        static final int TRANSACTION_next = 10;
        static final int TRANSACTION_open = 11;
        static final int TRANSACTION_pause = 12;
        static final int TRANSACTION_play = 13;
        static final int TRANSACTION_playCurrent = 14;
        static final int TRANSACTION_playWithPath = 15;
        static final int TRANSACTION_positionInTrack = 16;
        static final int TRANSACTION_prev = 17;
        static final int TRANSACTION_refresh = 18;
        static final int TRANSACTION_resume = 19;
        static final int TRANSACTION_seek = 20;
        static final int TRANSACTION_setLockScreenAlbumArt = 21;
        static final int TRANSACTION_setMedias = 22;
        static final int TRANSACTION_setPosition = 23;
        static final int TRANSACTION_setQuality = 24;
        static final int TRANSACTION_setVolume = 25;
        static final int TRANSACTION_stop = 26;

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface hand it back directly to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process this returns the stub itself; otherwise a Proxy that parcels every
         * call.
         */
        public static galvebex.com.IMusicService asInterface(android.os.IBinder obj) {
            // A null binder yields null instead of a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process; for a remote binder it returns null and the code falls through to a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof galvebex.com.IMusicService))) {
                return ((galvebex.com.IMusicService) iin);
            }
            // A new Proxy is built on each call; it keeps only the binder, so two Proxies for one
            // binder behave the same.
            return new galvebex.com.IMusicService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is itself the Binder object, so it is what the service hands to clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the token, reads arguments in the order the matching Proxy method
            // wrote them, calls the implementation, then writes a no-exception header followed by
            // any result; returning true marks the code as handled.
            switch (code) {
                // Replies with DESCRIPTOR only; there is no token to check and nothing in the
                // implementation to call.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_buildUrlPlayOnline: {
                    // enforceInterface throws SecurityException when the request's token is not
                    // DESCRIPTOR, so a parcel built for another interface never reaches the
                    // implementation.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.buildUrlPlayOnline();
                    // The header must come before the result because the Proxy reads it first with
                    // readException; if the implementation throws, this line is never reached.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_duration: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.duration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getCurrentMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    galvebex.com.apis.model.Media _result = this.getCurrentMedia();
                    reply.writeNoException();
                    // Nullable Parcelable encoding: a lone 0 for null, or 1 followed by the
                    // object's fields, matched by the Proxy's readInt check.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Media it is being written as a
                        // return value, which a Parcelable may use to release resources once
                        // written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Arguments must be read in the same order and with the same types the Proxy
                    // wrote them; reading a long where an int was written would misalign every
                    // later field.
                    _arg0 = data.readInt();
                    galvebex.com.apis.model.Media _result = this.getMedia(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMedias: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<galvebex.com.apis.model.Media> _result = this.getMedias();
                    reply.writeNoException();
                    // writeTypedList writes the element count, or -1 for a null list, then each
                    // element; with three Media the reply holds 3 followed by three element
                    // entries.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPosition();
                    reply.writeNoException();
                    // The int goes back unchanged, whatever value the implementation returned.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getQuality: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getQuality();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_goToPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.goToPosition(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    // For example, a playing service replies with int 1, which the Proxy turns
                    // back into true by comparing it against 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface(DESCRIPTOR);
                    this.next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // readString returns null when the client sent null, so open and playWithPath
                    // can receive a null path.
                    _arg0 = data.readString();
                    boolean _result = this.open(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playCurrent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.playCurrent();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playWithPath: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.playWithPath(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_positionInTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.positionInTrack();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_prev: {
                    data.enforceInterface(DESCRIPTOR);
                    this.prev();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refresh: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    // The requested position comes in as a long and the implementation's long
                    // result goes back; the Stub does not compare the two.
                    long _result = this.seek(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setLockScreenAlbumArt: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any non-zero int counts as true, so a caller writing 2 still enables the
                    // option; the Proxy itself sends only 1 or 0.
                    _arg0 = (0 != data.readInt());
                    this.setLockScreenAlbumArt(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMedias: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<galvebex.com.apis.model.Media> _arg0;
                    // Builds a new ArrayList from the parcel using Media.CREATOR, or null when the
                    // client sent a null list; the implementation gets this list, and the client's
                    // original is untouched.
                    _arg0 = data.createTypedArrayList(galvebex.com.apis.model.Media.CREATOR);
                    this.setMedias(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setPosition(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQuality: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setQuality(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    float _arg0;
                    // readFloat must pair with the Proxy's writeFloat; reading an int here would
                    // misread the bit pattern.
                    _arg0 = data.readFloat();
                    this.setVolume(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest, telling the caller the code was not
            // understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: each method writes the token and arguments, transacts, rethrows any error
         * the service reported and recycles both parcels.
         */
        private static class Proxy implements galvebex.com.IMusicService {
            /**
             * The remote binder every method transacts on; it is assigned only in the constructor.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so passing the result to
                // asInterface wraps it in a new Proxy.
                return mRemote;
            }

            /**
             * Returns the token that each request starts with, without any call to the service.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String buildUrlPlayOnline() throws android.os.RemoteException {
                // Parcels come from a shared pool, and the finally block returns both of them even
                // when transact or readException throws, so a failed call does not keep them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call two-way: this thread waits until the service's
                    // onTransact has filled the reply, and a dead service process shows up here as
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_buildUrlPlayOnline, _data, _reply, 0);
                    // Reads the header written by writeNoException; if the service wrote an
                    // exception instead, readException rethrows it here and the result is never
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long duration() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_duration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public galvebex.com.apis.model.Media getCurrentMedia() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                galvebex.com.apis.model.Media _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentMedia, _data, _reply, 0);
                    _reply.readException();
                    // Reads the null flag the Stub wrote: 0 means no current media and yields
                    // null; otherwise Media.CREATOR builds a new object from the remaining bytes.
                    if ((0 != _reply.readInt())) {
                        _result = galvebex.com.apis.model.Media.CREATOR.createFromParcel(_reply);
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
            public galvebex.com.apis.model.Media getMedia(int position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                galvebex.com.apis.model.Media _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token and before transact so that the Stub's readInt finds
                    // it next; position 5, for instance, arrives as 5, with no range check on
                    // either side.
                    _data.writeInt(position);
                    mRemote.transact(Stub.TRANSACTION_getMedia, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = galvebex.com.apis.model.Media.CREATOR.createFromParcel(_reply);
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
            public java.util.List<galvebex.com.apis.model.Media> getMedias() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<galvebex.com.apis.model.Media> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMedias, _data, _reply, 0);
                    _reply.readException();
                    // Returns null if the Stub wrote a null list (count -1) and an empty list for
                    // count 0, so callers must handle both.
                    _result = _reply.createTypedArrayList(galvebex.com.apis.model.Media.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPosition() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getQuality() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getQuality, _data, _reply, 0);
                    _reply.readException();
                    // Returns null to the caller when the implementation returned null, since
                    // writeString and readString carry null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void goToPosition(int position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    // Even with no result to read, the call waits for the reply, so an exception
                    // in the service's goToPosition reaches this caller through readException.
                    mRemote.transact(Stub.TRANSACTION_goToPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the reply int: 1 gives true and 0 gives false, and any other
                    // non-zero value would also give true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void next() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_next, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean open(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so a null path reaches the Stub as null.
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playCurrent() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_playCurrent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playWithPath(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_playWithPath, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long positionInTrack() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_positionInTrack, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void prev() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_prev, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refresh() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refresh, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long seek(long whereto) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // whereto is written as a 64-bit long, so positions beyond the int range pass
                    // without truncation.
                    _data.writeLong(whereto);
                    mRemote.transact(Stub.TRANSACTION_seek, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLockScreenAlbumArt(boolean enabled) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, which matches the Stub's non-zero check.
                    _data.writeInt(((enabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setLockScreenAlbumArt, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMedias(java.util.List<galvebex.com.apis.model.Media> medias) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each Media is written through its own writeToParcel. A null list is sent as
                    // count -1 and arrives at the Stub as null, while an empty list arrives as an
                    // empty list.
                    _data.writeTypedList(medias);
                    mRemote.transact(Stub.TRANSACTION_setMedias, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPosition(int position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    mRemote.transact(Stub.TRANSACTION_setPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuality(java.lang.String quality) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(quality);
                    mRemote.transact(Stub.TRANSACTION_setQuality, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVolume(float vol) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeFloat pairs with the Stub's readFloat; 0.5f, for example, arrives as
                    // 0.5f.
                    _data.writeFloat(vol);
                    mRemote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Although stop returns nothing, the reply is still awaited, so a failure
                    // inside the service's stop reaches this caller through readException.
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
