/*
 * Builds a two-tab page, by area and by procedure, inside the fragment's own child manager, plus a
 * two-colour link that opens the newer statistics screen. onCreateView inflates the layout and
 * stores the context and child manager before reportPageView, because the tab setup uses both. The
 * link works only when the host activity is MainTabActivity, which supplies the group, team and
 * project ids.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.ui.activity.biz.MainTabActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.StatisticsNewActivity;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.fragment.BaseFragment;

@Deprecated
public class StatisticsSelectBuildingFragment
        extends BaseFragment {

    public static final String TAG = StatisticsSelectBuildingFragment.class.getSimpleName();

    private Context context;
    private FragmentTabHost tabHost;
    private FragmentManager childFragmentManager;

    private View rootView;
    private TextView newStatisticsView;
    private void reportPageView() {
        tabHost = rootView.findViewById(android.R.id.tabhost);
        // Tab content is hosted in R.id.real_tab_content and managed by the child fragment
        // manager, so the tab fragments belong to this fragment.
        tabHost.setup(context, childFragmentManager, R.id.real_tab_content);
        tabHost.getTabWidget().setDividerDrawable(null);
        TabHost.TabSpec spec = tabHost.newTabSpec(StatisticsBuildingFragment.class.getSimpleName())
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context, getString(R.string.keyprocedure_statistics_by_area)));
        tabHost.addTab(spec, StatisticsBuildingFragment.class, null);
        spec = tabHost.newTabSpec(StatisticsProcedureFragment.class.getSimpleName())
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context, getString(R.string.keyprocedure_statistics_process)));
        tabHost.addTab(spec, StatisticsProcedureFragment.class, null);

        newStatisticsView = rootView.findViewById(R.id.tv_new_statistics);
        Spannable span = new SpannableString(getString(R.string.keyprocedure_statistics_new));
        // Characters 0 to 5 take the theme colour and index 7 onward is red, so index 6 keeps the
        // default colour. Span ends are exclusive. The string needs at least 7 characters, or
        // setSpan throws.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_primary)),
                0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                7, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        newStatisticsView.setText(span);
        newStatisticsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity1 = getActivity();
                // Under any other host activity, the tap does nothing.
                if (activity1 instanceof MainTabActivity) {
                    MainTabActivity activity = ((MainTabActivity) activity1);
                    long groupId = activity.getGroupId();
                    long teamId = activity.getTeamId();
                    long projectId = activity.getProjectId();
                    StatisticsNewActivity.start(getContext(), groupId, teamId, projectId);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyprocedure_fragment_statistics_select_building, container, false);
        context = getActivity();
        childFragmentManager = getChildFragmentManager();
        reportPageView();

        return rootView;
    }
}
