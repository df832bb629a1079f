/*
 * Shows issue statistics for one project task as a drill-down through category levels, held in a
 * child fragment container with a breadcrumb bar and a begin/end date range. onCreateView reads
 * the project and task ids from the arguments and, once both are present, initTimePickers wires
 * the date dialogs, registers the back stack listener that adds crumbs, and pushes the level-1
 * StatisticsIssueBreadCrumbFragment. Picking a non-end category pushes a deeper level through
 * pushCategoryLevel, the other selection callback opens StatisticsIssueListActivity, and removing
 * crumbs pops the child back stack. Confirming either date returns to the root level and reloads
 * it with the new range.
 */
package cn.nordalix.building.ui.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager.BackStackEntry;
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;
import androidx.fragment.app.FragmentTransaction;

import common.base.constant.BizConstant;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.building.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.crumbview.BreadCrumbCustomView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class StatisticsIssueFragment extends BaseFragment {

    private Long teamId = 0L;
    private Long projectId;
    private Long taskId;
    private int categoryCls;
    private String taskName;

    /**
     * Range passed to every level and to the issue list; 0 until a date is confirmed, then begin
     * is snapped to the start of its day and end to the end of its day.
     */
    private Long beginTime = 0L;
    private Long endTime = 0L;

    private TextView beginTimeView;
    private TextView endTimeView;

    /**
     * Depth of the level on screen: the root is 1 and each drill-down sets it to the pushed level.
     */
    private long currentLevel = 1L;
    /**
     * The level-1 fragment, the only one reloaded when the range changes, after the stack has been
     * reset to it.
     */
    private StatisticsIssueBreadCrumbFragment breadCrumbFragment = null;

    private View rootView;

    /**
     * Created once and kept so that re-registration can remove this same instance first.
     */
    private OnBackStackChangedListener crumbStackListener = null;

    private void initTimePickers() {
        // getPageName must run before markPageStart, because markPageStart commits the root
        // transaction synchronously and the crumb listener must already be registered for the root
        // crumb to be added.
        getPageName();
        markPageStart();
        // begin time
        final StatisticTimeDialogFragment startDialog = new StatisticTimeDialogFragment();
        // end time
        final StatisticTimeDialogFragment endDialog = new StatisticTimeDialogFragment();

        beginTimeView = (TextView) (rootView.findViewById(R.id.tv_begin_on));
        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Preselects the stored begin time so reopening shows the last choice.
                startDialog.setSelectedTime(beginTime);
                // The dialog goes through the activity's platform FragmentManager, not the child
                // manager, so it never enters the crumb back stack.
                FragmentManager fm = getActivity().getFragmentManager();
                startDialog.show(fm, "statistic_time_begin");
                VdsAgent.showDialogFragment(startDialog, fm, "statistic_time_begin");
            }
        });

        startDialog.setListener(new StatisticTimeDialogFragment.TimeSelectListener() {
            @Override
            public void onConfirm() {
                beginTime = startDialog.getSelectedTime();
                // Snapped to the start of the day so the whole begin day is counted.
                beginTime = DateUtil.getStartOfDayMillis(beginTime);
                beginTimeView.setText(DateUtil.formatDate(beginTime));
                // Blocks end dates earlier than the chosen begin in the end dialog.
                endDialog.setMinDate(beginTime);
                // Reloads with the new range; reportPageView first drops any drilled-down levels.
                reportPageView();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });

        endTimeView = (TextView) (rootView.findViewById(R.id.tv_end_on));
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                endDialog.setSelectedTime(endTime);
                FragmentManager fm = getActivity().getFragmentManager();
                endDialog.show(fm, "statistic_time_end");
                VdsAgent.showDialogFragment(endDialog, fm, "statistic_time_end");
            }
        });

        endDialog.setListener(new StatisticTimeDialogFragment.TimeSelectListener() {
            @Override
            public void onConfirm() {
                endTime = endDialog.getSelectedTime();
                endTime = DateUtil.getEndOfDayMillis(endTime);
                endTimeView.setText(DateUtil.formatDate(endTime));
                // Mirror of the begin side: begin dates later than the chosen end are blocked.
                startDialog.setMaxDate(endTime);
                reportPageView();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Returns to the root level and reloads its statistics. Deeper levels are discarded, not
     * reloaded, since each was created with the range in force when it was pushed.
     */
    private void reportPageView() {
        resetCrumbs(rootView);

        if (breadCrumbFragment != null) {
            breadCrumbFragment.loadStatistics(beginTime, endTime);
        }
    }

    // Adds a crumb to the crumb view for every new back stack entry
    private void getPageName() {
        if (crumbStackListener == null) {
            final BreadCrumbCustomView crumbView = (BreadCrumbCustomView) rootView.findViewById(R.id.crumb_view);
            crumbStackListener = new OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // Adds at most one crumb per change, for the first entry that has none: with 2
                    // crumbs and 3 entries it labels entry 2. When the stack shrinks nothing is
                    // done here.
                    int count = getChildFragmentManager().getBackStackEntryCount();
                    if (crumbView.getItemCount() < count) {
                        // An entry with no title gets an empty label, as the root entry does.
                        String name = "";
                        BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(crumbView.getItemCount());
                        CharSequence breadText = entry.getBreadCrumbTitle();
                        if (breadText != null) {
                            name = breadText.toString();
                        }
                        crumbView.addCrumb(name);
                    }
                }
            };
        }

        // Removing before adding keeps the listener registered once even if this runs again.
        getChildFragmentManager().removeOnBackStackChangedListener(crumbStackListener);
        getChildFragmentManager().addOnBackStackChangedListener(crumbStackListener);
    }

    private void markPageStart() {
        final BreadCrumbCustomView crumbView = (BreadCrumbCustomView) rootView.findViewById(R.id.crumb_view);
        crumbView.setStakeChangeListener(new BreadCrumbCustomView.StakeChangeListener() {
            @Override
            public void onCrumbsUpdated() {
                // The bar is hidden while only the root crumb exists and appears once the user has
                // drilled down.
                if (crumbView.getItemCount() > 1) {
                    crumbView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(crumbView, View.VISIBLE);
                } else {
                    crumbView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(crumbView, View.GONE);
                }
            }

            @Override
            public void onCrumbRangeRemoved(int positionStart, int itemCount) {
                // Pops every entry above the one at positionStart (flags 0 keep that entry) and
                // lowers the level by the count removed, e.g. level 4 with 2 removed becomes 2.
                BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(positionStart);
                getChildFragmentManager().popBackStack(entry.getId(), 0);
                currentLevel -= itemCount;
            }

            @Override
            public void onCrumbRemoved(int position) {
                // Pops only the top entry and takes the removed crumb's position as the new level.
                getChildFragmentManager().popBackStack();
                currentLevel = position;
            }
        });

        currentLevel = 1;
        // Root level: no category, no parent key, and the range as it stands now.
        breadCrumbFragment = StatisticsIssueBreadCrumbFragment.Companion.newInstance(1L, null, projectId, null, taskId, teamId, beginTime, endTime);
        breadCrumbFragment.setDealDataListener(new StatisticsIssueBreadCrumbFragment.DealDataListener() {
            @Override
            public void onCategorySelectedAtLevel(StatisticsTaskIssueByCategory category, long level) {
                // End categories have no sub-level, so only others push a fragment, one level
                // below the reporting one: a pick at level 1 pushes level 2.
                if (null != category && !category.isIs_end()) {
                    pushCategoryLevel(category, level + 1);
                }
            }

            @Override
            public void onCategorySelected(StatisticsTaskIssueByCategory category) {
                // Opens the issue list filtered by the category key and the current range.
                StatisticsIssueListActivity.startWithCategory(getActivity(), taskName, projectId, taskId, 0, category.getKey(), teamId, beginTime, endTime, categoryCls);
            }
        });

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setBreadCrumbTitle((CharSequence) "");
        fragmentTransaction.replace(R.id.frg_container, breadCrumbFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.frg_container, breadCrumbFragment, fragmentTransaction);
        // The root is on the back stack too, so stack count matches crumb count and resetCrumbs
        // can pop back to entry 0.
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the commit now, so the listener fires and the root crumb exists before this method
        // returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so arguments are read and pickers wired only on
        // the first call; later calls return the same view.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.building_fragment_statistics_issue, container, false);
            Bundle my = getArguments();
            // -1 marks a missing id; without a project or task id only a toast is shown and no
            // pickers or statistics are set up.
            projectId = my.getLong("PROJECT_ID", -1);
            if (projectId.equals(-1L)) {
                ToastUtil.showToast(getActivity(), "获取项目ID失败");
                return rootView;
            }

            taskId = my.getLong("TASK_ID", -1);
            if (taskId.equals(-1L)) {
                ToastUtil.showToast(getActivity(), "获取任务ID失败");
                return rootView;
            }

            taskName = my.getString("NAME");
            // Falls back to the shared default class when the argument is absent.
            categoryCls = my.getInt("CATEGORY_CLS", BizConstant.defaultCategoryCls);

            initTimePickers();
        }

        return rootView;
    }

    /**
     * Sets the level to 1 and, only when more than the root entry exists, pops back to entry 0
     * (kept, as flags are 0) and clears the crumb view. Since popBackStack runs later, the
     * listener then finds one entry and zero crumbs and re-adds the root crumb.
     */
    private void resetCrumbs(View rootView) {
        this.currentLevel = 1;
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
            // popBackStack throws IllegalStateException once the manager has saved its state; the
            // stack and crumbs are then left as they were.
            try {
                getChildFragmentManager().popBackStack(entry.getId(), 0);
                ((BreadCrumbCustomView) rootView.findViewById(R.id.crumb_view)).clearCrumbs();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pushes a fragment for the category at the given level, keyed by the category's key and using
     * the range in force now; a null category changes nothing.
     */
    private void pushCategoryLevel(final StatisticsTaskIssueByCategory categoryItem, long level) {
        if (categoryItem == null) {
            return;
        }

        this.currentLevel = level;
        StatisticsIssueBreadCrumbFragment crumbFragment = StatisticsIssueBreadCrumbFragment.Companion.newInstance(level, categoryItem, projectId, categoryItem.getKey(), taskId, teamId, beginTime, endTime);
        crumbFragment.setDealDataListener(new StatisticsIssueBreadCrumbFragment.DealDataListener() {
            @Override
            public void onCategorySelectedAtLevel(StatisticsTaskIssueByCategory category, long level) {
                // Same rule as at the root: only non-end categories drill further.
                if (null != category && !category.isIs_end()) {
                    pushCategoryLevel(category, level + 1);
                }
            }

            @Override
            public void onCategorySelected(StatisticsTaskIssueByCategory category) {
                StatisticsIssueListActivity.startWithCategory(getActivity(), taskName, projectId, taskId, 0, category.getKey(), teamId, beginTime, endTime, categoryCls);
            }
        });

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The category name becomes the breadcrumb title, which the back stack listener copies
        // into the new crumb.
        fragmentTransaction.setBreadCrumbTitle((CharSequence) categoryItem.getName());
        fragmentTransaction.replace(R.id.frg_container, crumbFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.frg_container, crumbFragment, fragmentTransaction);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commitAllowingStateLoss();
        // Synchronous, so the crumb is added before this returns.
        getChildFragmentManager().executePendingTransactions();
    }
}
