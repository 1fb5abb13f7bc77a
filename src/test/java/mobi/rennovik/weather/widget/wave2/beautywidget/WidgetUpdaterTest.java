/*
 * Robolectric tests for the four 4x2 widget providers. setUp creates one widget per provider,
 * which starts BeautyWidgetService. update runs an intent through that service, waits until no
 * thread runs a WidgetUpdater inner class and widget D shows the expected location, then compares
 * seven texts on every widget. Expected values are fetched straight from AccuWeatherStubServer:
 * current conditions and the 10-day forecast for key 328328, with day picking the next two dates.
 * ProviderUpdates makes updates by ComponentName reach the widgets.
 */
package mobi.rennovik.weather.widget.wave2.beautywidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.concurrent.Callable;

import mobi.rennovik.weather.widget.wave2.AppEnterActivity;
import mobi.rennovik.weather.widget.wave2.R;
import mobi.rennovik.weather.widget.wave2.TestEnv;
import mobi.rennovik.weather.widget.wave2.utils.CityStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The four home-screen widgets, filled by BeautyWidgetService from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetUpdaterTest.ProviderUpdates.class)
public class WidgetUpdaterTest {

    /** Does Android's part of updateAppWidget(ComponentName, views): every widget of the provider gets the views. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands the provider to its widget ids and calls the per-id update that the shadow
            // records, so getViewFor sees the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Index i of PROVIDERS, LAYOUTS and ids all refer to the same widget, so the arrays must stay
     * in step.
     */
    private static final Class<?>[] PROVIDERS = {BeautyWidget4x2ProviderA.class, BeautyWidget4x2ProviderB.class,
            BeautyWidget4x2ProviderC.class, BeautyWidget4x2ProviderD.class};
    private static final int[] LAYOUTS = {R.layout.beauty_widget_4x2a, R.layout.beauty_widget_4x2b,
            R.layout.beauty_widget_4x2c, R.layout.beauty_widget_4x2d};
    /**
     * The order matches the expected arrays: location, temperature, description, then the title
     * and temperature of the second and third days.
     */
    private static final int[] TEXTS = {R.id.curr_location_tv, R.id.curr_weather_temp_tv, R.id.curr_weather_desc,
            R.id.second_day_title, R.id.second_day_temp, R.id.third_day_title, R.id.third_day_temp};

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int[] ids = new int[4];

    @After
    public void tearDown() throws Exception {
        TestEnv.awaitLoadsDone();
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        TestEnv.reset();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Cleared before the widgets are created, so the next started service is the one their
        // creation triggers.
        shadowOf(app).clearStartedServices();
        for (int i = 0; i < 4; i++) {
            // PROVIDERS is cast to a raw Class to satisfy createWidget's generic parameter; the
            // unchecked warning is suppressed on setUp.
            ids[i] = widgets.createWidget((Class) PROVIDERS[i], LAYOUTS[i]);
        }
    }

    private static JSONObject fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // A body starting with [ is an array, and only its first object is used.
            return body.startsWith("[") ? new JSONArray(body).getJSONObject(0) : new JSONObject(body);
        }
    }

    private String text(int widget, int id) {
        // Reads the inflated view the shadow keeps for that widget id.
        return ((TextView) widgets.getViewFor(ids[widget]).findViewById(id)).getText().toString();
    }

    private void startService(Intent intent) {
        Robolectric.buildService(BeautyWidgetService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the request through the service, waits for the updater's thread to end, then checks every widget. */
    private void update(Intent intent, final String[] expected) throws Exception {
        startService(intent);
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A frame from any WidgetUpdater inner class (a name after $) on any thread means
                // the updater is still running, so the wait goes on.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(WidgetUpdater.class.getName() + "$")) {
                            return false;
                        }
                    }
                }
                // Widget 3 is checked as the sign that the update has landed; every widget is then
                // asserted below.
                return expected[0].equals(text(3, TEXTS[0]));
            }
        });
        for (int w = 0; w < 4; w++) {
            for (int t = 0; t < TEXTS.length; t++) {
                assertEquals("widget " + w + " text " + t, expected[t], text(w, TEXTS[t]));
            }
        }
    }

    private static String[] day(JSONArray days, long time) throws Exception {
        // Finds the forecast entry whose Date starts with this time's yyyy-MM-dd. The title
        // becomes month/day as MM/dd, and the temperatures are the rounded minimum and maximum,
        // shown as min°/max°.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(time);
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            if (day.getString("Date").startsWith(date)) {
                JSONObject t = day.getJSONObject("Temperature");
                return new String[]{date.substring(5, 7) + "/" + date.substring(8, 10),
                        Math.round(t.getJSONObject("Minimum").getDouble("Value")) + "°/"
                                + Math.round(t.getJSONObject("Maximum").getDouble("Value")) + "°"};
            }
        }
        // If no entry has that date, the test fails with the date as its message.
        throw new AssertionError(date);
    }

    @Test
    public void updateFillsAllFourWidgetsWithTheSavedCitysWeather() throws Exception {
        // The server is started here rather than in setUp, because
        // withNoCityTheWidgetsShowPlaceholdersAndTheirTapOpensTheApp needs none.
        String base = TestEnv.startServer().getBaseUrl();
        // The saved city's display name, London, is what the location text is expected to show.
        CityStore.setCurrentCity(app, "328328", "London");
        JSONObject current = fetch(base + "/currentconditions/v1/328328?details=true");
        JSONArray days = fetch(base + "/forecasts/v1/daily/10day/328328?metric=true").getJSONArray("DailyForecasts");
        long now = System.currentTimeMillis();
        // Adding 86400000 ms, one day, to now gives the second day; adding two days gives the
        // third.
        String[] second = day(days, now + 86400000L);
        String[] third = day(days, now + 2 * 86400000L);
        String[] expected = {"London",
                Math.round(current.getJSONObject("Temperature").getJSONObject("Metric").getDouble("Value")) + "°",
                current.getString("WeatherText"), second[0], second[1], third[0], third[1]};

        // The service start that creating the widgets in setUp triggered.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, BeautyWidgetService.class), refresh.getComponent());
        update(refresh, expected);

        // The refresh view's tap fetches again: the cleared widgets are filled anew.
        Intent tap = tapIntent(R.id.update_view);
        // The refresh view's intent carries ACTION_WIDGET 3, while the container's carries 2.
        assertEquals(3, tap.getIntExtra(WidgetUpdater.ACTION_WIDGET, -1));
        // The location texts are cleared so that update's wait sees the new fill rather than
        // passing on the old text.
        for (int w = 0; w < 4; w++) {
            ((TextView) widgets.getViewFor(ids[w]).findViewById(R.id.curr_location_tv)).setText("");
        }
        update(tap, expected);
    }

    private Intent tapIntent(int viewId) {
        shadowOf(app).clearStartedServices();
        // Clicks the view on widget 0's inflated views, which fires its PendingIntent and records
        // a started service.
        widgets.getViewFor(ids[0]).findViewById(viewId).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, BeautyWidgetService.class), intent.getComponent());
        assertEquals(WidgetUpdater.ACTION_WIDGET, intent.getAction());
        return intent;
    }

    @Test
    public void withNoCityTheWidgetsShowPlaceholdersAndTheirTapOpensTheApp() throws Exception {
        // With no saved city, all seven texts on every widget show --.
        update(shadowOf(app).getNextStartedService(), new String[]{"--", "--", "--", "--", "--", "--", "--"});

        Intent tap = tapIntent(R.id.widget_container);
        assertEquals(2, tap.getIntExtra(WidgetUpdater.ACTION_WIDGET, -1));
        // Handling the container tap starts AppEnterActivity.
        startService(tap);
        assertEquals(new ComponentName(app, AppEnterActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }
}
