/*
 * Defines a Binder request contract through which a client asks another process to validate a key
 * or to start one of eight kinds of request, each taking a parameter object and an
 * AccuWeatherCallback. Stub decodes incoming Parcels by transaction code and calls the
 * implementation; Proxy encodes arguments and calls transact on the remote binder. The eight
 * request methods return nothing, and the callback travels as a strong binder reference, so
 * results can only come back through AccuWeatherCallback methods that the service calls on that
 * reference. validateKey is the only call that returns a value, sent back as an int after the
 * no-exception marker.
 */
package base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side interface; a client gets an instance from asInterface and, for every request,
 * passes a callback that will receive the outcome.
 */
public interface AccuWeatherRequest extends IInterface {
    /**
     * The one synchronous query: the boolean is returned directly in reply instead of through a
     * callback.
     */
    boolean validateKey(String key) throws RemoteException;
    /**
     * Each request method takes a nullable parameter object and a nullable callback; both are
     * allowed to cross the process boundary as null.
     */
    void requestLocation(RAccuLocationParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestCurrentWeather(RAccuCurrParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestDailyWeather(RAccuDailyParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestHourlyWeather(RAccuHourlyParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestTopCity(RAccuTopCityParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestSearch(RAccuSearchParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestIndices(RAccuIndicesParams params, AccuWeatherCallback callback) throws RemoteException;
    void requestRadar(RAccuRadarParams params, AccuWeatherCallback callback) throws RemoteException;

    /**
     * The service subclasses this and implements the nine methods; the Stub object itself is the
     * binder that clients connect to.
     */
    abstract class Stub extends Binder implements AccuWeatherRequest {
        public Stub() {
            // Registers this object under the request descriptor so asInterface returns it
            // directly, without marshalling, when client and service share a process.
            this.attachInterface(this, "base.aidl.IAccuWeatherRequest");
        }

        /**
         * Null binder gives null; a local Stub is returned as is; any other binder is wrapped in a
         * Proxy that forwards calls through transact.
         */
        public static AccuWeatherRequest asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface("base.aidl.IAccuWeatherRequest");
            return (iin != null && iin instanceof AccuWeatherRequest) ? (AccuWeatherRequest) iin : new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the Binder framework, answered without an interface token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("base.aidl.IAccuWeatherRequest");
                    return true;
                }
                case TRANSACTION_validateKey:{
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    // The key is read as a plain string and may be null if the client passed null.
                    String _arg0 = parcel.readString();
                    boolean _result = this.validateKey(_arg0);
                    reply.writeNoException();
                    // The result goes after the no-exception marker, 1 for true and 0 for false;
                    // the Proxy reads it in that order, treating any nonzero value as true.
                    reply.writeInt(_result == true ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestLocation:{
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");

                    RAccuLocationParams params;
                    // A parameter object arrives as a 1 flag followed by its fields, or a single 0
                    // when the client passed null.
                    if (parcel.readInt() != 0) {
                        params = RAccuLocationParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // readStrongBinder yields the client's callback binder; asInterface turns it
                    // into an AccuWeatherCallback Proxy when it came from another process, or the
                    // client's own Stub when local, and a null binder gives a null callback.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestLocation(params, callback);
                    // Nothing but the no-exception marker is written, so the request's outcome can
                    // only reach the client through the callback.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCurrentWeather: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuCurrParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuCurrParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // Current weather follows the same decode pattern: flagged params, then the
                    // callback binder.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestCurrentWeather(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDailyWeather: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuDailyParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuDailyParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // The daily request is dispatched on code FIRST_CALL_TRANSACTION + 3, which
                    // the Proxy's requestDailyWeather also sends.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestDailyWeather(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestHourlyWeather:{
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuHourlyParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuHourlyParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // Hourly requests arrive on FIRST_CALL_TRANSACTION + 2; the case is found by
                    // code value, not by its position in the switch.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestHourlyWeather(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTopCity: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuTopCityParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuTopCityParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // Top-city requests use the same flag-then-binder layout as every other
                    // request method.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestTopCity(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestSearch: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuSearchParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuSearchParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // The search callback is decoded identically, so a null callback from the
                    // client reaches requestSearch as null.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestSearch(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestIndices: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuIndicesParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuIndicesParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // Indices requests carry the same two arguments, params and callback, and
                    // reply with only the no-exception marker.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestIndices(params, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestRadar:{
                    parcel.enforceInterface("base.aidl.IAccuWeatherRequest");
                    RAccuRadarParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuRadarParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }
                    // Radar is the last request case; like the others it hands the decoded
                    // callback straight to the implementation.
                    AccuWeatherCallback callback = AccuWeatherCallback.Stub.asInterface(parcel.readStrongBinder());
                    this.requestRadar(params, callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling, which returns
            // false for codes it does not know.
            return super.onTransact(code, parcel, reply, flags);
        }

        /**
         * Codes are matched by value, not by declaration order: validateKey is
         * FIRST_CALL_TRANSACTION + 8, which is 9, and hourly (+2) comes before daily (+3). Client
         * and service must hold identical numbers for every method.
         */
        static final int TRANSACTION_validateKey = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_requestLocation = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_requestCurrentWeather = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_requestDailyWeather = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_requestHourlyWeather = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_requestTopCity = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_requestSearch = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_requestIndices =  (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_requestRadar =  (IBinder.FIRST_CALL_TRANSACTION + 7);

        private static class Proxy implements AccuWeatherRequest {
            /**
             * Binder reference of the remote service; every transact goes to it.
             */
            private IBinder remote;
            Proxy(IBinder binder){
                remote = binder;
            }
            @Override
            public boolean validateKey(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    // writeString accepts null, and the service's readString then returns null.
                    data.writeString(key);
                    remote.transact(TRANSACTION_validateKey, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1/0 the Stub writes.
                    _result = (0 != reply.readInt());
                } finally {
                    // Recycling in finally returns both pooled Parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void requestLocation(RAccuLocationParams params, AccuWeatherCallback callback) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because the service's enforceInterface reads it before
                    // any argument.
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    // Writes the 1/0 presence flag the Stub expects before an optional object.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // For a local Stub callback, asBinder is the Stub itself; for a callback that
                    // is already a Proxy, it is the remote binder, so the service always ends up
                    // holding the original callback object. A null callback writes a null binder.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flags 0 makes this synchronous; the call returns once the service's request
                    // method has returned, not when results arrive through the callback.
                    remote.transact(TRANSACTION_requestLocation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestCurrentWeather(RAccuCurrParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Sent on FIRST_CALL_TRANSACTION + 1, the code the Stub maps to
                    // requestCurrentWeather.
                    remote.transact(TRANSACTION_requestCurrentWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestDailyWeather(RAccuDailyParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Daily uses code + 3, so the Stub's case for requestDailyWeather must keep
                    // that same value.
                    remote.transact(TRANSACTION_requestDailyWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestHourlyWeather(RAccuHourlyParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Hourly uses code + 2; swapping it with daily on only one side would route
                    // each request to the other method.
                    remote.transact(TRANSACTION_requestHourlyWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestTopCity(RAccuTopCityParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Top-city requests go out on FIRST_CALL_TRANSACTION + 4.
                    remote.transact(TRANSACTION_requestTopCity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestSearch(RAccuSearchParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // The search call marshals exactly like the others: token, flagged params,
                    // callback binder.
                    remote.transact(TRANSACTION_requestSearch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestIndices(RAccuIndicesParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Indices requests use code + 6 and expect nothing in reply beyond the
                    // exception marker.
                    remote.transact(TRANSACTION_requestIndices, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestRadar(RAccuRadarParams params, AccuWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherRequest");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Radar uses code + 7, the highest request code below validateKey's + 8.
                    remote.transact(TRANSACTION_requestRadar, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
