/*
 * Defines a Binder callback contract through which results for eight kinds of request are
 * delivered across processes, each call carrying a parameter object, a result and an int error
 * code. Stub is the receiving side: a subclass implements the eight methods, and onTransact
 * decodes each incoming Parcel by transaction code and calls the matching method. Proxy is the
 * sending side: each method writes its arguments into a Parcel in a fixed order, calls transact on
 * the wrapped IBinder, then reads back any exception. asInterface chooses between them, so both
 * sides must agree on the descriptor string, the transaction codes and the order of fields.
 */
package base.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AccuWeatherCallback extends IInterface {
    /**
     * Every callback passes the error code through as a plain int; neither Stub nor Proxy reads or
     * checks its value, so its meaning is left to the implementer and the caller.
     */
    void onLocationResult(RAccuLocationParams params, List<RAccuCity> cities, int errorCode) throws RemoteException;
    void onCurrentWeather(RAccuCurrParams params, RAccuCurrentWeather weather, int errorCode) throws RemoteException;
    void onDailyWeather(RAccuDailyParams params, RAccuDailyWeather weather, int errorCode) throws RemoteException;
    void onHourlyWeather(RAccuHourlyParams params, List<RAccuHourWeather> weather, int errorCode) throws RemoteException;
    void onTopCityResult(RAccuTopCityParams params, List<RAccuCity> cities, int errorCode) throws RemoteException;
    void onSearchResult(RAccuSearchParams params, List<RAccuCity> cities, int errorCode) throws RemoteException;
    void onIndices(RAccuIndicesParams params, List<RAccuIndices> indices, int errorCode) throws RemoteException;
    void onRadar(RAccuRadarParams params, RAccuRadar radar, int errorCode) throws RemoteException;

    /**
     * Subclasses implement the eight callbacks; an instance is itself the IBinder handed to
     * another process, and incoming calls reach it through onTransact.
     */
    abstract class Stub extends Binder implements AccuWeatherCallback{
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it within the same process, so local callers skip Parcel marshalling entirely.
            this.attachInterface(this, "base.aidl.IAccuWeatherCallBack");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local Stub for
         * this descriptor, and otherwise a new Proxy that forwards every call through transact.
         */
        public static AccuWeatherCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface("base.aidl.IAccuWeatherCallBack");
            // If the local interface is missing or is some other type, the binder is treated as
            // remote and wrapped in a Proxy.
            return (iin != null && iin instanceof AccuWeatherCallback) ? (AccuWeatherCallback) iin : new Proxy(iBinder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query that Binder uses to ask which interface this object
                // implements; no interface token is checked for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("base.aidl.IAccuWeatherCallBack");
                    return true;
                }
                case TRANSACTION_onLocationResult:{
                    // Consumes the token written by writeInterfaceToken and throws a
                    // SecurityException when it does not match this descriptor, so calls meant for
                    // another interface are rejected before any field is read.
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");

                    RAccuLocationParams params;
                    // Nullable objects travel as an int flag followed by their fields: 1 then the
                    // object, or just 0 for null. For example, a null params leaves only a 0 here,
                    // so the next read is already the city list.
                    if (parcel.readInt() != 0) {
                        params = RAccuLocationParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    // createTypedArrayList reads a count and then that many elements; a count of
                    // -1, written for a null list, yields null, while an empty list arrives as an
                    // empty list.
                    List<RAccuCity> cities = parcel.createTypedArrayList(RAccuCity.CREATOR);

                    // The error code is always the last field, after the list, matching the
                    // Proxy's write order.
                    int errorCode = parcel.readInt();
                    onLocationResult(params, cities, errorCode);
                    // Writes the no-exception marker that the Proxy's readException consumes; it
                    // comes only after the callback returns.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCurrentWeather: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");
                    RAccuCurrParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuCurrParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    // The weather object uses the same 1/0 presence flag and is read only after
                    // params, because the Proxy writes params first.
                    RAccuCurrentWeather weather;
                    if (parcel.readInt() != 0) {
                        weather = RAccuCurrentWeather.CREATOR.createFromParcel(parcel);
                    } else {
                        weather = null;
                    }

                    int errorCode = parcel.readInt();

                    onCurrentWeather(params, weather, errorCode);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as onCurrentWeather: flagged params, flagged weather, then the error
                // code.
                case TRANSACTION_onDailyWeather: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");
                    RAccuDailyParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuDailyParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    RAccuDailyWeather weather;
                    if (parcel.readInt() != 0) {
                        weather = RAccuDailyWeather.CREATOR.createFromParcel(parcel);
                    } else {
                        weather = null;
                    }

                    int errorCode = parcel.readInt();

                    onDailyWeather(params, weather, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHourlyWeather: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");

                    RAccuHourlyParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuHourlyParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    // Hourly results come as a typed list rather than a single flagged object, so
                    // no presence int precedes them.
                    List<RAccuHourWeather> weather = parcel.createTypedArrayList(RAccuHourWeather.CREATOR);

                    int errorCode = parcel.readInt();
                    onHourlyWeather(params, weather, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTopCityResult: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");

                    RAccuTopCityParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuTopCityParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    // The top-city and search cases share the location case's layout of flagged
                    // params, city list and error code.
                    List<RAccuCity> cities = parcel.createTypedArrayList(RAccuCity.CREATOR);

                    int errorCode = parcel.readInt();
                    onTopCityResult(params, cities, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchResult: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");

                    RAccuSearchParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuSearchParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    List<RAccuCity> cities = parcel.createTypedArrayList(RAccuCity.CREATOR);

                    int errorCode = parcel.readInt();
                    onSearchResult(params, cities, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onIndices: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");

                    RAccuIndicesParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuIndicesParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    // Indices follow the same list encoding; a null list sent by the Proxy arrives
                    // here as null.
                    List<RAccuIndices> indices = parcel.createTypedArrayList(RAccuIndices.CREATOR);

                    int errorCode = parcel.readInt();
                    onIndices(params, indices, errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRadar: {
                    parcel.enforceInterface("base.aidl.IAccuWeatherCallBack");
                    RAccuRadarParams params;
                    if (parcel.readInt() != 0) {
                        params = RAccuRadarParams.CREATOR.createFromParcel(parcel);
                    } else {
                        params = null;
                    }

                    RAccuRadar radar;
                    // Radar, like current and daily weather, is a single nullable object and so
                    // carries its own presence flag after the params flag.
                    if (parcel.readInt() != 0) {
                        radar = RAccuRadar.CREATOR.createFromParcel(parcel);
                    } else {
                        radar = null;
                    }
                    int errorCode = parcel.readInt();
                    onRadar(params, radar, errorCode);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than INTERFACE_TRANSACTION and the eight above go to Binder's default
            // handling, which returns false for codes it does not know.
            return super.onTransact(code, parcel, reply, flags);
        }

        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 7 in declaration order;
         * FIRST_CALL_TRANSACTION is 1, so onLocationResult is code 1 and onRadar is 8. Sender and
         * receiver must use identical numbers.
         */
        static final int TRANSACTION_onLocationResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCurrentWeather = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDailyWeather = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onHourlyWeather = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onTopCityResult = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onSearchResult = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onIndices =  (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onRadar =  (IBinder.FIRST_CALL_TRANSACTION + 7);

        private static class Proxy implements AccuWeatherCallback {
            /**
             * The Binder reference of the remote callback; all calls are sent to it and asBinder
             * returns it.
             */
            private IBinder remote;
            Proxy(IBinder binder){
                remote = binder;
            }
            @Override
            public void onLocationResult(RAccuLocationParams params, List<RAccuCity> cities, int errorCode) throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must be written first, because the receiving onTransact
                    // checks it with enforceInterface before reading anything else.
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // writeTypedList writes -1 for a null list, otherwise the element count
                    // followed by each element.
                    data.writeTypedList(cities);
                    data.writeInt(errorCode);
                    // Flags 0 makes this a synchronous call: the thread waits until the remote
                    // onTransact has run and filled reply.
                    remote.transact(TRANSACTION_onLocationResult, data, reply, 0);
                    // Rethrows an exception the remote side recorded in reply; after a successful
                    // call it just consumes the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCurrentWeather(RAccuCurrParams params, RAccuCurrentWeather weather, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The second nullable argument gets its own 1/0 flag, written after params to
                    // match the order onTransact reads.
                    if (weather != null) {
                        data.writeInt(1);
                        weather.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onCurrentWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDailyWeather(RAccuDailyParams params, RAccuDailyWeather weather, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Daily weather is flagged exactly like current weather, so the receiver reads
                    // params flag, weather flag, then the error code.
                    if (weather != null) {
                        data.writeInt(1);
                        weather.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onDailyWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onHourlyWeather(RAccuHourlyParams params, List<RAccuHourWeather> weather, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The hourly list is written bare with writeTypedList; no presence flag is
                    // needed because a null list is encoded as a count of -1.
                    data.writeTypedList(weather);
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onHourlyWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTopCityResult(RAccuTopCityParams params, List<RAccuCity> cities, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Top-city results use the same params flag, typed list and trailing error
                    // code as the location and search calls.
                    data.writeTypedList(cities);
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onTopCityResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onSearchResult(RAccuSearchParams params, List<RAccuCity> cities, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeTypedList(cities);
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onSearchResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIndices(RAccuIndicesParams params, List<RAccuIndices> indices, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Indices go out as a typed list under the onIndices code, which is
                    // FIRST_CALL_TRANSACTION + 6.
                    data.writeTypedList(indices);
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_onIndices, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRadar(RAccuRadarParams params, RAccuRadar radar, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("base.aidl.IAccuWeatherCallBack");
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Radar is the third call with two flagged objects; leaving out either flag
                    // would desynchronise the receiver's reads.
                    if (radar != null) {
                        data.writeInt(1);
                        radar.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(errorCode);
                    // onRadar uses the highest code in this interface, FIRST_CALL_TRANSACTION + 7.
                    remote.transact(TRANSACTION_onRadar, data, reply, 0);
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
