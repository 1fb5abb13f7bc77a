/*
 * Robolectric tests for TipsActivity. Each test opens the screen with a location key and optional
 * UV and max-temperature extras, waits for rows, and compares them with rows worked out
 * independently. Expected statuses come from BANDS through band, which maps an index id and a
 * category value to a status label and a badge colour. Rows are read by binding each adapter
 * position into a fresh holder and reading the badge colour from RoundedColorDrawable's private
 * paint. Some tests get indices from AccuWeatherStubServer through the real CoreService bound in
 * setUp, while serve replaces that binding with a proxy that answers with a fixed list.
 */
package mobi.rennovik.weather.widget.wave2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Binder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import base.aidl.AccuWeatherCallback;
import base.aidl.AccuWeatherRequest;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import mobi.rennovik.weather.widget.wave2.lib.accuweather.request.params.BaseParams;
import mobi.rennovik.weather.widget.wave2.service.CoreService;
import mobi.rennovik.weather.widget.wave2.widget.RoundedColorDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tips screen: the list it builds from the indices CoreService answers, its bands and its retry. */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    /**
     * A location key the stub server knows; tests also fetch its indices directly to build the
     * expected rows.
     */
    public static final String LONDON = "328328";
    /**
     * ARGB colours in Integer.toHexString form, the same form that shown prints for the badge
     * paint colour.
     */
    static final String RED = "fff55929", ORANGE = "fff6a623", GREEN = "ff7ed321";
    /** Status of category values 1..5 per shown index id: Poor, Fair, Good; Beneficial, Neutral, at Risk. */
    static final String BANDS = "12:PFGGG 29:PFFGG 25:BBNRR 40:PPFGG 34:PPFGG";
    /**
     * The order matches the letters P, F, G, B, N, R in band's lookup string; each entry is the
     * upper-case status text and its colour.
     */
    static final String[] STATUS = {"POOR|" + RED, "FAIR|" + ORANGE, "GOOD|" + GREEN,
            "BENEFICIAL|" + GREEN, "NEUTRAL|" + ORANGE, "AT RISK|" + RED};

    @After
    public void tearDown() throws Exception {
        // Lets this test's replies finish before the shared main looper moves on to the next test.
        TestEnv.awaitLoadsDone();
    }

    @Before
    public void setUp() throws Exception {
        // Reset runs first, so singletons tied to the previous test's application are dropped
        // before the server and service are set up.
        TestEnv.reset();
        TestEnv.startServer();
        TestEnv.bindCoreService();
    }

    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // \A matches only the start of input, so next() returns the whole body as one token;
            // an empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String band(String id, int value) {
        // The leading spaces make the match start at a whole id, so id 2 cannot match inside 12,
        // and the extra space makes at the index of the id's first character in BANDS. Example: id
        // 29 gives at = 9, and value 3 reads charAt(9 + 2 + 3) = charAt(14), which is F, so the
        // status is FAIR in orange.
        int at = (" " + BANDS).indexOf(" " + id + ":");
        // An id that is not in BANDS gives null. Only values 1 to 5 land on letters: value 0 reads
        // the colon, indexOf returns -1 and the array access throws.
        return at < 0 ? null : STATUS["PFGBNR".indexOf(BANDS.charAt(at + id.length() + value))];
    }

    public static TipsActivity open(String key, Integer uv, Integer max) {
        // If uv is null, neither uv_index nor max_temp is put, which gives the case with no UV
        // data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class).putExtra("locationKey", key);
        if (uv != null) {
            intent.putExtra("uv_index", uv).putExtra("max_temp", max);
        }
        // setup() drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
    }

    /** Waits for the list or the empty view, then gives the rows as name|desc|STATUS|badge colour. */
    public static List<String> shown(View root) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        final View empty = root.findViewById(R.id.empty);
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either a row has arrived or the empty view is showing; failed loads end in the
                // second state.
                return list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE;
            }
        });
        // The badge colour is held only in RoundedColorDrawable's private paint field, so it is
        // read by reflection.
        Field paint = RoundedColorDrawable.class.getDeclaredField("paint");
        paint.setAccessible(true);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each position, created and bound off screen, reads every row even
            // if the RecyclerView has laid out only some of them.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            TextView status = (TextView) row.findViewById(R.id.tips_status);
            // Rows without a tips_status view are left out of the result.
            if (status != null) {
                // The status is upper-cased so the check does not depend on display case, and the
                // colour is hex ARGB like RED.
                rows.add(((TextView) row.findViewById(R.id.tips_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tips_desc)).getText()
                        + "|" + status.getText().toString().toUpperCase() + "|" + Integer.toHexString(((Paint) paint.get(status.getBackground())).getColor()));
            }
        }
        return rows;
    }

    /** Stands in for CoreService, answering every indices request with the given list. */
    private static void serve(final List<RAccuIndices> indices) {
        // attachInterface makes queryLocalInterface return the proxy for the descriptor passed
        // below, so an in-process asInterface with that descriptor gets the proxy without a
        // transact.
        Binder binder = new Binder();
        binder.attachInterface((AccuWeatherRequest) Proxy.newProxyInstance(TipsActivityTest.class.getClassLoader(),
                new Class[]{AccuWeatherRequest.class}, new InvocationHandler() {
                    // Every AccuWeatherRequest method is answered the same way: args[0] is taken
                    // as the indices params, args[1] as the callback, and onIndices runs
                    // synchronously with error code 0.
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        ((AccuWeatherCallback) args[1]).onIndices((RAccuIndicesParams) args[0], indices, 0);
                        return null;
                    }
                }), "base.aidl.IAccuWeatherRequest");
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the binding setUp made for CoreService, so screens opened afterwards in this
        // test get the proxy.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
    }

    private static RAccuIndices index(int id, float value, String name) {
        RAccuIndices index = new RAccuIndices();
        index.id = id;
        index.categoryValue = value;
        index.name = name;
        // Every index has the text t, which is why the expected rows in
        // statusBandsAndBadgeColoursPerIndexType read name|t|status.
        index.text = "t";
        return index;
    }

    @Test
    public void listsDressingUvAndTheIndicesTheStandInComputed() throws Exception {
        // Max 30 and UV 4 fall in the HOT and FAIR ranges traced in
        // statusBandsAndBadgeColoursPerIndexType, matching the first two expected rows.
        TipsActivity activity = open(LONDON, 4, 30);
        List<String> rows = shown(activity.getWindow().getDecorView());

        List<String> want = new ArrayList<>(Arrays.asList("Dressing|It feels Hot today; dress for it.|HOT|" + RED,
                "UV index|The UV level today is Fair.|FAIR|" + ORANGE));
        // Expected rows come from the same stub endpoint the app reaches through CoreService; an
        // index whose id is not in BANDS gets null from band and is not expected.
        JSONArray indices = new JSONArray(fetch(BaseParams.baseUrl + "/indices/v1/daily/1day/" + LONDON + "?details=true"));
        for (int i = 0; i < indices.length(); i++) {
            JSONObject index = indices.getJSONObject(i);
            String status = band(index.getString("ID"), index.getInt("CategoryValue"));
            if (status != null) {
                want.add(index.getString("Name") + "|" + index.getString("Text") + "|" + status);
            }
        }
        // Two fixed rows plus five indices from the stub server, so the comparison below covers
        // real index rows and not just the fixed ones.
        assertEquals(7, want.size());
        assertEquals(want, rows);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenUnbindsCoreService() throws Exception {
        // The same list reference is read again after destroy to compare its size.
        List<?> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        int before = bound.size();
        ActivityController<TipsActivity> screen = Robolectric.buildActivity(TipsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class).putExtra("locationKey", LONDON)).setup();
        // Without a uv_index extra there is no UV row, so the Dressing row plus five indices makes
        // 6.
        assertEquals(6, shown(screen.get().getWindow().getDecorView()).size());
        // destroy runs onDestroy; after it, the number of bound connections must be back to its
        // value from before the screen opened.
        screen.destroy();
        assertEquals(before, bound.size());
    }

    @Test
    public void failedRequestShowsTheEmptyViewAndATapAsksAgain() throws Exception {
        // A key the stub server does not know makes the load fail, so no rows appear and the empty
        // view shows.
        TipsActivity unknown = open("no-such-key", 4, 20);
        assertEquals(0, shown(unknown.getWindow().getDecorView()).size());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.empty).getVisibility());

        String base = BaseParams.baseUrl;
        // Nothing is expected to listen on port 1 of the loopback, so this load fails when it
        // connects rather than through the server's answer.
        BaseParams.baseUrl = "http://127.0.0.1:1";
        TipsActivity activity = open(LONDON, 4, 20);
        View root = activity.getWindow().getDecorView();
        // Even with UV data there are no rows when the indices load fails; the Dressing and UV
        // rows are not shown on their own.
        assertEquals(0, shown(root).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        // baseUrl is restored before the tap, so the retry reaches the server.
        BaseParams.baseUrl = base;
        activity.findViewById(R.id.empty).performClick();
        // Checked right after the click, before the looper runs, while the new request is still
        // out.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // Dressing, UV and five index rows.
        assertEquals(7, shown(root).size());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void statusBandsAndBadgeColoursPerIndexType() throws Exception {
        List<RAccuIndices> answer = new ArrayList<>();
        List<String> want = new ArrayList<>();
        // The regex strips the letters to leave only the ids. For each id and each value from 1 to
        // 5, an index named id:value is served and its expected row is built from band.
        for (String id : BANDS.replaceAll(":[A-Z]+", "").split(" ")) {
            for (int value = 1; value <= 5; value++) {
                answer.add(index(Integer.parseInt(id), value, id + ":" + value));
                want.add(id + ":" + value + "|t|" + band(id, value));
            }
        }
        // Two extra entries that must not appear: id 29 with an empty name, and id 26, which has
        // no band; want leaves both out.
        answer.add(index(29, 5, ""));
        answer.add(index(26, 5, "flu"));
        // From here on, every screen opened in this test gets this list, whatever its key.
        serve(answer);

        // max temperature, UV index, dressing status, UV status (none: no UV row)
        Object[][] cases = {{14, 2, "COLD|" + ORANGE, "LOW|" + GREEN}, {15, 3, "COMFORTABLE|" + GREEN, "FAIR|" + ORANGE},
                {27, 5, "COMFORTABLE|" + GREEN, "FAIR|" + ORANGE}, {28, 6, "HOT|" + RED, "HIGH|" + RED},
                {null, null, "COLD|" + ORANGE, null}, {20, -1, "COMFORTABLE|" + GREEN, null}};
        // Each case is max temp, UV, then the expected statuses. 14 gives COLD and 15 COMFORTABLE,
        // 27 gives COMFORTABLE and 28 HOT. UV 2 gives LOW, 3 and 5 give FAIR, and 6 gives HIGH. No
        // extras give COLD with no UV row, and UV -1 with a max also drops the UV row.
        for (Object[] c : cases) {
            List<String> rows = shown(open("k", (Integer) c[1], (Integer) c[0]).getWindow().getDecorView());
            assertTrue(rows.get(0), rows.get(0).startsWith("Dressing|") && rows.get(0).endsWith("|" + c[2]));
            // first is where the index rows start: after Dressing, and also after the UV row when
            // there is one.
            int first = c[3] == null ? 1 : 2;
            assertTrue(rows.get(1), c[3] == null || rows.get(1).endsWith("|" + c[3]));
            assertEquals(want, rows.subList(first, rows.size()));
        }
    }
}
