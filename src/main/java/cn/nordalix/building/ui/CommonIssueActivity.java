/*
 * Shows the common issue texts for one check item or category and returns the one the user taps.
 * onCreate reads the keys from the intent, loadIssues fills allIssues and displayedIssues, and
 * initToolbar attaches an adapter that holds displayedIssues itself. The search view filters by
 * narrowing displayedIssues in place. The chosen text goes back as the "COMMON_ISSUE" extra with
 * RESULT_OK.
 */
package cn.nordalix.building.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.building.data.area.IssueDescManager;
import cn.nordalix.building.ui.adapter.CommonIssueAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonIssueActivity extends LegacyTitleActivity {
    private String categoryKey;
    private String checkItemKey;
    private CommonIssueAdapter adapter;
    private Context context;
    /**
     * The adapter is given this exact list, so it must only be cleared and refilled, never
     * reassigned, or the list view stops seeing changes.
     */
    private List<String> displayedIssues = new ArrayList<>();
    /**
     * Full set loaded once per screen; every filter starts again from it, so clearing the search
     * brings all issues back.
     */
    private List<String> allIssues = new ArrayList<>();

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * Keeps issues that contain the key as a case-sensitive substring; a blank key restores the
     * full list. Example: issues "wall crack" and "wall stain" with key "crack" leave only "wall
     * crack", and key "wall" keeps both.
     */
    private void filterIssues(String key) {
        displayedIssues.clear();
        if (StringUtil.isBlank(key)) {
            displayedIssues.addAll(allIssues);
        } else {
            List<String> list = new ArrayList<>();
            for (String issue : allIssues) {
                if (issue.contains(key)) {
                    list.add(issue);
                }
            }
            displayedIssues.addAll(list);
        }
        // A notify is enough because the adapter reads the same list object that was just
        // refilled.
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite the name, this wires the issue list view: the adapter over displayedIssues and the
     * tap handler that returns the result.
     */
    private void initToolbar() {
        ListView lvCommonIssue = findViewById(R.id.lv_common_issue);
        adapter = new CommonIssueAdapter(context, R.layout.building_item_common_issue, displayedIssues);
        lvCommonIssue.setAdapter(adapter);
        lvCommonIssue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no issues the adapter still reports one placeholder row, so a tap on it
                // must not be treated as a choice.
                if (ListUtils.isEmpty(displayedIssues)) {
                    return;
                }
                if (position >= displayedIssues.size()) {
                    return;
                }
                String commonIssue = displayedIssues.get(position);
                Intent intent = new Intent();
                intent.putExtra("COMMON_ISSUE", commonIssue);
                CommonIssueActivity.this.setResult(RESULT_OK, intent);
                CommonIssueActivity.this.finish();
            }
        });
    }

    /**
     * The check item key takes precedence when both keys are present. With neither key, a toast is
     * shown and both lists stay empty, so the adapter shows its placeholder row.
     */
    private void loadIssues() {
        allIssues.clear();
        displayedIssues.clear();
        if (!TextUtils.isEmpty(checkItemKey)) {
            CheckItem checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey);
            allIssues.addAll(IssueDescManager.getInstance().getCommonIssuesByCheckItem(checkItem));
        } else if (!TextUtils.isEmpty(categoryKey)) {
            Category category = CategoryManager.getInstance().loadCategory(categoryKey);
            allIssues.addAll(IssueDescManager.getInstance().getCommonIssuesByCategory(category));
        } else {
            ToastUtil.showToast(this, "没有可选择的常见问题");
        }
        displayedIssues.addAll(allIssues);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_common_issue);
        setToolbarTitleText(getResources().getString(R.string.building_common_issue));
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            categoryKey = intent.getStringExtra("CATEGORY_KEY");
            checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY");
        }
        // Loading before the adapter is built means the list view's first draw already sees the
        // filled list, with no change notice needed.
        loadIssues();
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        // Both submit and every text change run the filter, so the list narrows as the user types.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterIssues(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterIssues(newText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
