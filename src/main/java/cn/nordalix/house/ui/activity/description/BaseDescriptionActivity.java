/*
 * Provides the shared screen for editing a free-text description. onCreate inflates the layout,
 * binds the views and calls pauseTracking, which wires the cancel and confirm buttons and a tap
 * listener on the common-issue chips. Subclasses override pauseTracking to read their extras and
 * then pass a list to showCommonIssues. Tapping a chip appends that issue to the input and calls
 * reportPageView. Confirm hides the keyboard and calls resumeTracking, where subclasses return the
 * result; markPageStart focuses the input and shows the keyboard.
 */
package cn.nordalix.house.ui.activity.description;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.house.R;
import cn.nordalix.house.ui.adapter.CustomSettingAdapter;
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

    protected ClearableEditText descriptionInput;
    protected TextView commonIssueTitle;
    protected TextView noCommonIssueHint;
    protected RecyclerView commonIssueRecycler;
    protected LinearLayout commonIssueRoot;
    protected LinearLayout categoryRoot;
    protected TextView categorySelected;
    protected ListView categoryList;
    protected CustomSettingAdapter categoryAdapter;

    protected TextView cancelButton;
    protected TextView confirmButton;

    /**
     * Text put into the input by pauseTracking; subclasses overwrite it from their intent extras
     * after calling super.
     */
    protected String description = "";
    /**
     * Starts empty so chip taps before showCommonIssues fall through the guard in the tap
     * listener; showCommonIssues replaces the whole list rather than adding to it.
     */
    protected List<String> commonIssues = Collections.emptyList();

    /**
     * Must run after setContentView, since each lookup searches the inflated
     * house_activity_base_description layout; the other methods dereference these fields without
     * null checks.
     */
    private void bindViews() {
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_done);
        descriptionInput = findViewById(R.id.et_issue_description);
        commonIssueTitle = findViewById(R.id.tv_common_issue_title);
        noCommonIssueHint = findViewById(R.id.tv_no_common_issue_hint);
        commonIssueRecycler = findViewById(R.id.rc_common_issue);
        commonIssueRoot = findViewById(R.id.ll_common_issue_root);
        categoryRoot = findViewById(R.id.ll_category_root);
        categorySelected = findViewById(R.id.tv_category_selected);
        categoryList = findViewById(R.id.lv_category);
    }

    /**
     * Moving the cursor to the end after setting the text makes further typing append rather than
     * insert at the start.
     */
    protected void setDescriptionText(String text) {
        descriptionInput.setText(text);
        descriptionInput.setSelection(descriptionInput.getText().length());
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * Called once from onCreate after bindViews; overrides call super first because this creates
     * categoryAdapter and the listeners that the subclasses then configure.
     */
    protected void pauseTracking() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives Android's default
                // cancelled result.
                KeyboardUtils.hideSoftInput(BaseDescriptionActivity.this, descriptionInput);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(BaseDescriptionActivity.this, descriptionInput);
                // Both subclasses put the typed text into the result and finish inside
                // resumeTracking.
                resumeTracking();
            }
        });

        setDescriptionText(description);

        // The tap position indexes commonIssues, the same list the FlowTagAdapter reads, so taps
        // stay aligned with the chips because showCommonIssues sets both together.
        commonIssueRecycler.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View childView, int position) {
                if (!commonIssues.isEmpty()) {
                    String issue = commonIssues.get(position);
                    String text = String.valueOf(descriptionInput.getText());
                    // Issues are joined with a semicolon: text "a" plus issue "b" gives "a;b",
                    // while an empty input gives just "b".
                    if (!text.isEmpty()) {
                        setDescriptionText(text + ";" + issue);
                    } else {
                        setDescriptionText(text + issue);
                    }

                    descriptionInput.setSelection(descriptionInput.getText().length());

                    // Runs once per appended issue and never on taps while the list is empty.
                    reportPageView();
                }
            }
        }));
        // Created with no data here; CustomDescriptionActivity fills it with setData in its
        // category modes.
        categoryAdapter = new CustomSettingAdapter(this, null);
        categoryList.setAdapter(categoryAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_base_description);
        bindViews();
        // pauseTracking must follow bindViews because it dereferences the bound views straight
        // away.
        pauseTracking();
    }

    /**
     * Invoked by the confirm button and, in CustomDescriptionActivity, by list taps; both
     * implementations set RESULT_OK and finish.
     */
    abstract void resumeTracking();

    abstract void reportPageView();

    /**
     * Posting defers the focus and keyboard request to the view's message queue, so it runs after
     * pending layout rather than during the current call.
     */
    protected void markPageStart() {
        descriptionInput.post(new Runnable() {
            @Override
            public void run() {
                descriptionInput.requestFocus();
                KeyboardUtils.showSoftInput(descriptionInput);
            }
        });
    }

    /**
     * An empty list shows the hint and hides the chips; otherwise every call builds a new adapter
     * and layout manager, so calling again replaces the chips shown before.
     */
    protected void showCommonIssues(List<String> issues) {
        commonIssues = issues;
        if (issues.isEmpty()) {
            noCommonIssueHint.setVisibility(View.VISIBLE);
            commonIssueRecycler.setVisibility(View.GONE);
        } else {
            noCommonIssueHint.setVisibility(View.GONE);
            commonIssueRecycler.setVisibility(View.VISIBLE);

            FlowTagAdapter commonIssueAdapter = new FlowTagAdapter(BaseDescriptionActivity.this, commonIssues) {
                @Override
                public String getItemText(int position) {
                    return commonIssues.get(position);
                }
            };
            ChipsLayoutManager.Builder bb = ChipsLayoutManager.newBuilder(this);
            bb.setRowStrategy(1);
            ChipsLayoutManager cl = bb.build();

            // the list can be shown repeatedly, so the spacing is only added once
            if (commonIssueRecycler.getItemDecorationCount() == 0) {
                commonIssueRecycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8), getResources().getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_8)));
            }
            commonIssueRecycler.setAdapter(commonIssueAdapter);
            commonIssueRecycler.setLayoutManager(cl);
        }
    }
}
