package mobi.rennovik.weather.widget.wave2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherLineViewTest {

    /** A view built in code, with or without a style, measures and draws like an inflated one. */
    @Test
    public void viewsBuiltInCodeMeasureAndDraw() {
        Context context = RuntimeEnvironment.getApplication();
        for (WeatherLineView view : new WeatherLineView[]{new WeatherLineView(context), new WeatherLineView(context, null, 0)}) {
            view.setRange(2, 14);
            view.setValues(new float[]{3, 4, 5}, new float[]{12, 13, 14});
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(view.getMeasuredHeight() > view.getMeasuredWidth());
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
