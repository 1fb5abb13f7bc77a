/*
 * Shared Robolectric test helpers. startServer launches one AccuWeatherStubServer for the whole
 * JVM and points BaseParams.baseUrl at it. reset nulls the app's static singletons by reflection,
 * and bindCoreService registers a freshly created CoreService's binder so that bindService calls
 * reach it. Tests call reset, startServer and bindCoreService in @Before, and awaitLoadsDone in
 * @After. await drives the main looper until a condition holds or 15 seconds pass, and
 * awaitLoadsDone uses it to check app threads, the Volley queue owned by AccuRequestManager, and
 * the looper. Answer is an AccuWeatherCallback that records the latest result, the error code and
 * a done flag from any callback.
 */
package mobi.rennovik.weather.widget.wave2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import accuweather.AccuWeatherStubServer;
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
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.AccuRequestManager;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.BaseParams;
import mobi.rennovik.weather.widget.wave2.service.CoreService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the API stand-in, waiting on the main looper, and a callback that keeps the last answer. */
public class TestEnv {

    /**
     * Static, so every test in the JVM reaches the same server and port; startServer's class lock
     * guards it.
     */
    private static AccuWeatherStubServer server;

    /** Starts the API stand-in once and points the app's base address at it. */
    public static synchronized AccuWeatherStubServer startServer() {
        if (server == null) {
            // Port 0 lets the server take any free port, and the real address is read back through
            // getBaseUrl.
            server = AccuWeatherStubServer.start(0);
        }
        // This is set on every call, not only the first, so a baseUrl changed by an earlier test
        // is put back.
        BaseParams.baseUrl = server.getBaseUrl();
        return server;
    }

    /**
     * Forgets the app's singletons, which Robolectric keeps from one test to the next while each
     * test gets a new application.
     */
    public static void reset() throws Exception {
        // Each row holds a class name and one of its static fields. Class.forName loads the class
        // here, and a missing class or field throws, failing setUp.
        String[][] singletons = {
                {"mobi.rennovik.weather.widget.wave2.accu.AccuWeatherManager", "instance"},
                {"mobi.rennovik.weather.widget.wave2.utils.CityManager", "instance"},
                {"mobi.rennovik.weather.widget.wave2.event.EventManager", "instance"},
                {"mobi.rennovik.weather.widget.wave2.AccuWeatherLoader", "instance"},
                {"mobi.rennovik.weather.widget.wave2.lib.accuweather.request.AccuRequestManager", "instance"},
                {"mobi.rennovik.weather.widget.wave2.cards.wind.WindSettings", "windType"},
        };
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // The null owner only works for static fields; for an instance field, set would throw.
            field.set(null, null);
        }
    }

    /**
     * Does Android's part of binding CoreService, which Robolectric leaves out: creates the
     * service and hands its binder to whoever binds it.
     */
    public static CoreService bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate before onBind, so the binder comes from a service that is already
        // set up.
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        // onBind receives an intent carrying AppEnv.accuWeatherDataAction, and the binder it
        // returns is what later bindService calls for CoreService receive.
        Intent intent = new Intent(app, CoreService.class).setAction(AppEnv.accuWeatherDataAction);
        // This is registered on the application's shadow under CoreService's component for the
        // rest of the test; TipsActivityTest.serve replaces it with its own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreService.class), service.onBind(intent));
        return service;
    }

    /** Runs the main looper until the condition holds (Volley's replies arrive there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds from now. Each round runs the looper's pending tasks, then
        // sleeps 10 ms so that Volley's and the server's threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // The condition is checked before this assert, so a condition that is already true
            // passes even after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * For the end of each test that loads: runs the main looper until the app's loads are over.
     * Robolectric keeps one main looper for all tests and only empties it between them, so a reply
     * still in flight would run in the next test. Threads are looked at before Volley's queue and
     * the queue before the looper, so work that one hands on to the next is seen.
     */
    public static void awaitLoadsDone() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // All three checks must hold in the same round; if any one is busy, await idles
                // the looper and tries again.
                return !appThreadBusy() && volleyRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /**
     * A thread of this thread's group (the app's and the stand-in's, not the JVM's or the native
     * renderer's) other than this one runs the app's code, is just started, or is a pool's worker
     * that has taken a task.
     */
    private static boolean appThreadBusy() {
        // parentOf is also true for the group itself, so threads directly in this group count as
        // well as those in subgroups.
        ThreadGroup tests = Thread.currentThread().getThreadGroup();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // A thread that has ended reports a null group, which parentOf rejects, so that thread
            // is skipped.
            if (entry.getKey() == Thread.currentThread() || !tests.parentOf(entry.getKey().getThreadGroup())) {
                continue;
            }
            // The whole stack is joined into one string, so the checks below match on any frame.
            String stack = Arrays.toString(entry.getValue());
            // An empty stack counts as busy, which covers a thread that has started but has no
            // frames yet. && binds tighter than ||, so the pool test means inside runWorker but
            // not waiting in getTask, that is, running a task.
            if (entry.getValue().length == 0 || stack.contains("mobi.rennovik.") || stack.contains("base.aidl.")
                    || stack.contains("ThreadPoolExecutor.runWorker") && !stack.contains("ThreadPoolExecutor.getTask")) {
                return true;
            }
        }
        return false;
    }

    /** Requests in the app's Volley queue that are not finished, their replies included. */
    private static int volleyRequests() throws Exception {
        // The null owner reads the static instance. With no manager since the last reset, nothing
        // can be queued, so the count is 0.
        Object manager = read(AccuRequestManager.class, "instance", null);
        if (manager == null) {
            return 0;
        }
        // Reads AccuRequestManager's queue from the instance, then Volley's private
        // mCurrentRequests set, which holds each request from add until it finishes.
        Set<?> current = (Set<?>) read(RequestQueue.class, "mCurrentRequests", read(AccuRequestManager.class, "queue", manager));
        // Volley's RequestQueue locks this same set when it adds or removes a request, so the size
        // read under the lock is consistent.
        synchronized (current) {
            return current.size();
        }
    }

    /**
     * Reflective read of a declared, possibly private, field; the owner is null for static fields.
     */
    private static Object read(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Keeps the last answer of the weather service. */
    public static class Answer extends AccuWeatherCallback.Stub {
        /**
         * volatile because the callbacks can run on a thread other than the test thread that polls
         * these fields.
         */
        public volatile boolean done;
        /**
         * Stays -1 until an answer arrives.
         */
        public volatile int errorCode = -1;
        public volatile Object result;

        /**
         * done is written last, so a volatile read that sees done true also sees that call's
         * result and errorCode.
         */
        private void set(Object result, int errorCode) {
            this.result = result;
            this.errorCode = errorCode;
            this.done = true;
        }

        /**
         * Waits up to TestEnv.await's 15 seconds. done is never cleared, so once an Answer has had
         * one answer, await returns at once.
         */
        public void await() throws Exception {
            TestEnv.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
        }

        /**
         * Every callback goes through set and ignores params, so the fields hold whichever kind of
         * answer came last.
         */
        @Override
        public void onLocationResult(RAccuLocationParams params, List<RAccuCity> cities, int errorCode) {
            set(cities, errorCode);
        }

        @Override
        public void onCurrentWeather(RAccuCurrParams params, RAccuCurrentWeather weather, int errorCode) {
            set(weather, errorCode);
        }

        @Override
        public void onDailyWeather(RAccuDailyParams params, RAccuDailyWeather weather, int errorCode) {
            set(weather, errorCode);
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams params, List<RAccuHourWeather> weather, int errorCode) {
            set(weather, errorCode);
        }

        @Override
        public void onTopCityResult(RAccuTopCityParams params, List<RAccuCity> city, int errorCode) {
            set(city, errorCode);
        }

        @Override
        public void onSearchResult(RAccuSearchParams params, List<RAccuCity> city, int errorCode) {
            set(city, errorCode);
        }

        @Override
        public void onIndices(RAccuIndicesParams params, List<RAccuIndices> indices, int errorCode) {
            set(indices, errorCode);
        }

        @Override
        public void onRadar(RAccuRadarParams params, RAccuRadar radar, int errorCode) {
            set(radar, errorCode);
        }
    }
}
