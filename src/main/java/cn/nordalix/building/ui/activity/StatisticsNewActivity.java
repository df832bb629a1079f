/*
 * Hosts the statistics layout and, as a StatisticsMainFragment.BottomTabBarCallback, shows or
 * hides the link back to the old statistics, reporting each visibility change to GrowingIO.
 */
package cn.nordalix.building.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.building.R;
import cn.nordalix.building.ui.fragment.StatisticsMainFragment;
import cn.nordalix.widget.activity.BaseActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class StatisticsNewActivity extends BaseActivity implements StatisticsMainFragment.BottomTabBarCallback {

    private TextView oldStatisticsView;

    /**
     * Must run in onCreate after setContentView so oldStatisticsView is set before either tab
     * callback uses it. Tapping the link finishes this screen.
     */
    private void pauseTracking() {
        oldStatisticsView = findViewById(R.id.tv_old_statistics);
        oldStatisticsView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to GrowingIO before acting on it.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public void showBottomTabBar() {
        oldStatisticsView.setVisibility(View.VISIBLE);
        // Reports the visibility change to GrowingIO, as in hideBottomTabBar.
        VdsAgent.onSetViewVisibility(oldStatisticsView, View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_statistics_new);

        pauseTracking();
    }

    @Override
    public void hideBottomTabBar() {
        oldStatisticsView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(oldStatisticsView, View.GONE);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

}
