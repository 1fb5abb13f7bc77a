/*
 * Shows the widget help layout under the base class's toolbar; initActionBar sets the title and
 * action bar background color only when the base class has supplied a non-null actionBar.
 */
package mobi.rennovik.weather.widget.wave2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class WidgetHelpActivity extends ToolbarActivity {
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (actionBar != null) {
            setTitle(getResources().getString(R.string.widget_help));
            setActionBarBackground(new ColorDrawable(getResources().getColor(R.color.activity_actionbar)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_helper_layout);
        initActionBar();
    }
}
