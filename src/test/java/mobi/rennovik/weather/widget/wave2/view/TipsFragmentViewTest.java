package mobi.rennovik.weather.widget.wave2.view;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mobi.rennovik.weather.widget.wave2.TestEnv;
import mobi.rennovik.weather.widget.wave2.TipsActivityTest;
import mobi.rennovik.weather.widget.wave2.cards.tips.TipsWeatherCardViewTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tips list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TipsFragmentViewTest {

    @After
    public void tearDown() throws Exception {
        TestEnv.awaitLoadsDone();
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.startServer();
        TestEnv.bindCoreService();
    }

    @Test
    public void setDataListsTheSameTipsAsTheTipsScreen() throws Exception {
        String key = TipsActivityTest.LONDON;
        TipsFragmentView view = new TipsFragmentView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setData(TipsWeatherCardViewTest.weather(key));
        List<String> rows = TipsActivityTest.shown(view);

        int[] today = TipsWeatherCardViewTest.today(key);
        assertEquals(7, rows.size());
        assertEquals(TipsActivityTest.shown(TipsActivityTest.open(key, today[1], today[0]).getWindow().getDecorView()), rows);
    }

    @Test
    public void detachingUnbindsAndTheNextSetDataBindsAgain() throws Exception {
        List<?> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        int before = bound.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsFragmentView view = new TipsFragmentView(activity);
        activity.setContentView(view);
        view.setData(TipsWeatherCardViewTest.weather(TipsActivityTest.LONDON));
        assertEquals(7, TipsActivityTest.shown(view).size());
        ((ViewGroup) view.getParent()).removeView(view);
        assertEquals(before, bound.size());

        view.setData(TipsWeatherCardViewTest.weather(TipsActivityTest.LONDON));
        assertEquals(before + 1, bound.size());
    }
}
