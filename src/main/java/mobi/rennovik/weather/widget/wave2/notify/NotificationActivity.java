/*
 * Serves as a pass-through screen for notification taps. It reads the launching intent's action,
 * opens the matching screen through MainLauncher, and finishes itself within the same onCreate. An
 * action that matches none of the three branches opens nothing and only finishes.
 */
package mobi.rennovik.weather.widget.wave2.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import base.aidl.RAccuCity;

import mobi.rennovik.weather.widget.wave2.MainLauncher;
import mobi.rennovik.weather.widget.wave2.R;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // Without an intent there is no action to route, so the activity finishes at once.
        if (intent == null) {
            finish();
        } else {
            super.onCreate(savedInstanceState);
            String action = intent.getAction();
            setContentView(R.layout.crash_upload);
            if ("com.qihoo.mm.weather.action.function.MAIN".equals(action)) {
                Intent main = MainLauncher.getMainIntent(this);
                main.putExtra("from", 1);
                startActivity(main);
            } else if ("com.qihoo.mm.weather.action.function.hourly_weather".equals(action)) {
                MainLauncher.showHourlyWeather(this);
            } else if ("com.qihoo.mm.weather.action.function.daily_weather".equals(action)) {
                RAccuCity city = intent.getParcelableExtra("city");
                // A missing epoch_time arrives as 0, and the city is null when no parcelable was
                // attached.
                long epochTime = intent.getLongExtra("epoch_time", 0);
                MainLauncher.showDailyWeather(this, city, epochTime);
            }
            finish();
        }
    }

}
