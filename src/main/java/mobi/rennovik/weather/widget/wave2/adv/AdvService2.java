/*
 * Shows a promotional screen for one of three other apps, picked at random among those not
 * installed, throttled by timestamps and a counter kept in SharedPrefs. maybeShowSelfAdv decides
 * whether to run and starts the service through startAdvService. onStartCommand posts message 1 to
 * messageHandler, which checks the packages and opens AdvSelfActivity. The service then stops
 * itself at once.
 */
package mobi.rennovik.weather.widget.wave2.adv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.wave2.App;
import mobi.rennovik.weather.widget.wave2.prefs.SharedPrefs;

public class AdvService2 extends Service {

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that creates the
     * service instance.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // A package that is not installed makes getPackageInfo throw
                    // NameNotFoundException, which leaves its info null.
                    PackageManager manager = App.getAppContext().getPackageManager();
                    PackageInfo bibleInfo = null;
                    PackageInfo niutubeInfo = null;
                    PackageInfo spinnerInfo = null;
                    try {
                        bibleInfo = manager.getPackageInfo("yuku.alkitab.kjv.monster", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        niutubeInfo = manager.getPackageInfo("com.niutube.soccer", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        spinnerInfo = manager.getPackageInfo("com.betty.bettyspinner", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // indices of the promoted apps that are not installed
                    List<Integer> num = new ArrayList<>();
                    if (bibleInfo == null) num.add(0);
                    if (niutubeInfo == null) num.add(1);
                    if (spinnerInfo == null) num.add(2);

                    // If all three packages are installed the list is empty and no activity is
                    // started.
                    if (!num.isEmpty()) {
                        // Math.random() is in [0,1), so the cast floors into 0..size-1; with two
                        // missing apps, 0.7 * 2 = 1.4 gives 1.
                        int r = (int) (Math.random() * num.size());
                        int appIndex = num.get(r);
                        AdvSelfActivity.start(AdvService2.this, appIndex);
                    }
                    // Runs whether or not an activity was started, so each start does one check
                    // and ends.
                    stopSelf();
                    break;
            }
        }
    };

    public static void maybeShowSelfAdv(Context context){
        long now = System.currentTimeMillis();

        long lastSelfAdShowTime = SharedPrefs.getLongPref(context, "last_show_self_adv_service_time", 0);
        // More than 24 hours since the last self ad resets the daily count; a missing timestamp
        // defaults to 0, which always exceeds this.
        if (now - lastSelfAdShowTime > 24 * 3600 * 1000){
            SharedPrefs.putIntPref(context, "self_ad_time", 0);
        }

        boolean pastFirstHour = false;
        // Defaults to now, so with no stored start time the delta is 0 and the one-hour gate stays
        // closed.
        long firstTimeOpen = SharedPrefs.getLongPref(context, "app_started", now);
        long deltaTimefirstTime = Math.abs(now - firstTimeOpen);
        if (deltaTimefirstTime > 60 * 60 * 1000){
            pastFirstHour = true;
        }

        boolean notShowInadvertently = false;
        // Reads the key MyService writes when it launches an interstitial, keeping this screen at
        // least 20 minutes away from one.
        long lastShowDelta = Math.abs(now - SharedPrefs.getLongPref(context, "last_show_adv_service_time", 0));
        if (lastShowDelta > 20 * 60 * 1000){
            notShowInadvertently = true;
        }

        boolean shouldShow = false;
        int adCount = SharedPrefs.getIntPref(context, "self_ad_time", 0);
        // At most four shows per 24-hour window while the count stays below 4.
        if (adCount < 4){
            shouldShow = true;
        }

        boolean sinceLastShowLong = false;
        long delta = Math.abs(now - lastSelfAdShowTime);
        if (delta > 2 * 60 * 60 * 1000){
            sinceLastShowLong = true;
        }

        // All four gates must pass; the timestamp is saved only on a launch, so the 2-hour and
        // 24-hour windows count from the last real show.
        if (pastFirstHour && notShowInadvertently && shouldShow && sinceLastShowLong) {
            startAdvService(context);
            SharedPrefs.putLongPref(context, "last_show_self_adv_service_time", now);
        }
    }

    public static void startAdvService(Context context) {
        Intent intent = new Intent("mobi.rennovik.weather.widget.wave2.ACTION_ADV_SERVICE2");
        intent.setClass(context, AdvService2.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message.obtain(messageHandler, 1).sendToTarget();
        // START_NOT_STICKY: if the process is killed the service is not recreated.
        return START_NOT_STICKY;
    }
}
