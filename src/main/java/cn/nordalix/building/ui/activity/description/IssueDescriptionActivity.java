/*
 * Edits an issue description, offering common issues drawn from the check item or category named
 * in the launch intent. pauseTracking reads the existing description and keys, then fills the
 * chips, and reportPageView returns only the edited text.
 */
package cn.nordalix.building.ui.activity.description;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.building.data.area.IssueDescManager;

import common.base.util.log.Logger;

import java.util.ArrayList;

public class IssueDescriptionActivity extends BaseDescriptionActivity {

    private String categoryKey;
    private String checkItemKey;

    @Override
    void reportPageView() {
        Intent intent = new Intent();
        intent.putExtra("ISSUE_DESCRIPTION", etIssueDescription.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opens the keyboard on every window focus change.
        IssueDescriptionActivity.this.resumeTracking();
    }

    @Override
    protected void pauseTracking() {
        super.pauseTracking();
        // Without an intent there is nothing to load, so the screen closes.
        if (getIntent() == null) {
            // 参数错误
            Logger.error("启动参数错误");
            this.finish();
            return;
        }
        issueDescription = getIntent().getStringExtra("ISSUE_DESCRIPTION");
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        checkItemKey = getIntent().getStringExtra("CHECK_ITEM_KEY");

        etIssueDescription.setText(issueDescription);

        ArrayList<String> commonIssues = new ArrayList<>();
        // The check item key takes priority, and the category key is used only when no check item
        // key is given; if neither resolves to a stored object, the list stays empty and the
        // no-common-issue hint shows.
        if (!TextUtils.isEmpty(checkItemKey)) {
            CheckItem checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey);
            if (checkItem != null) {
                commonIssues.addAll(IssueDescManager.getInstance().getCommonIssuesByCheckItem(checkItem));
            }
        } else if (!TextUtils.isEmpty(categoryKey)) {
            Category category = CategoryManager.getInstance().loadCategory(categoryKey);
            if (category != null) {
                commonIssues.addAll(IssueDescManager.getInstance().getCommonIssuesByCategory(category));
            }
        }
        showCommonIssues(commonIssues);
    }
}
