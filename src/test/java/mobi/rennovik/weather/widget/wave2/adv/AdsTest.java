/*
 * Robolectric tests of the ad paths. screenOnWithAppStarted sets app_started to a chosen age,
 * starts CoreService with ACTION_UPDATE_NOTIFICATION, sends a screen-on broadcast, and collects
 * the services started from the adv package. A start 61 minutes ago yields MyService with a loaded
 * interstitial, or AdvService2 when last_show_adv_service_time is 30 minutes old; 59 minutes
 * yields no ad. The notification test starts NotificationAdvService, waits for notification 2 and
 * follows its tap to NotificationAdvActivity.
 */
package mobi.rennovik.weather.widget.wave2.adv;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.rennovik.weather.widget.wave2.R;
import mobi.rennovik.weather.widget.wave2.TestEnv;
import mobi.rennovik.weather.widget.wave2.prefs.SharedPrefs;
import mobi.rennovik.weather.widget.wave2.service.CoreService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads: the refresh's interstitial and self promotion behind their gates, and the notification ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final long MINUTE = 60 * 1000L;
    private Application app;

    @After
    public void tearDown() throws Exception {
        TestEnv.awaitLoadsDone();
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        // The static flag keeps its value from the previous test in the same JVM, so it is cleared
        // before CoreService is created.
        CoreService.running = false;
        TestEnv.bindCoreService();
    }

    /** Starts CoreService, sends a screen-on and returns the ad services it started. */
    private List<Intent> screenOnWithAppStarted(long minutesAgo) {
        SharedPrefs.putLongPref(app, "app_started", System.currentTimeMillis() - minutesAgo * MINUTE);
        Intent start = new Intent(CoreService.ACTION_UPDATE_NOTIFICATION).setClass(app, CoreService.class);
        // The intent delivers ACTION_UPDATE_NOTIFICATION. The started list is cleared next, so
        // only services started because of the screen-on are counted.
        Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1);
        shadowOf(app).clearStartedServices();
        // idle then runs the broadcast's receivers and any work they post to the main looper,
        // before the started services are read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Only services in this test's package count; any other service started by the
            // screen-on is ignored.
            if (intent.getComponent().getClassName().startsWith(AdsTest.class.getPackage().getName())) {
                started.add(intent);
            }
        }
        return started;
    }

    @Test
    public void anHourAfterTheFirstStartTheRefreshShowsTheInterstitial() {
        // 61 minutes is just past the hour gate; 59 minutes in withinTheHourTheRefreshShowsNoAd
        // stays inside it.
        List<Intent> started = screenOnWithAppStarted(61);
        assertEquals(1, started.size());
        assertEquals(MyService.class.getName(), started.get(0).getComponent().getClassName());

        MyService service = Robolectric.buildService(MyService.class, started.get(0)).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // interstitialAd is read through ReflectionHelpers, and isLoaded must be true once the
        // looper has run the load.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(service, "interstitialAd").isLoaded());
    }

    @Test
    public void theSelfPromotionOpensAndItsTapOpensTheStore() {
        // With the last self-promotion 30 minutes ago, the screen-on starts AdvService2 instead of
        // the interstitial's MyService.
        SharedPrefs.putLongPref(app, "last_show_adv_service_time", System.currentTimeMillis() - 30 * MINUTE);
        List<Intent> started = screenOnWithAppStarted(61);
        assertEquals(1, started.size());
        assertEquals(AdvService2.class.getName(), started.get(0).getComponent().getClassName());

        Robolectric.buildService(AdvService2.class, started.get(0)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent self = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvSelfActivity.class.getName(), self.getComponent().getClassName());

        // The content view's first child is the promotion's view, and clicking it should open the
        // store.
        Activity activity = Robolectric.buildActivity(AdvSelfActivity.class, self).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The store link uses the market scheme, and the activity finishes after opening it.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withinTheHourTheRefreshShowsNoAd() {
        assertEquals(0, screenOnWithAppStarted(59).size());
    }

    @Test
    public void notificationAdOpensFullScreenAndCloses() throws Exception {
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 2 is polled with TestEnv.await because the shown code does not make it
        // available as soon as startCommand returns.
        Robolectric.buildService(NotificationAdvService.class).create().startCommand(0, 1);
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(nm).getNotification(2) != null;
            }
        });
        Notification notification = shadowOf(nm).getNotification(2);
        // The expected title is read from NativeAdHolder's current native ad.
        String title = NativeAdHolder.getInstance().getNativeAd().getAdTitle();
        // The RemoteViews are inflated against the application to read the title the notification
        // actually shows.
        TextView shown = notification.contentView.apply(app, null).findViewById(R.id.notify_title);
        assertEquals(title, shown.getText().toString());

        // getSavedIntent gives the intent the PendingIntent wraps, which opens the activity just
        // as a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity activity = Robolectric.buildActivity(NotificationAdvActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
