/*
 * Base for measure zone screens: it hands touch events straight to the window's dispatch, and it
 * reports statistics as enabled.
 */
package cn.nordalix.measure.ui.activity.biz.zone;

import android.view.MotionEvent;

import cn.nordalix.widget.activity.LegacyTitleActivity;

public class MeasureZoneBaseActivity extends LegacyTitleActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return getWindow().superDispatchTouchEvent(event);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
