/*
 * Keeps an ongoing notification showing the current city's weather. start, or a subscribed app
 * event, resolves a city; requestWeather then asks the weather binder for current conditions and a
 * 10-day forecast, and the shared callback turns each reply into a handler message. handleMessage
 * stores each result, and checkAndShow waits for both replies before either cancelling on missing
 * data or building small and big RemoteViews and posting them under id 257. City changes, event
 * reactions and reply handling all pass through the handler, and a NotificationListener, when
 * given, takes over posting and cancelling.
 */
package mobi.rennovik.weather.widget.wave2.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import base.aidl.AccuWeatherBinder;
import base.aidl.AccuWeatherCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadar;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuTopCityParams;
import base.aidl.RAirAndPollen;
import base.aidl.RDailyForecasts;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.rennovik.weather.widget.wave2.App;
import mobi.rennovik.weather.widget.wave2.AppEnv;
import mobi.rennovik.weather.widget.wave2.R;
import mobi.rennovik.weather.widget.wave2.accu.LocaleDefaults;
import mobi.rennovik.weather.widget.wave2.accu.OverdueCache;
import mobi.rennovik.weather.widget.wave2.accu.WeatherCacheKey;
import mobi.rennovik.weather.widget.wave2.accu.WeatherIconMapper;
import mobi.rennovik.weather.widget.wave2.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.wave2.cards.wind.WindFormat;
import mobi.rennovik.weather.widget.wave2.event.EventManager;
import mobi.rennovik.weather.widget.wave2.utils.CityManager;
import mobi.rennovik.weather.widget.wave2.utils.DateTimeUtils;
import mobi.rennovik.weather.widget.wave2.utils.TemperatureUtils;
import mobi.rennovik.weather.widget.wave2.utils.TimeZoneUtils;

public class WeatherNotification extends NotificationBase {
    /**
     * 86,400,000 ms; the forecast lookups add one, two and three multiples of it to now.
     */
    private static final long DAY_MILLISECONDS = 24 * 3600 * 1000L;
    private static final long TOMORROW_MILLISECONDS = DAY_MILLISECONDS;
    /**
     * Each id triple is ordered day name, icon, temperature range, which is the order
     * bindForecastViews and bindEmptyForecast index by.
     */
    private final int[] tomorrowIds = new int[]{
            R.id.notify_tomorrow_week,
            R.id.notify_tomorrow_cion,
            R.id.notify_tomorrow_t};
    private final int[] afterTomorrowIds = new int[]{
            R.id.notify_after_tomorrow_week,
            R.id.notify_after_tomorrow_icon,
            R.id.notify_after_tomorrow_t};
    private final int[] bigDayAfterTomorrowIds = new int[]{
            R.id.notify_big_after_tomorrow_week,
            R.id.notify_big_after_tomorrow_icon,
            R.id.notify_big_after_tomorrow_t};
    /**
     * The context passed in, used for resources and for the RemoteViews package name, while the
     * base keeps only the application context.
     */
    private Context callerContext;
    private EventManager eventManager;
    private boolean initialized = false;
    private boolean shown = false;
    /**
     * Set when each reply arrives, even a null one; both must be true before checkAndShow acts.
     */
    private AtomicBoolean currentLoaded = new AtomicBoolean(false);
    private AtomicBoolean dailyLoaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    private RAccuCurrentWeather currentWeather;
    private RAccuDailyWeather dailyWeather;
    private RAccuCurrParams currentParams;
    private RAccuDailyParams dailyParams;
    private RAccuCity city;
    private NotificationListener listener;
    private AccuWeatherBinder client = new AccuWeatherBinder(App.getAppContext());
    private AccuWeatherCallback callback = new AccuWeatherCallback() {
        @Override
        public void onCurrentWeather(RAccuCurrParams currParams, RAccuCurrentWeather obj, int errorCode) throws RemoteException {
            // Forwarding the reply as a message makes handleMessage process it on the handler's
            // thread; what 1 marks current weather, and obj may be null.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onDailyWeather(RAccuDailyParams dailyParams, RAccuDailyWeather obj, int errorCode) throws RemoteException {
            Message message = handler.obtainMessage();
            // what 2 marks the daily forecast.
            message.what = 2;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams hourlyParams, List<RAccuHourWeather> results, int errorCode) throws RemoteException {

        }

        @Override
        public void onIndices(RAccuIndicesParams accuIndicesParams, List<RAccuIndices> indices, int errorCode) throws RemoteException {

        }

        @Override
        public void onLocationResult(RAccuLocationParams accuLocationParams, List<RAccuCity> results, int errorCode) throws RemoteException {

        }

        @Override
        public void onRadar(RAccuRadarParams radarParams, RAccuRadar radar, int errorCode) throws RemoteException {

        }

        @Override
        public void onSearchResult(RAccuSearchParams searchParams, List<RAccuCity> results, int errorCode) throws RemoteException {

        }

        @Override
        public void onTopCityResult(RAccuTopCityParams topCityParams, List<RAccuCity> results, int errorCode) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    public WeatherNotification(Context context, NotificationListener listener) {
        super(context);
        this.callerContext = context;
        this.listener = listener;
        registerListener();
    }

    /**
     * Takes the value of the first air-and-pollen entry named UVIndex, or -1 when none matches,
     * and maps it to a string resource. A null or empty list, or a mapper result of -1, yields
     * "--".
     */
    private String getUvIndexText(RDailyForecasts forecast) {
        if (forecast.airAndPollenList == null
                || forecast.airAndPollenList.isEmpty()) {
            return "--";
        }

        int uvIndex = -1;
        for (RAirAndPollen airAndPollen : forecast.airAndPollenList) {
            if (TextUtils.equals("UVIndex", airAndPollen.name)) {
                uvIndex = airAndPollen.value;
                break;
            }
        }

        int uvIndexDesc = TipsWeatherCardView.getUvStatusRes(uvIndex);
        if (uvIndexDesc == -1) {
            return "--";
        }
        return callerContext.getResources().getString(uvIndexDesc);
    }

    /**
     * Builds the last-refresh hint from the cache time of the current-weather entry for loc. The
     * formatted date-time is split on the comma. If the cache time is within one day of now in
     * either direction, the second part is shown; otherwise the first part is shown. For example,
     * an entry cached 3 hours ago gives a diff of 10,800,000 ms, under 86,400,000, so the second
     * part is used.
     */
    private String getRefreshText(String loc) {
        long now = System.currentTimeMillis();
        long cachedTime = OverdueCache.cachedTimestamp(loc, WeatherCacheKey.CACHE_TYPE_CURRENT);
        String dateTimeText = DateTimeUtils.getDateTimeText(TimeZone.getDefault(),
                cachedTime);
        String refreshTimeString;
        String[] timeParts = dateTimeText.split(",");
        // Any other number of comma-separated parts gives an empty hint; if the resource lookup
        // throws, the hint stays null.
        if (timeParts.length == 2) {
            String lastUpDate = timeParts[0];
            String time = timeParts[1];
            refreshTimeString = null;
            long diff = now - cachedTime;
            try {
                if (Math.abs(diff) < DAY_MILLISECONDS) {
                    refreshTimeString = callerContext.getResources().getString(R.string.permanent_notify_refresh_time,
                            time);
                } else {
                    refreshTimeString = callerContext.getResources().getString(R.string.permanent_notify_refresh_time,
                            lastUpDate);
                }
            } catch (Exception ex) {
            }
        } else {
            refreshTimeString = "";
        }
        return refreshTimeString;
    }

    private void bindForecastViews(RemoteViews rv,
                                   TimeZone timeZone,
                                   RDailyForecasts forecast,
                                   int[] ids) {
        if (forecast != null) {
            String dayName = "--";
            // A non-positive epochDate gives no usable date, so the day name stays "--".
            if (forecast.epochDate > 0) {
                dayName = DateTimeUtils.getDayOfWeekName(forecast.epochDate,
                        timeZone);
            }
            rv.setTextViewText(ids[0], dayName);
            // Future days use the day-time icon variant.
            rv.setImageViewResource(ids[1], WeatherIconMapper.getIcon56(forecast.day.icon, true));
            String temperature = TemperatureUtils.formatTemperatureRange(forecast.temperature, "\uff5e");
            rv.setTextViewText(ids[2], temperature);
        } else {
            bindEmptyForecast(rv, ids);
        }
    }

    /**
     * Placeholder for a slot with no forecast: "--" texts and the default icon.
     */
    private void bindEmptyForecast(RemoteViews rv, int[] ids) {
        rv.setTextViewText(ids[0], "--");
        rv.setImageViewResource(ids[1], WeatherIconMapper.getDefaultIcon56());
        rv.setTextViewText(ids[2], "--");
    }

    /**
     * A null city, from start or from an event without a city extra, falls back to CityManager's
     * current city. A missing city, name or key leaves nothing to request, so the notification is
     * removed instead.
     */
    private void onCityChanged(RAccuCity newCity) {
        if (newCity == null) {
            newCity = CityManager.getCurrentCity();
        }
        loading.set(true);
        city = newCity;
        if (city == null || TextUtils.isEmpty(city.localizedName) || TextUtils.isEmpty(city.key)) {
            cancel();
            return;
        }
        requestWeather();
    }

    /**
     * Rebuilds the base notification on every call, so each post starts from a fresh ongoing
     * notification with its tap intent, then attaches the bound views. The big layout is created
     * only from API 16.
     */
    private void showWeather(RAccuCity city, RAccuCurrentWeather curr, RAccuDailyWeather daily, List<RDailyForecasts> forecasts) {
        buildNotification();
        RemoteViews smallContentView = new RemoteViews(callerContext.getPackageName(),
                R.layout.notify_weather_main_layout_small);
        RemoteViews bigContentView = null;
        if (Build.VERSION.SDK_INT >= 16) {
            bigContentView = new RemoteViews(callerContext.getPackageName(),
                    R.layout.notify_weather_main_layout_big);
        }
        bindViews(city, curr, daily, forecasts, smallContentView, bigContentView);

        notification.contentView = smallContentView;
        if (Build.VERSION.SDK_INT >= 16 && (bigContentView != null)) {
            notification.bigContentView = bigContentView;
        }
        postNotification(257, notification);

        // shown lets later non-forced notify-show events return early until cancel clears it.
        shown = true;
        loading.set(false);
    }

    private void bindViews(RAccuCity city, RAccuCurrentWeather current, RAccuDailyWeather dailyWeather,
                           List<RDailyForecasts> forecasts, RemoteViews smallView, RemoteViews bigView) {
        // today is used without a null check here; checkAndShow cancels instead when the daily
        // list is empty or has no today forecast.
        RDailyForecasts today = DateTimeUtils.getDailyForecastOrLast(TimeZone.getDefault(), dailyWeather, System.currentTimeMillis());
        String curr = current.weatherText;
        String currTemp = TemperatureUtils.formatTemperature(current.temp);
        String todayTemp = TemperatureUtils.formatTemperatureRange(today.temperature, "\uff5e");
        int icon = WeatherIconMapper.getIcon56(current.weatherIcon, current.isDayTime);
        // The hint is read from the cache by city key, so it reflects the cached current-weather
        // time, not the moment this method runs.
        String refreshHint = getRefreshText(city.key);

        smallView.setImageViewResource(R.id.notify_logo, icon);
        smallView.setTextViewText(R.id.notify_title, currTemp + " " + curr);
        smallView.setTextViewText(R.id.notify_title_right, todayTemp);
        smallView.setTextViewText(R.id.notify_subtitle, city.localizedName);
        smallView.setTextViewText(R.id.notify_subtitle_right, refreshHint);

        // The big view repeats the small header and adds an expand icon, today's details and the
        // next three days.
        if (Build.VERSION.SDK_INT >= 16 && bigView != null) {
            bigView.setImageViewResource(R.id.notify_orientation_icon,
                    R.mipmap.expand_up);
            bigView.setImageViewResource(R.id.notify_logo, icon);
            bigView.setTextViewText(R.id.notify_title, currTemp + " " + curr);
            bigView.setTextViewText(R.id.notify_title_right, todayTemp);
            bigView.setTextViewText(R.id.notify_subtitle, city.localizedName);
            bigView.setTextViewText(R.id.notify_subtitle_right, refreshHint);
            bindDetails(current, bigView, today);
            bindTomorrowForecasts(city, dailyWeather, forecasts, bigView);
        } else {
            // Without a big view, the small view's orientation icon gets a 1x1 bitmap rather than
            // the expand icon the big view uses.
            smallView.setImageViewBitmap(R.id.notify_orientation_icon,
                    Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        }
    }

    private void bindTomorrowForecasts(RAccuCity city,
                                       RAccuDailyWeather dailyWeather,
                                       List<RDailyForecasts> forecasts,
                                       RemoteViews rv) {
        // Day names are formatted in the city's own time zone, while each forecast is picked in
        // the device's default zone at now plus one, two or three days.
        TimeZone timeZone = TimeZoneUtils.getTimeZoneForCity(city);
        // For example, at 22:00 on day N, now plus 86,400,000 falls at 22:00 on day N+1, and the
        // forecast DateTimeUtils resolves for that instant fills the slot; a null result leaves
        // placeholders.
        RDailyForecasts tomorrow = DateTimeUtils.getDailyForecastAt(TimeZone.getDefault(), dailyWeather, System.currentTimeMillis() + TOMORROW_MILLISECONDS);
        if (tomorrow != null) {
            bindForecastViews(rv, timeZone, tomorrow, tomorrowIds);
        } else {
            bindEmptyForecast(rv, tomorrowIds);
        }
        RDailyForecasts afterTomorrow = DateTimeUtils.getDailyForecastAt(TimeZone.getDefault(), dailyWeather, System.currentTimeMillis() + TOMORROW_MILLISECONDS * 2);
        if (afterTomorrow != null) {
            bindForecastViews(rv, timeZone, afterTomorrow, afterTomorrowIds);

        } else {
            bindEmptyForecast(rv, afterTomorrowIds);
        }

        RDailyForecasts bigDayAfterTomorrow = DateTimeUtils.getDailyForecastAt(TimeZone.getDefault(), dailyWeather, System.currentTimeMillis() + TOMORROW_MILLISECONDS * 3);
        if (bigDayAfterTomorrow != null) {
            bindForecastViews(rv, timeZone, bigDayAfterTomorrow, bigDayAfterTomorrowIds);
        } else {
            bindEmptyForecast(rv, bigDayAfterTomorrowIds);
        }
    }

    private void bindDetails(RAccuCurrentWeather current, RemoteViews bigView, RDailyForecasts today) {
        // rain
        if (today.day != null && today.day.precipitationProbability >= 0) {
            // Reached only with a day part and a probability of at least 0; a value of 40 is shown
            // as 40%.
            String rain = today.day.precipitationProbability + "%";
            bigView.setTextViewText(R.id.notify_rainfall_probability_text, rain);
        } else {
            bigView.setTextViewText(R.id.notify_rainfall_probability_text, "--");
        }

        // uv
        String uv = getUvIndexText(today);
        bigView.setTextViewText(R.id.notify_uv_text, uv);

        // wind
        if (current.wind != null && current.wind.speedValueWrapper != null
                && current.wind.speedValueWrapper.metricValue != null) {
            // Wind is shown as a level name resolved from the metric speed, not as the raw number.
            String wind = callerContext.getResources().getString(WindFormat.getWindLevelRes(current.wind.speedValueWrapper.metricValue.value));
            bigView.setTextViewText(R.id.notify_wind_text, wind);
        } else {
            bigView.setTextViewText(R.id.notify_wind_text, "--");
        }
        // visibility
        if (current.visibilty != null && current.visibilty.metricValue != null) {
            // The metric visibility value gets a km suffix; if either level is null, "--" is
            // shown.
            String kmText = current.visibilty.metricValue.value + "km";
            bigView.setTextViewText(R.id.notify_visibility_text, kmText);
        } else {
            bigView.setTextViewText(R.id.notify_visibility_text, "--");
        }
    }

    /**
     * Reuses one params object across requests. Detail and request code are set once, while
     * location, language and request tag are refreshed on every call, so a new city or locale
     * takes effect. The tag is the current-weather cache key for loc.
     */
    private RAccuCurrParams buildCurrentParams(String loc) {
        if (currentParams == null) {
            currentParams = new RAccuCurrParams();
            currentParams.detail = true;
            currentParams.requestCode = 1;
        }
        currentParams.locationKey = loc;
        currentParams.languageCode = LocaleDefaults.getLocale();
        currentParams.mRequestTag = WeatherCacheKey.cacheKey(loc, WeatherCacheKey.CACHE_TYPE_CURRENT);
        return currentParams;
    }

    /**
     * Same reuse as buildCurrentParams, asking for 10 days, with a tag built from the daily cache
     * type.
     */
    private RAccuDailyParams buildDailyParams(String loc) {
        if (dailyParams == null) {
            dailyParams = new RAccuDailyParams();
            dailyParams.detail = true;
            dailyParams.dayCount = 10;
            dailyParams.requestCode = 1;
        }
        dailyParams.locationKey = loc;
        dailyParams.languageCode = LocaleDefaults.getLocale();
        dailyParams.mRequestTag = WeatherCacheKey.cacheKey(loc, WeatherCacheKey.CACHE_TYPE_DAYLY);
        return dailyParams;
    }

    /**
     * The initialized flag stops a repeated call from registering a second receiver; stop clears
     * it.
     */
    private void registerListener() {
        if (!initialized) {
            initialized = true;
            final List<String> actions = new ArrayList<>();
            actions.add("action_default_city_change");
            actions.add("action_current_city_data_changed");
            actions.add("action_change_temp_unit");
            actions.add("action_change_wind_unit");
            actions.add("action_weather_notify_show");
            eventManager = EventManager.getInstance();
            eventManager.register(new EventManager.ActionReceiver() {

                @Override
                public List<String> getActions() {
                    return actions;
                }

                @Override
                public void onAction(final Intent intent) {
                    // While the notification is disabled, every event is ignored.
                    if (!enabled) {
                        return;
                    }
                    String action = intent.getAction();
                    if ("action_current_city_data_changed".equals(action)) {
                        // A missing extra counts as the default city, so only explicit non-default
                        // updates are skipped.
                        boolean isDefault = intent.getBooleanExtra("is_default_city", true);
                        if (!isDefault) {
                            return;
                        }
                    } else if ("action_weather_notify_show".equals(action)) {
                        boolean force = intent.getBooleanExtra("extras_force_refresh", false);
                        // A notify-show event redraws only when nothing is shown yet or the sender
                        // forces a refresh.
                        if (shown && !force) {
                            return;
                        }
                    }
                    // Posting to the handler runs onCityChanged on the same thread as
                    // handleMessage, so events are processed in order with weather replies.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RAccuCity city = null;
                            // Without a city extra, null is passed, which selects CityManager's
                            // current city.
                            if (intent.hasExtra("city")) {
                                city = intent.getParcelableExtra("city");
                            }
                            onCityChanged(city);
                        }
                    });
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }
            });
        }
    }

    /**
     * Acts only once both replies have arrived, so whichever arrives second triggers the check.
     * Missing current or daily data, empty weather text, or a today forecast lacking a minimum or
     * maximum temperature cancels the notification, because bindViews formats those values
     * directly.
     */
    private void checkAndShow() {
        if (currentLoaded.get() && dailyLoaded.get()) {
            if (currentWeather == null ||
                    dailyWeather == null ||
                    TextUtils.isEmpty(currentWeather.weatherText)) {
                cancel();
                return;
            }

            // An empty daily list has no today to show, so it cancels too.
            if (dailyWeather == null
                    || dailyWeather.dailyForecasts == null
                    || dailyWeather.dailyForecasts.isEmpty()) {
                cancel();
                return;
            } else {
                RDailyForecasts forecast = DateTimeUtils.getDailyForecastOrLast(
                        TimeZone.getDefault(), dailyWeather, System.currentTimeMillis());
                if (forecast == null
                        || forecast.temperature == null
                        || forecast.temperature.maximum == null
                        || forecast.temperature.minimum == null) {
                    cancel();
                    return;
                }
            }

            showWeather(city, currentWeather, dailyWeather, dailyWeather.dailyForecasts);
        }
    }

    /**
     * Clears results and both flags before sending, so checkAndShow waits for this round's two
     * replies. Each request is tried separately: if one throws RemoteException, the other is still
     * sent, but nothing is shown until the failed one's flag is set.
     */
    private void requestWeather() {
        currentWeather = null;
        dailyWeather = null;

        currentLoaded.set(false);
        dailyLoaded.set(false);

        try {
            client.getBinder().requestCurrentWeather(buildCurrentParams(city.key), callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            client.getBinder().requestDailyWeather(buildDailyParams(city.key), callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * When a listener is present, it publishes the notification in place of the notification
     * manager; any exception from either path is ignored.
     */
    @Override
    protected void postNotification(int id, Notification notification) {
        try {
            if (listener != null) {
                listener.post(id, notification);
            } else {
                super.postNotification(id, notification);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null result leaves the field null, as requestWeather cleared it, so checkAndShow then
     * cancels.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                currentLoaded.set(true);
                if (msg.obj != null) {
                    currentWeather = (RAccuCurrentWeather) msg.obj;
                }
                checkAndShow();
                break;
            case 2:
                dailyLoaded.set(true);
                if (msg.obj != null) {
                    dailyWeather = (RAccuDailyWeather) msg.obj;
                }
                checkAndShow();
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the base cancel but routes removal through the listener when one is set. shown is
     * cleared even if cancelling throws, so the next notify-show event redraws.
     */
    @Override
    public void cancel() {
        loading.set(false);
        try {
            if (listener != null) {
                handler.removeCallbacksAndMessages(null);
                listener.cancel(257);
                if (!AppEnv.isMainProcess()) {
                    onCancel();
                }
            } else {
                super.cancel();
            }
        } catch (Exception e) {
        }
        shown = false;
    }

    @Override
    protected void onCancel() {

    }

    public void start() {
        // In the main process, or when disabled, the notification is removed instead of started.
        if (AppEnv.isMainProcess() || !enabled) {
            cancel();
            return;
        }

        if (enabled) {
            registerListener();
            // The city lookup is posted so it runs on the handler thread, and null selects the
            // current city.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCityChanged(null);
                }
            });
        }
    }

    /**
     * Clearing initialized lets a later start register a receiver again.
     */
    public void stop() {
        if (initialized) {
            initialized = false;
            eventManager.unregister();
        }
    }

    /**
     * Lets the owner publish and remove the notification itself; this class always passes id 257.
     */
    public interface NotificationListener {
        void post(int id, Notification notification);

        void cancel(int id);
    }

}
