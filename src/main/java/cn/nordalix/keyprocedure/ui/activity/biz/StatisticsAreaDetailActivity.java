/*
 * Shows the statistics of one category in a tab host that holds a single progress tab. start
 * passes the category key and name. onCreate reads them in initToolbar, titles the toolbar with
 * the name, and then setupTabs builds the StatisticsProgressFragment tab, handing it the category
 * key through its argument bundle.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.ui.fragement.StatisticsProgressFragment;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;

public class StatisticsAreaDetailActivity extends LegacyTitleActivity {

    private FragmentTabHost tabHost;
    private FragmentManager fragmentManager;
    private Context context;

    private Long projectId;
    private String categoryKey;
    private String categoryName;

    public static void start(Context context, String categoryKey, String categoryName) {
        Intent intent = new Intent(context, StatisticsAreaDetailActivity.class);
        intent.putExtra("CATEGORY_KEY", categoryKey);
        intent.putExtra("CATEGORY_NAME", categoryName);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_statistics_area_detail);

        context = this;
        fragmentManager = getSupportFragmentManager();

        // Must run before the title is set, because it is what fills categoryName from the intent.
        initToolbar();
        setToolbarTitleText(categoryName);
        setupTabs();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    private void initToolbar() {
        // Falls back to KeyProcedureConfig.DEFAULT_ID when the intent carries no project id.
        projectId = getIntent().getLongExtra("PROJECT_ID", KeyProcedureConfig.DEFAULT_ID);
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
    }

    private void setupTabs() {
        setTransparentToolbar();
        tabHost = findViewById(android.R.id.tabhost);
        // setup has to come before addTab; each tab's fragment is placed in the real_tab_content
        // container.
        tabHost.setup(context, fragmentManager, R.id.real_tab_content);

        Bundle bundle = new Bundle();

        bundle.putString("CATEGORY_KEY", categoryKey);
        String progressTitle = getString(R.string.keyprocedure_process);
        // The fragment's simple class name serves as the tab's tag.
        TabHost.TabSpec progressSpec = tabHost.newTabSpec(StatisticsProgressFragment.class.getSimpleName())
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context, progressTitle));
        tabHost.addTab(progressSpec, StatisticsProgressFragment.class, bundle);
    }
}
