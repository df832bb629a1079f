/*
 * Provides the shared screen for editing an issue description: a text field, tappable common-issue
 * chips that append to the text, and a category list. onCreate inflates the layout, binds the
 * views, then calls pauseTracking. pauseTracking wires cancel and done, the chip taps and an empty
 * category adapter. Subclasses override pauseTracking, call super first, then fill the field and
 * chips from their intent. Done hides the keyboard and hands off to the subclass's reportPageView,
 * cancel finishes without a result, and resumeTracking focuses the field and opens the keyboard.
 */
package cn.nordalix.building.ui.activity.description;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;
import cn.nordalix.building.ui.adapter.CustomSettingCategoryAdapter;
import cn.nordalix.widget.activity.BaseActivity;
import cn.nordalix.widget.adapter.FlowTagAdapter;
import cn.nordalix.widget.edittext.ClearableEditText;
import cn.nordalix.widget.gesture.GestureHelper;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import common.base.util.keyboard.KeyboardUtils;

import java.util.Collections;
import java.util.List;

public abstract class BaseDescriptionActivity extends BaseActivity {
    protected TextView tvCancel;
    protected TextView tvDone;
    protected ClearableEditText etIssueDescription;
    protected TextView tvCommonIssueTitle;
    protected TextView tvNoCommonIssueHint;
    protected LinearLayout llCommonIssueRoot;
    protected RecyclerView rcCommonIssue;

    protected LinearLayout llCategoryRoot;
    protected TextView tvCategorySelected;
    protected ListView lvCategory;
    protected CustomSettingCategoryAdapter categoryAdapter;

    /**
     * Starts empty and is replaced by subclasses before they set the field's text.
     */
    protected String issueDescription = "";
    /**
     * Kept in step with the chips by showCommonIssues; tap handling and the adapter read items by
     * position from it.
     */
    protected List<String> commonIssueList = Collections.emptyList();


    /**
     * Called when done is tapped; both implementations set the activity result and finish.
     */
    abstract void reportPageView();

    private void bindViews() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvDone = (TextView) findViewById(R.id.tv_done);
        etIssueDescription = (ClearableEditText) findViewById(R.id.et_issue_description);
        tvCommonIssueTitle = (TextView) findViewById(R.id.tv_common_issue_title);
        tvNoCommonIssueHint = (TextView) findViewById(R.id.tv_no_common_issue_hint);
        rcCommonIssue = (RecyclerView) findViewById(R.id.rc_common_issue);
        llCommonIssueRoot = (LinearLayout) findViewById(R.id.ll_common_issue_root);

        llCategoryRoot = (LinearLayout) findViewById(R.id.ll_category_root);
        tvCategorySelected = (TextView) findViewById(R.id.tv_category_selected);
        lvCategory = (ListView) findViewById(R.id.lv_category);
    }

    protected void setDescriptionText(String description) {
        etIssueDescription.setText(description);
        // Moves the cursor to the end so further typing continues after the existing text.
        etIssueDescription.setSelection(etIssueDescription.getText().length());
    }

    /**
     * Must run after bindViews, since every listener is attached to a view it looks up.
     */
    protected void pauseTracking() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(BaseDescriptionActivity.this, etIssueDescription);
                BaseDescriptionActivity.this.finish();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(BaseDescriptionActivity.this, etIssueDescription);
                BaseDescriptionActivity.this.reportPageView();
            }
        });

        setDescriptionText(issueDescription);

        rcCommonIssue.addOnItemTouchListener(new GestureHelper(
                new GestureHelper.SingleTapListener() {
                    @Override
                    public void onItemSingleTap(View view, int position) {
                        // Taps are ignored while the list is empty.
                        if (!commonIssueList.isEmpty()) {
                            String issueDesc = commonIssueList.get(position);
                            String oldDesc = String.valueOf(etIssueDescription.getText());
                            // Appends the chip's text with a ';' separator when the field already
                            // has text, e.g. "Crack" plus a tap on "Leak" gives "Crack;Leak"; an
                            // empty field simply becomes "Leak".
                            if (!oldDesc.isEmpty()) {
                                String textNew = oldDesc + ";" + issueDesc;
                                setDescriptionText(textNew);
                            } else {
                                setDescriptionText(oldDesc + issueDesc);
                            }
                            etIssueDescription.setSelection(etIssueDescription.getText().length());
                        }
                    }
                }));

        // Created with no data; CustomDescriptionActivity fills it later through setData.
        categoryAdapter = new CustomSettingCategoryAdapter(this, null);
        lvCategory.setAdapter(categoryAdapter);
    }

    protected void resumeTracking() {
        // Posting queues the focus and keyboard request on the field's message queue instead of
        // running it immediately.
        etIssueDescription.post(new Runnable() {
            @Override
            public void run() {
                etIssueDescription.requestFocus();
                KeyboardUtils.showSoftInput(etIssueDescription);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_base_description);

        bindViews();
        // Runs after bindViews so a subclass's overriding pauseTracking can already use every
        // bound view.
        pauseTracking();
    }

    protected void showCommonIssues(List<String> commonIssues) {
        // The list is stored before the adapter is built so taps and getItemText index the same
        // items.
        commonIssueList = commonIssues;
        // An empty list shows the no-common-issue hint in place of the chips.
        if (commonIssues.isEmpty()) {
            tvNoCommonIssueHint.setVisibility(View.VISIBLE);
            rcCommonIssue.setVisibility(View.GONE);
        } else {
            tvNoCommonIssueHint.setVisibility(View.GONE);
            rcCommonIssue.setVisibility(View.VISIBLE);
            FlowTagAdapter flowTagAdapter = new FlowTagAdapter(this, commonIssues) {
                @Override
                public String getItemText(int position) {
                    return commonIssueList.get(position);
                }
            };
            rcCommonIssue.setAdapter(flowTagAdapter);
            ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(this);
            builder.setRowStrategy(1);
            ChipsLayoutManager chipsLayoutManager = builder.build();
            // The spacing decoration is added only once, so repeated calls (as on each category
            // change) don't stack extra gaps; the layout manager is replaced every time.
            if (rcCommonIssue.getItemDecorationCount() == 0) {
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(
                        getResources().getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8),
                        getResources().getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8));
                rcCommonIssue.addItemDecoration(itemDecoration);
            }
            rcCommonIssue.setLayoutManager(chipsLayoutManager);
        }
    }

    /**
     * Returns false, unlike the statistics screen.
     */
    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
