/*
 * Loads and shows an AdMob interstitial from a background service, then stops once the ad closes
 * or fails to load. startDefault and startAlternate pass ad unit type 0 or 1 to launchIfDue.
 * launchIfDue applies time gates read from SharedPrefs before calling startWithType, which sends
 * the type as the "ad_type" extra. onStartCommand reads that extra and calls loadInterstitial.
 */
package mobi.rennovik.weather.widget.wave2.adv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mobi.rennovik.weather.widget.wave2.prefs.SharedPrefs;

public class MyService extends Service {

    private InterstitialAd interstitialAd;

    private void loadInterstitial(int type){
        // Each start makes a new ad object and overwrites the field, so listeners act on the
        // latest one.
        interstitialAd = new InterstitialAd(this);
        // Type 0 selects the first ad unit; any other value selects the second.
        if (type == 0) {
            interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_0");
        } else {
            interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_1");
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as loading finishes, with no user action.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load ends the service, since no ad will be closed to end it later.
                stopSelf();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                stopSelf();
            }
        });

        // Skips the request if this object is already loading or holds a loaded ad.
        if(!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }



    public static void startDefault(Context context){
        // Goes through the time gates in launchIfDue; startWithType does not check them.
        launchIfDue(context, 0);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent("mobi.rennovik.weather.widget.wave2.adv.ACTION_MY_SERVICE");
        intent.setClass(context, MyService.class);
        intent.putExtra("ad_type", type);
        context.startService(intent);
    }

    public static void startAlternate(Context context){
        launchIfDue(context, 1);
    }

    private static void launchIfDue(Context context, int type){
        long currentTimeMillis = System.currentTimeMillis();
        // Defaults to now, so with no stored start time the one-hour gate fails and nothing
        // launches.
        long firstTimeOpen = SharedPrefs.getLongPref(context, "app_started", currentTimeMillis);
        long deltaTimefirstTime = Math.abs(currentTimeMillis - firstTimeOpen);
        boolean pastFirstHour = false;
        if (deltaTimefirstTime > 60*60*1000){
            pastFirstHour = true;
        }

        boolean notShowInadvertently = false;
        // Shared key with AdvService2; a missing value defaults to 0, which always passes this
        // two-hour gate.
        long lastShowDelta = Math.abs(currentTimeMillis - SharedPrefs.getLongPref(context, "last_show_adv_service_time", 0));
        if (lastShowDelta > 2*60*60*1000){
            notShowInadvertently = true;
        }

        if (pastFirstHour && notShowInadvertently) {
            startWithType(context, type);
            // The timestamp is written on launch, not on display, so a failed load still counts
            // toward the two-hour wait.
            SharedPrefs.putLongPref(context, "last_show_adv_service_time", currentTimeMillis);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra falls back to type 0.
        int type = intent.getIntExtra("ad_type", 0);
        loadInterstitial(type);

        return START_NOT_STICKY;
    }
}
