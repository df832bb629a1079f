/*
 * Opens an issue list for one area, optionally narrowed to a measurement region. start puts the
 * area id and an optional region uuid into the intent. onCreate then calls initToolbar, which
 * loads the Area and, when a uuid is present, the MeasureRegion. showIssueListFragment then sets
 * the title and adds an IssueListFragment for the task held in MeasureTaskContext.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.ui.fragment.IssueListFragment;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IssueListActivity extends LegacyTitleActivity {

    /**
     * Loaded in initToolbar; every later use checks it for null.
     */
    private Area area = null;
    private Category category = null;
    /**
     * Stays null unless the intent carries a non-empty "REGION_UUID".
     */
    private MeasureRegion region = null;

    /**
     * Variant without a region, so the list covers the whole area and the title shows the area's
     * full name.
     */
    public static void start(Context fromActivity, long areaId) {
        Intent i = new Intent(fromActivity, IssueListActivity.class);
        i.putExtra("AREA_ID", areaId);
        fromActivity.startActivity(i);
    }

    public static void start(Context fromActivity, long areaId, String regionUuid) {
        Intent i = new Intent(fromActivity, IssueListActivity.class);
        i.putExtra("AREA_ID", areaId);
        i.putExtra("REGION_UUID", regionUuid);
        fromActivity.startActivity(i);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    private void initToolbar() {
        // Falls back to MeasureDefaults.NO_ID when the extra is absent.
        long areaId = getIntent().getLongExtra("AREA_ID",
                MeasureDefaults.NO_ID);
        area = AreaManager.getInstance().loadArea(areaId);
        // The region is looked up only for a non-empty uuid; otherwise it stays null and the title
        // uses the area name.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("REGION_UUID"))) {
            region = MeasureRegionManager.getInstance().getRegion(getIntent().getStringExtra("REGION_UUID"));
        }
    }

    private void showIssueListFragment() {
        // A region's index text takes priority over the area's full name as the title.
        String title = region != null ? MeasureRegionManager.getInstance().getRegionIndexText(this, region) :
                AreaManager.getInstance().getFullName(area);
        setToolbarTitleText(title);
        // After recreation the fragment manager already holds the tagged fragment, so adding it
        // again would duplicate it; the title is still set before returning.
        if (getSupportFragmentManager().findFragmentByTag(IssueListFragment.class.getSimpleName()) != null) return;
        // Missing area, category or region are passed as null, so the fragment receives null for
        // each missing filter.
        Long areaId = area != null ? area.getId() : null;
        String categoryKey = category != null ? category.getKey() : null;
        String regionUuid = region != null ? region.getUuid() : null;
        // The task is read from MeasureTaskContext, so that context must already hold a task when
        // this screen opens.
        Bundle issueListArgs = IssueListFragment.newInstance(MeasureTaskContext.getInstance().getTask().getId(),
                areaId, categoryKey, regionUuid);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = R.id.fragment_container;
        Fragment issueListFragment = Fragment.instantiate(this,
                IssueListFragment.class.getName(), issueListArgs);
        String tag = IssueListFragment.class.getSimpleName();
        transaction.add(containerId, issueListFragment, tag);
        VdsAgent.onFragmentTransactionAdd(transaction, containerId, issueListFragment, tag, transaction);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to each attached fragment, skipping null entries, so the list
        // fragment receives results for requests it started.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_activity_issue_list);
        // Must run first, because it loads the area and region that showIssueListFragment uses for
        // the title and arguments.
        initToolbar();
        showIssueListFragment();
    }
}
