/*
 * Edits an issue description and suggests common issues drawn from a check item or, failing that,
 * from a category. pauseTracking reads the text and keys from the intent, builds the suggestion
 * list and passes it to showCommonIssues. Each chip tap is recorded as an analytics event, and
 * confirming returns only the edited text.
 */
package cn.nordalix.house.ui.activity.description;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.nordalix.bizbase.util.AnalyticsHelper;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseCheckItemService;
import cn.nordalix.house.biz.service.CommonIssueService;
import cn.nordalix.widget.statusbar.StatusBarHelper;

import common.base.util.log.Logger;
import framework.service.core.api.locator.ServiceLocator;

import thirdparty.display.core.helper.QuestionType;

import java.util.ArrayList;
import java.util.List;

public class IssueDescriptionActivity extends BaseDescriptionActivity {


    private String categoryKey;
    private String checkItemKey;
    /**
     * Resolved once, when the activity instance is constructed and before onCreate runs.
     */
    private CategoryBaseService categoryService = ServiceLocator.getInstance().getService(CategoryBaseService.class);

    /**
     * Null keys are left out of the intent, so getStringExtra returns null for them and the
     * lookups below skip them; the request code is 15.
     */
    public static void start(Activity context, String desc, String categoryKey, String checkItemKey) {
        Intent intent = new Intent(context, IssueDescriptionActivity.class);
        intent.putExtra("DESC", desc);

        if (categoryKey != null) {
            intent.putExtra("CATEGORY_KEY", categoryKey);
        }

        if (checkItemKey != null) {
            intent.putExtra("CHECK_ITEM_KEY", checkItemKey);
        }

        context.startActivityForResult(intent, 15);
    }

    @Override
    protected void pauseTracking() {
        super.pauseTracking();

        if (getIntent() == null) {
            Logger.error("启动参数错误");
            finish();
            return;
        }
        description = getIntent().getStringExtra("DESC");
        categoryKey = getIntent().getStringExtra("CATEGORY_KEY");
        checkItemKey = getIntent().getStringExtra("CHECK_ITEM_KEY");

        // Calls setText directly, so unlike setDescriptionText the cursor is not moved to the end
        // here.
        descriptionInput.setText(description);
        StatusBarHelper.INSTANCE.setStatusBarColor(this, activityContext.getResources().getColor(R.color.white));
        QuestionType.init(this);

        List<String> issueList = new ArrayList<>();
        // A non-empty check item key takes precedence over the category key; if neither yields an
        // item, the list stays empty and showCommonIssues shows the no-issue hint.
        if (!TextUtils.isEmpty(checkItemKey)) {
            CheckItem checkItem = HouseCheckItemService.getInstance().loadItem(checkItemKey);

            if (checkItem != null) {
                issueList.addAll(CommonIssueService.getInstance().getCheckItemIssues(checkItem));

            }
        } else if (!TextUtils.isEmpty(categoryKey)) {
            Category category = categoryService.loadByKey(categoryKey);
            if (category != null) {
                issueList.addAll(CommonIssueService.getInstance().getCategoryIssues(category));

            }
        }

        showCommonIssues(issueList);

    }

    @Override
    void reportPageView() {
        // The base tap listener calls this once for each issue it appends.
        AnalyticsHelper.INSTANCE.recordEventWithLabel(this, "CREATE_ISSUE_COMMON_ISSUE");
    }

    @Override
    void resumeTracking() {
        // Only DESC goes back; unlike CustomDescriptionActivity, no ids are returned.
        Intent intent = new Intent();
        intent.putExtra("DESC", descriptionInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        markPageStart();
    }
}
