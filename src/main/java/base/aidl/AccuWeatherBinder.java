/*
 * Serves remote weather requests by turning each AIDL call into a request to the shared
 * AccuRequestManager and reporting the outcome back through the caller's AccuWeatherCallback.
 * Every request method copies fields from its parcelable parameter object into a library parameter
 * object and registers a Listener. On success the Listener converts the library model into the
 * matching R-prefixed type; on error it sends null. In both cases the caller's own params object
 * and the ExtraData retCode are echoed back. The hourly, daily and current handlers also record a
 * fetch timestamp in OverdueCache after a successful response.
 */
package base.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import mobi.rennovik.weather.widget.wave2.accu.OverdueCache;
import mobi.rennovik.weather.widget.wave2.accu.WeatherCacheKey;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.AccuCityModel;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.AccuForecastList;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.CurrentConditions;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.HourlyForecast;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.IndexValue;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.model.RadarImages;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.AccuRequestManager;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.Callbacks.ExtraData;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.Callbacks.Listener;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.CitySearchParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.CurrentConditionsParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.DailyForecastParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.GeoPositionParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.HourlyForecastParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.IndicesParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.RadarParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.TopCitiesParams;

/**
 * Serves AIDL weather requests by forwarding them to the AccuWeather request manager.
 */
public class AccuWeatherBinder {

    private Context context;

    public AccuWeatherBinder(Context context) {
        this.context = context;
    }

    /**
     * The single stub instance handed out by getBinder; all its methods are stateless forwarders,
     * so concurrent clients share it without per-call setup.
     */
    AccuWeatherRequest.Stub binder = new AccuWeatherRequest.Stub() {
        @Override
        public boolean validateKey(String callerKey) throws RemoteException {
            // Passes the caller's key straight to the request manager's cancelRequests and returns
            // that boolean unchanged; nothing else in this class checks the key.
            return AccuRequestManager.getInstance().cancelRequests(callerKey);
        }

        // Returns as soon as the request is queued; the result arrives later through the listener
        // built here, which captures params and callback so the reply can name the request it
        // answers.
        @Override
        public void requestHourlyWeather(final RAccuHourlyParams params, final AccuWeatherCallback callback) throws RemoteException {
            //perform network call
            Listener<List<HourlyForecast>> listener = new Listener<List<HourlyForecast>>() {
                @Override
                public void onResponse(List<HourlyForecast> response, ExtraData extraData) {
                    if (callback != null) {
                        // Conversion happens only when there is a callback to receive it, so a
                        // null callback makes a successful response do no work at all, including
                        // the timestamp step below.
                        List<RAccuHourWeather> rAccuHourWeatherList = RAccuHourWeather.from(response);

                        // A RemoteException here usually means the client process or binder went
                        // away; catching it keeps the listener from throwing back into the request
                        // manager and lets the timestamp step still run.
                        try {
                            callback.onHourlyWeather(params, rAccuHourWeatherList, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        //set expire immediately when data get
                        if (response != null && !response.isEmpty() &&
                                params.requestCode == 2 &&
                                !TextUtils.isEmpty(params.locationKey)) {
                            // Recorded after the callback and regardless of whether delivery
                            // succeeded, but only for a non-empty list, requestCode exactly 2 and
                            // a non-empty location key; e.g. requestCode 1 or an empty list stores
                            // nothing.
                            OverdueCache.saveTimestamp(params.locationKey, WeatherCacheKey.CACHE_TYPE_HOURLY, System.currentTimeMillis());
                        }
                    }
                }

                // The AccuResponseError itself is not forwarded; the client sees only a null list
                // plus extraData.retCode, so any failure detail must travel in that code.
                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {

                        try {
                            callback.onHourlyWeather(params, null, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // The client's fields map one-to-one onto the library params; requestCode becomes the
            // mode, the same value that decides the timestamp rule in onResponse.
            HourlyForecastParams p = new HourlyForecastParams();
            p.setLocationKey(params.locationKey);
            p.setTag(params.mRequestTag);
            p.setDetails(params.detail);
            p.setHourCount(params.hourCount);
            // mbIsDiskCache is what turns on the library's disk cache for this request.
            p.setCacheEnabled(params.mbIsDiskCache);
            p.setMetric(params.metric);
            p.setMode(params.requestCode);
            p.setLanguage(params.languageCode);
            AccuRequestManager.getInstance().requestHourlyForecast(p, listener);
        }

        @Override
        public void requestDailyWeather(final RAccuDailyParams params, final AccuWeatherCallback callback) throws RemoteException {
            Listener<AccuForecastList> listener = new Listener<AccuForecastList>() {
                @Override
                public void onResponse(AccuForecastList response, ExtraData extraData) {
                    if (callback != null) {
                        // Unlike the hourly case, a non-null response is enough to reach the
                        // timestamp step; there is no emptiness check on the forecast list.
                        RAccuDailyWeather dailyWeather = RAccuDailyWeather.from(response);
                        try {
                            callback.onDailyWeather(params, dailyWeather, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        //set expire immediately when data get
                        if (response != null && params.requestCode == 2 &&
                                !TextUtils.isEmpty(params.locationKey)) {
                            // Same rule as hourly: requestCode 2 with a non-empty location key,
                            // stored under the daily cache type.
                            OverdueCache.saveTimestamp(params.locationKey, WeatherCacheKey.CACHE_TYPE_DAYLY, System.currentTimeMillis());
                        }


                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {
                        try {
                            // Error replies mirror success replies but with a null forecast, so
                            // clients must null-check before use.
                            callback.onDailyWeather(params, null, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            DailyForecastParams p = new DailyForecastParams();
            // The day count is fixed at 10 here; RAccuDailyParams carries no day count into this
            // request.
            p.setDayCount(10);
            p.setLocationKey(params.locationKey);
            p.setCacheEnabled(params.mbIsDiskCache);
            p.setTag(params.mRequestTag);
            p.setDetails(params.detail);
            p.setMetric(params.metric);
            p.setMode(params.requestCode);
            p.setLanguage(params.languageCode);
            AccuRequestManager.getInstance().requestDailyForecast(p, listener);
        }

        @Override
        public void requestCurrentWeather(final RAccuCurrParams params, final AccuWeatherCallback callback) throws RemoteException {
            //perform network call
            Listener<CurrentConditions> listener = new Listener<CurrentConditions>() {
                @Override
                public void onResponse(CurrentConditions response, ExtraData extraData) {
                    if (callback != null) {
                        // Conversion runs before the null check on response, so
                        // RAccuCurrentWeather.from receives whatever the library delivered,
                        // including null.
                        RAccuCurrentWeather accuCurrentWeather = RAccuCurrentWeather.from(response);
                        try {
                            callback.onCurrentWeather(params, accuCurrentWeather, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        //set expire immediately when data get
                        if (response != null && params.requestCode == 2 &&
                                !TextUtils.isEmpty(params.locationKey)) {
                            // Stored under the current-conditions cache type only for requestCode
                            // 2 and a non-empty location key, after the callback attempt.
                            OverdueCache.saveTimestamp(params.locationKey, WeatherCacheKey.CACHE_TYPE_CURRENT, System.currentTimeMillis());

                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {
                        try {
                            callback.onCurrentWeather(params, null, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Current conditions take no metric or count setting; only location, tag, cache,
            // details, mode and language are copied.
            CurrentConditionsParams p = new CurrentConditionsParams();
            p.setLocationKey(params.locationKey);
            p.setTag(params.mRequestTag);
            p.setCacheEnabled(params.mbIsDiskCache);
            p.setDetails(params.detail);
            p.setMode(params.requestCode);
            p.setLanguage(params.languageCode);
            AccuRequestManager.getInstance().requestCurrentConditions(p, listener);

        }

        @Override
        public void requestIndices(final RAccuIndicesParams params, final AccuWeatherCallback callback) throws RemoteException {
            // Indices are built before the listener and carry no tag or mode, so they are not tied
            // to a request tag the way the other requests are.
            IndicesParams p = new IndicesParams();
            p.setDayCount(params.dayCount);
            p.setIndexId(params.indexId);
            p.setLocationKey(params.locationKey);
            p.setDetails(params.detail);
            // The value of mbUseVolleyCache is what this request receives as its force-refresh
            // flag.
            p.setForceRefresh(params.mbUseVolleyCache);
            p.setLanguage(params.languageCode);

            Listener<List<IndexValue>> listener = new Listener<List<IndexValue>>() {
                @Override
                public void onResponse(List<IndexValue> result, ExtraData extraData) {
                    // Converted before the callback null check, so the conversion runs even when
                    // no one will receive it; delivery failures are swallowed silently here, not
                    // printed.
                    List<RAccuIndices> rAccuIndicesList = RAccuIndices.from(result);
                    if (callback != null) {
                        try {
                            callback.onIndices(params, rAccuIndicesList, extraData.retCode);
                        } catch (RemoteException e) {
                            // ignored
                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {
                        try {
                            callback.onIndices(params, null, extraData.retCode);
                        } catch (RemoteException e) {
                            // ignored
                        }
                    }
                }
            };


            AccuRequestManager.getInstance().requestIndices(p, listener);
        }

        @Override
        public void requestRadar(final RAccuRadarParams params, final AccuWeatherCallback callback) throws RemoteException {
            RadarParams p = new RadarParams();

            p.setLanguage(params.languageCode);
            // Width and height from the client become the requested image resolution.
            p.setResolution(params.width, params.height);
            p.setLocationKey(params.locationKey);
            p.setMode(params.requestCode);
            p.setTag(params.mRequestTag);
            // Both cache-related flags are copied: mbUseVolleyCache as force-refresh and
            // mbIsDiskCache as disk caching.
            p.setForceRefresh(params.mbUseVolleyCache);
            p.setCacheEnabled(params.mbIsDiskCache);

            Listener<RadarImages> listener = new Listener<RadarImages>() {
                @Override
                public void onResponse(RadarImages result, ExtraData extraData) {
                    if (callback != null) {
                        // A null RadarImages from the library is handed to RAccuRadar.from as-is;
                        // no timestamp is recorded for radar.
                        RAccuRadar rAccuRadar = RAccuRadar.from(result);
                        try {
                            callback.onRadar(params, rAccuRadar, extraData.retCode);
                        } catch (RemoteException e) {
                            // ignored
                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {
                        try {
                            callback.onRadar(params, null, extraData.retCode);
                        } catch (RemoteException e) {
                            // ignored
                        }
                    }
                }
            };


            AccuRequestManager.getInstance().requestRadar(p, listener);
        }

        @Override
        public void requestSearch(final RAccuSearchParams params, final AccuWeatherCallback callback) throws RemoteException {
            Listener<List<AccuCityModel>> listener = new Listener<List<AccuCityModel>>() {
                @Override
                public void onResponse(List<AccuCityModel> response, ExtraData extraData) {
                    if (callback != null) {

                        // Search, top-city and location replies all use RAccuCity.from on the same
                        // AccuCityModel list type; only the callback method differs.
                        List<RAccuCity> accuCityList = RAccuCity.from(response);
                        try {
                            callback.onSearchResult(params, accuCityList, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {

                        try {
                            callback.onSearchResult(params, null, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Search text, country code, alias, admin code and offset are copied as given, with no
            // trimming or defaulting; offset lets a client page through results.
            CitySearchParams p = new CitySearchParams();
            p.setQuery(params.searchWord);
            p.setTag(params.mRequestTag);
            p.setDetails(params.detail);
            p.setCountryCode(params.countryCode);

            p.setAlias(params.alias);
            p.setAdminCode(params.adminCode);
            p.setOffset(params.offset);

            p.setLanguage(params.languageCode);
            p.setMode(params.requestCode);
            AccuRequestManager.getInstance().requestCitySearch(p, listener);
        }

        @Override
        public void requestTopCity(final RAccuTopCityParams params, final AccuWeatherCallback callback) throws RemoteException {
            Listener<List<AccuCityModel>> listener = new Listener<List<AccuCityModel>>() {
                @Override
                public void onResponse(List<AccuCityModel> response, ExtraData extraData) {
                    if (callback != null) {

                        // No cache timestamp is kept for city lists, so repeated top-city requests
                        // depend only on the library's own caching.
                        List<RAccuCity> accuCityList = RAccuCity.from(response);
                        try {
                            callback.onTopCityResult(params, accuCityList, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {

                        try {
                            callback.onTopCityResult(params, null, extraData.retCode);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            TopCitiesParams p = new TopCitiesParams();
            // The client's cityCount is passed as the top-cities group setting.
            p.setGroup(params.cityCount);
            p.setTag(params.mRequestTag);
            p.setDetails(params.detail);
            p.setLanguage(params.languageCode);
            p.setMode(params.requestCode);
            AccuRequestManager.getInstance().requestTopCities(p, listener);
        }

        @Override
        public void requestLocation(final RAccuLocationParams params, final AccuWeatherCallback callback) throws RemoteException {

            Listener<List<AccuCityModel>> listener = new Listener<List<AccuCityModel>>() {
                @Override
                public void onResponse(List<AccuCityModel> response, ExtraData extraData) {
                    if (callback != null) {
                        // The two-argument RAccuCity.from overload is used only for geoposition
                        // results.
                        List<RAccuCity> accuCityList = RAccuCity.from(response, true);
                        try {
                            callback.onLocationResult(params, accuCityList, extraData.retCode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(AccuResponseError error, ExtraData extraData) {
                    if (callback != null) {
                        try {
                            callback.onLocationResult(params, null, extraData.retCode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            GeoPositionParams p = new GeoPositionParams();
            // Latitude and longitude are passed in that order to build the geoposition lookup; no
            // location key is involved.
            p.setGeoPosition(params.latitude, params.longitude);
            p.setTag(params.mRequestTag);
            p.setLanguage(params.languageCode);
            p.setMode(params.requestCode);
            AccuRequestManager.getInstance().requestGeoPosition(p, listener);

        }

    };

    /**
     * Returns the same stub on every call, so every binding client talks to this one instance.
     */
    public AccuWeatherRequest.Stub getBinder() {
        return binder;
    }
}
