/*
 * Shows a scrolling list of weather tips for one location. The list holds a Dressing row built
 * from the intent's maximum temperature, an optional UV row built from the intent's UV index, and
 * rows for up to five lifestyle indices fetched from a bound weather service. onCreate reads the
 * extras, builds the RecyclerView and its adapter, then binds CoreService. Once connected,
 * requestIndices sends one indices request, and the binder callback runs populateTips or
 * showEmptyState. populateTips refills tipsList, which the adapter reads directly, and then
 * notifies the adapter; tapping the empty view sends the request again.
 */
package mobi.rennovik.weather.widget.wave2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.aidl.AccuWeatherCallback;
import base.aidl.AccuWeatherRequest;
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

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.wave2.accu.AccuTaskRunner;
import mobi.rennovik.weather.widget.wave2.accu.AccuWeather;
import mobi.rennovik.weather.widget.wave2.accu.LocaleDefaults;
import mobi.rennovik.weather.widget.wave2.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.wave2.service.CoreService;
import mobi.rennovik.weather.widget.wave2.utils.DisplayUtils;
import mobi.rennovik.weather.widget.wave2.view.CircleImageView;
import mobi.rennovik.weather.widget.wave2.widget.MainLinearLayoutManager;
import mobi.rennovik.weather.widget.wave2.widget.RoundedColorDrawable;

/**
 * Implements View.OnClickListener only for the back button; the empty view and the list items have
 * their own handling.
 */
public class TipsActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Shared by populateTips and the adapter: it is cleared and refilled in place, so the adapter
     * always reads this same list instance.
     */
    private List<TipsData> tipsList = new ArrayList<>();
    private LayoutInflater inflater;
    private View progressView, emptyView;
    private TextView titleView;

    /**
     * Comes from the "uv_index" extra, defaulting to -1; any negative value leaves the UV row out
     * of the list.
     */
    private int uvIndex;
    private int maxTemp;
    /**
     * Read in onCreate before the service is bound, because requestIndices copies it into every
     * request.
     */
    private String locationKey;

    private ServiceConnection connection;
    /**
     * Stays null until onServiceConnected, and requestIndices shows the empty state while it is
     * null.
     */
    private AccuWeatherRequest weatherService;
    /**
     * Four equal radii of 2dp, converted to pixels in onCreate and shared by every status badge
     * drawable; for example, density 3.0 gives 6px for each corner.
     */
    private float[] cornerRadii;

    /**
     * Both are filled only by readIntentExtras.
     */
    private boolean needSetBackToMain;
    private AccuWeather weatherData;

    /**
     * Only onIndices does any work, since indices are the only request this screen sends; every
     * other callback has an empty body.
     */
    private AccuWeatherCallback callback = new AccuWeatherCallback.Stub() {
        @Override
        public void onCurrentWeather(RAccuCurrParams param, RAccuCurrentWeather weather, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onDailyWeather(RAccuDailyParams param, RAccuDailyWeather weather, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams param, List<RAccuHourWeather> weather, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onIndices(RAccuIndicesParams param, List<RAccuIndices> indices,
                              int statusCode)
                throws RemoteException {
            // The binder callback arrives off the main thread, so view updates are posted through
            // AccuTaskRunner; any Throwable from populating shows the empty view.
            AccuTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A status code of 0 counts as success, and any other code shows the empty
                        // view instead of the list.
                        if (statusCode == 0) {
                            populateTips(indices);
                        } else {
                            showEmptyState();
                        }
                    } catch (Throwable t) {
                        showEmptyState();
                    }
                }
            });
        }

        @Override
        public void onLocationResult(RAccuLocationParams param, List<RAccuCity> city, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onSearchResult(RAccuSearchParams param, List<RAccuCity> city, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onTopCityResult(RAccuTopCityParams param, List<RAccuCity> city, int statusCode)
                throws RemoteException {

        }

        @Override
        public void onRadar(RAccuRadarParams param, RAccuRadar radar, int statusCode)
                throws RemoteException {

        }
    };

    /**
     * Rebuilds the rows in a fixed order: Dressing first, then UV if valid, then the index rows in
     * the order the service returned them, then the footer. For example, valid ids 25 and 40 with
     * a UV index of 5 give five rows: Dressing, UV, Common Cold, Driving, Footer.
     */
    private void populateTips(List<RAccuIndices> indices) {
        emptyView.setVisibility(View.GONE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        tipsList.clear();
        // enhance UV index data, Dressing index
        String dressingName = getResources().getString(R.string.weather_card_view_dressing);
        String dressingDesc = getResources().getString(R.string.tips_dress_desc);
        // When the intent has no "max_temp", maxTemp stays Integer.MIN_VALUE and is still passed
        // here, so the Dressing row is built from that sentinel.
        String dressingStatus = getResources().getString(TipsWeatherCardView.getDressingStatusRes(maxTemp));
        // Puts the resolved status text into the description template's format placeholder.
        dressingDesc = String.format(dressingDesc, dressingStatus);
        TipsData dressingTips = new TipsData(dressingName, dressingDesc, maxTemp, TipsType.Dressing);
        tipsList.add(dressingTips);
        // UV Index
        if (uvIndex >= 0) {
            String uvIndexName = getResources().getString(R.string.weather_card_view_uv_index);
            String uvIndexDesc = getResources().getString(R.string.tips_uv_index_desc);
            int uvIndexResId = TipsWeatherCardView.getUvStatusRes(uvIndex);
            if (uvIndexResId != -1) {
                String uvIndexStatus = getResources().getString(uvIndexResId);
                uvIndexDesc = String.format(uvIndexDesc, uvIndexStatus);
                TipsData uvTipsData = new TipsData(uvIndexName, uvIndexDesc, uvIndex, TipsType.UvIndex);
                // The UV status is resolved here rather than at bind time, so it is stored
                // upper-cased for setStatusText to show.
                uvTipsData.uvIndexStatus = uvIndexStatus.toUpperCase();
                tipsList.add(uvTipsData);
            }
        }
        // A null list throws inside the posted runnable, and its Throwable catch then shows the
        // empty state. Null entries, unlisted ids and entries whose isValide() is false add no
        // row. Two entries with the same listed id each add their own row.
        for (RAccuIndices index : indices) {
            if (index != null) {
                TipsType type = null;
                switch (index.id) {
                    //Outdoor Activity Index
                    case 29:
                        if (index.isValide()) {
                            type = TipsType.OutDoor;
                        }
                        break;

                    //Common Cold Index
                    case 25:
                        if (index.isValide()) {
                            type = TipsType.CommonCold;
                        }
                        break;

                    //Driving Index
                    case 40:
                        if (index.isValide()) {
                            type = TipsType.Driving;
                        }
                        break;

                    //Stargazing Forecast Index
                    case 12:
                        if (index.isValide()) {
                            type = TipsType.StargazingForecast;
                        }
                        break;

                    //Soil Moisture Forecast Index
                    case 34:
                        if (index.isValide()) {
                            type = TipsType.SoilMoistureForecast;
                        }
                        break;

                    default:
                        break;
                }
                if (type != null) {
                    // categoryValue becomes tipsValue, which setStatusText and setBackground later
                    // sort into bands.
                    tipsList.add(new TipsData(index.name, index.text, index.categoryValue, type));
                }
            }
        }

        // add footer
        if (tipsList.size() > 0) {
            tipsList.add(new TipsData("", "", -1, TipsType.Footer));
        }
        // A full refresh, because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * With a null intent both fields keep their defaults.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            needSetBackToMain = getIntent().getBooleanExtra("need_set_back_to_main", false);
            weatherData = intent.getParcelableExtra("etras_weather_data");
        }
    }


    /**
     * The request is sent only from onServiceConnected, so it waits until the binder exists.
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    private void bindCoreService() {
        Intent intent = new Intent(TipsActivity.this, CoreService.class);
        intent.setAction(AppEnv.accuWeatherDataAction);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                weatherService = AccuWeatherRequest.Stub.asInterface(service);
                // Runs on every connection, so each new connection fetches the indices again.
                requestIndices();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Asks for one day of detailed indices in the current locale's language and allows a cached
     * response. The result comes back later through callback.onIndices, not as a return value. A
     * RemoteException from the call shows the empty state right away.
     */
    private void requestIndices() {
        if (weatherService == null) {
            showEmptyState();
        } else {
            RAccuIndicesParams p = new RAccuIndicesParams();
            p.dayCount = 1;
            p.locationKey = locationKey;
            p.detail = true;
            p.mbUseVolleyCache = true;
            p.requestCode = 2;
            p.languageCode = LocaleDefaults.getLocale();
            try {
                weatherService.requestIndices(p, callback);
            } catch (RemoteException e) {
                showEmptyState();
            }
        }
    }

    /**
     * Shows the retry view in place of the list; it is reached on a missing service, a failed
     * call, a nonzero status code or an error while populating.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Only the back button is registered with this listener, and tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * One list row. tipsValue holds the maximum temperature for Dressing, the UV index for UV, or
     * the service's categoryValue for index rows. uvIndexStatus is set only on UV rows, and the
     * footer uses empty strings with -1.
     */
    private static class TipsData {
        TipsType tipsType;
        String tipsName;
        String tipsDesc;

        float tipsValue;
        String uvIndexStatus;

        public TipsData(String name, String desc, float value, TipsType type) {
            tipsName = name;
            tipsDesc = desc;
            tipsValue = value;
            tipsType = type;
        }

        @Override
        public String toString() {
            return "TipsData{" +
                    "tipsType=" + tipsType +
                    ", tipsName='" + tipsName + '\'' +
                    ", tipsDesc='" + tipsDesc + '\'' +
                    ", tipsValue=" + tipsValue +
                    ", uvIndexStatus='" + uvIndexStatus + '\'' +
                    '}';
        }
    }

    /**
     * For footer rows the item is a plain View with none of these ids, so every field is null;
     * bindItem skips footer rows for that reason.
     */
    private static class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, statusView, descView;
        CircleImageView iconView;


        public TipsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tips_name);
            statusView = (TextView) itemView.findViewById(R.id.tips_status);
            descView = (TextView) itemView.findViewById(R.id.tips_desc);
            iconView = (CircleImageView) itemView.findViewById(R.id.tips_icon);
        }
    }

    /**
     * Order matters: the extras are read before bindCoreService, and emptyView is looked up before
     * any service callback can call populateTips or showEmptyState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float density = getResources().getDisplayMetrics().density;
        final float corner = 2 * density;
        cornerRadii = new float[]{corner, corner, corner, corner};
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.tips_layout);
        readIntentExtras(getIntent());
        progressView = findViewById(R.id.progress);
        // The progress view stays visible until populateTips or showEmptyState hides it.
        progressView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new MainLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new RecyclerView.Adapter() {

            // Type 0 marks the footer and type 1 marks a normal row; createTipsViewHolder picks a
            // layout from this value.
            @Override
            public int getItemViewType(int position) {
                TipsData data = tipsList.get(position);
                if (data.tipsType == TipsType.Footer) {
                    return 0;
                } else {
                    return 1;
                }
            }


            // Sorts tipsValue into three bands per type. Stargazing uses at most 1, at most 2,
            // then above; for example, 1.5 gives fair. OutDoor uses at most 1, at most 3, then
            // above; for example, 2.5 gives fair.
            private void setStatusText(TipsViewHolder holder, TipsData data) {
                if (data.tipsType == TipsType.UvIndex) {
                    holder.statusView.setText(data.uvIndexStatus);
                } else if (data.tipsType == TipsType.Dressing) {
                    // The Dressing status is resolved again here from the stored maximum
                    // temperature, using the same helper as populateTips.
                    holder.statusView.setText(TipsWeatherCardView.getDressingStatusRes(data.tipsValue));
                } else if (data.tipsType == TipsType.StargazingForecast) {
                    if (data.tipsValue <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (data.tipsValue > 1 && data.tipsValue <= 2) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else if (data.tipsType == TipsType.OutDoor) {
                    if (data.tipsValue <= 1) {
                        holder.statusView.setText(R.string.tips_poor);
                    } else if (data.tipsValue > 1 && data.tipsValue <= 3) {
                        holder.statusView.setText(R.string.tips_fair);
                    } else {
                        holder.statusView.setText(R.string.tips_good);
                    }
                } else {
                    // This branch covers CommonCold, Driving and SoilMoistureForecast with bands
                    // of at most 2, at most 3, then above. CommonCold gets its own labels, with
                    // low values meaning beneficial and high values meaning at risk; for example,
                    // 3.0 gives neutral for CommonCold and fair for Driving.
                    String status = null;
                    if (data.tipsValue <= 2) { // 0 - 2
                        if (data.tipsType == TipsType.CommonCold) {
                            status = getResources().getString(R.string.tips_beneficial);
                        } else {
                            status = getResources().getString(R.string.tips_poor);
                        }
                    } else if (data.tipsValue > 2 && data.tipsValue <= 3) { // 2 - 3
                        if (data.tipsType == TipsType.CommonCold) {
                            status = getResources().getString(R.string.tips_neutral);
                        } else {
                            status = getResources().getString(R.string.tips_fair);
                        }
                    } else {
                        if (data.tipsType == TipsType.CommonCold) {
                            status = getResources().getString(R.string.tips_at_risk);
                        } else {
                            status = getResources().getString(R.string.tips_good);
                        }
                    }
                    holder.statusView.setText(status.toUpperCase());
                }
            }

            // Gives the status badge one of three fixed colors, with band edges matching
            // setStatusText. CommonCold's colors run the other way from Driving's, so its lowest
            // band gets the color Driving uses for its highest band. A status resource not listed
            // in a case sets no background.
            private void setBackground(TipsViewHolder holder, TipsData data) {
                switch (data.tipsType) {
                    case UvIndex:
                        // The color is picked from the uvIndex field, not from data.tipsValue.
                        int resId = TipsWeatherCardView.getUvStatusRes(uvIndex);
                        if (resId == R.string.tips_uv_medium) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (resId == R.string.tips_fair) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else if (resId == R.string.tips_uv_weakest) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case Dressing:
                        resId = TipsWeatherCardView.getDressingStatusRes(data.tipsValue);
                        switch (resId) {
                            case R.string.tips_dress_comfortable:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                                break;
                            case R.string.tips_dress_cold:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                                break;
                            case R.string.tips_dress_hot:
                                holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                                break;
                        }
                        break;
                    case OutDoor:
                        if (data.tipsValue <= 1) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.tipsValue > 1 && data.tipsValue <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case CommonCold:
                        if (data.tipsValue <= 2) { // 0 - 2
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        } else if (data.tipsValue > 2 && data.tipsValue <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        }
                        break;
                    case Driving:
                    case SoilMoistureForecast:
                        if (data.tipsValue <= 2) { // 0 - 2
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.tipsValue > 2 && data.tipsValue <= 3) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                    case StargazingForecast:
                        if (data.tipsValue <= 1) { // 0 - 1
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF55929));
                        } else if (data.tipsValue > 1 && data.tipsValue <= 2) {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFFF6A623));
                        } else {
                            holder.statusView.setBackgroundDrawable(new RoundedColorDrawable(cornerRadii, 0xFF7ED321));
                        }
                        break;
                }
            }

            @Override
            public int getItemCount() {
                return tipsList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTipsViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((TipsViewHolder) holder, position);
            }


            // Footer rows get no binding, because their holder fields are null. Normal rows get
            // their text, status badge and icon, and the icon's border and shadow both take the
            // type's color.
            public void bindItem(TipsViewHolder holder, int position) {
                TipsData data = tipsList.get(position);
                if (data.tipsType != TipsType.Footer) {
                    holder.nameView.setText(data.tipsName);
                    holder.descView.setText(data.tipsDesc);
                    setStatusText(holder, data);
                    setBackground(holder, data);
                    holder.iconView.setImageResource(data.tipsType.iconRes);
                    holder.iconView.setBorderStyle(Paint.Style.FILL);
                    holder.iconView.setBorderOverlay(false);
                    holder.iconView.setBorderColor(data.tipsType.color);
                    holder.iconView.setShadowColor(data.tipsType.color);
                }
            }

            public TipsViewHolder createTipsViewHolder(ViewGroup parent, int viewType) {
                // the last item will not be shown, it's just for fill space
                TipsViewHolder statusHolder;
                // Normal rows inflate the item layout and size the icon to 40 by 56dp with a 1dp
                // border. The footer is a blank 16dp-high view that takes the full width.
                if (viewType == 1) {
                    View item = inflater.inflate(R.layout.tips_item_view, parent, false);
                    statusHolder = new TipsViewHolder(item);
                    statusHolder.iconView.setBorderWidth(DisplayUtils.dpToPx(TipsActivity.this, 1));
                    statusHolder.iconView.getLayoutParams().width = DisplayUtils.dpToPx(TipsActivity.this, 40);
                    statusHolder.iconView.getLayoutParams().height = DisplayUtils.dpToPx(TipsActivity.this, 56);
                } else {
                    View item = new View(TipsActivity.this);
                    item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(TipsActivity.this, 16)));
                    statusHolder = new TipsViewHolder(item);
                }


                return statusHolder;
            }
        };
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty);
        // Retry: shows progress, hides the empty view and sends the request again; if the service
        // is still null, requestIndices goes straight back to the empty state.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                requestIndices();
            }
        });

        locationKey = getIntent().getStringExtra("locationKey");
        uvIndex = getIntent().getIntExtra("uv_index", -1);
        // Integer.MIN_VALUE is the value used when the extra is missing.
        maxTemp = getIntent().getIntExtra("max_temp", Integer.MIN_VALUE);
        bindCoreService();

        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.weather_card_view_tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection created by bindCoreService in onCreate.
        unbindService(connection);
    }

    /**
     * Each type carries the color used for its icon's border and shadow, and its icon resource.
     * Footer's -1 icon is never used, because footer rows are never bound.
     */
    public enum TipsType {
        Driving(0xFF2196F3, R.mipmap.weather_card_driving_icon),
        Dressing(0xFFF78B8A, R.mipmap.weather_card_dress_icon),
        OutDoor(0xFFEEA500, R.mipmap.weather_card_outdoor_icon),
        UvIndex(0xFFB39CF8, R.mipmap.weather_card_uv_icon),
        CommonCold(0xFFFF846F, R.mipmap.weather_card_cold_icon),
        SoilMoistureForecast(0xFF8FD036, R.mipmap.weather_card_soil_icon),
        StargazingForecast(0xFF6C5BA0, R.mipmap.tips_stargazing),
        Footer(0xFFFFFFFF, -1);

        int color, iconRes;

        TipsType(int color, int iconRes) {
            this.color = color;
            this.iconRes = iconRes;
        }
    }
}
