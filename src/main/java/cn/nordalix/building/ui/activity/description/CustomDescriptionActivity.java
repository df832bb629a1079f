/*
 * Edits a description for a project custom setting, and the main type of the setting named in the
 * launch intent picks the screen's mode. Types 1 and 4 offer free text plus the setting's common
 * values. Type 2 shows only a list of child settings, and tapping one returns its value at once.
 * Type 3 first asks for a child category, then enables free text with that category's common
 * values. The chosen category is kept in categorySetting, and reportPageView sends the setting id,
 * category id and text back as the result.
 */
package cn.nordalix.building.ui.activity.description;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CustomSettingHelper;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;

import java.util.List;

public class CustomDescriptionActivity extends BaseDescriptionActivity {

    /**
     * Looked up from PROJECT_CUSTOM_SETTING_ID; null ends the activity during setup.
     */
    private BuildingProjCustomSetting mainSetting;
    /**
     * Seeded from the intent, then replaced by each category picked in type-3 mode.
     */
    private BuildingProjCustomSetting categorySetting;

    private long customSettingId = BizConstant.INVALID_ID;

    @Override
    protected void pauseTracking() {
        super.pauseTracking();
        etIssueDescription.setHint(R.string.building_add_word_or_select_description);
        tvCommonIssueTitle.setText(R.string.building_common_description);
        tvNoCommonIssueHint.setText(R.string.building_no_common_description);

        // Runs after the base pauseTracking, so the views and category adapter exist; the base
        // filled the field from an empty description, and it is refilled below from the intent's
        // value.
        issueDescription = getIntent().getStringExtra("ISSUE_DESCRIPTION");
        customSettingId = getIntent().getLongExtra("PROJECT_CUSTOM_SETTING_ID", BizConstant.INVALID_ID);
        long categorySettingId = getIntent().getLongExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", BizConstant.INVALID_ID);
        // A category is looked up only when the intent carries a valid id.
        if (categorySettingId != BizConstant.INVALID_ID) {
            categorySetting = CustomSettingHelper.getInstance().getSettingById(categorySettingId);
        }

        mainSetting = CustomSettingHelper.getInstance().getSettingById(customSettingId);
        // Without a main setting no mode can be chosen, so the screen finishes.
        if (mainSetting == null) {
            // 参数错误
            Logger.error("启动参数错误");
            this.finish();
            return;
        }

        setDescriptionText(issueDescription);

        switch (mainSetting.getMain_type()) {
            case 1:
            case 4:
                loadCategoryIssues(customSettingId);
                break;
            case 2:
                // Type 2 is list-only: the editor, chosen-category label and common issues are
                // hidden.
                llCategoryRoot.setVisibility(View.VISIBLE);
                tvCategorySelected.setVisibility(View.GONE);
                etIssueDescription.setVisibility(View.GONE);
                llCommonIssueRoot.setVisibility(View.GONE);

                List<BuildingProjCustomSetting> categorySettings = CustomSettingHelper.getInstance().getChildSettings(customSettingId);
                categoryAdapter.setData(categorySettings);

                lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped child's value becomes the text and is returned immediately
                        // through reportPageView.
                        setDescriptionText(categoryAdapter.getItem(position).getValue());
                        CustomDescriptionActivity.this.reportPageView();
                    }
                });
                break;
            case 3:

                llCategoryRoot.setVisibility(View.VISIBLE);

                List<BuildingProjCustomSetting> categorySettings2 = CustomSettingHelper.getInstance().getChildSettings(customSettingId);
                categoryAdapter.setData(categorySettings2);

                // With no category yet, the list is shown and the adapter's selection cleared;
                // otherwise the preselected category is applied as if tapped.
                if (categorySetting == null) {
                    tvCategorySelected.setVisibility(View.GONE);
                    llCommonIssueRoot.setVisibility(View.GONE);
                    lvCategory.setVisibility(View.VISIBLE);
                    categoryAdapter.setSelectedSetting(categorySetting);
                } else {
                    setCategorySetting(categorySetting);
                }

                tvCategorySelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chosen category reopens the list; updateAddButton then
                        // disables the editor because the label is now hidden.
                        tvCategorySelected.setVisibility(View.GONE);
                        lvCategory.setVisibility(View.VISIBLE);
                        llCommonIssueRoot.setVisibility(View.GONE);
                        updateAddButton(false);
                    }
                });
                lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setCategorySetting(categoryAdapter.getItem(position));
                    }
                });
                // Sets the editor state for the initial layout, e.g. disabled while no category is
                // chosen.
                updateAddButton(false);
                break;
            default:
                break;
        }
    }

    private void updateAddButton(boolean checkItemChanged) {
        // Only type 3 gates the editor; other types leave it as it is.
        if (mainSetting.getMain_type() == 3) {
            // A visible label means a category is chosen, so the editor is enabled and the
            // keyboard opened; the text is cleared only when the category actually changed.
            if (tvCategorySelected.getVisibility() == View.VISIBLE) {
                etIssueDescription.setEnabled(true);
                etIssueDescription.setHint(R.string.building_add_word_or_select_description);
                if (checkItemChanged) {
                    setDescriptionText("");
                }
                CustomDescriptionActivity.this.resumeTracking();
            } else {
                etIssueDescription.setEnabled(false);
                etIssueDescription.setHint(R.string.building_choose_category_and_input_more);
            }
        }
    }

    @Override
    void reportPageView() {
        Intent intent = new Intent();
        intent.putExtra("PROJECT_CUSTOM_SETTING_ID", customSettingId);
        // The category id is included only when one was chosen or passed in.
        if (categorySetting != null) {
            intent.putExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", categorySetting.getId());
        }
        intent.putExtra("ISSUE_DESCRIPTION", etIssueDescription.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mainSetting != null) {
            // Opens the keyboard when the editor is usable: types 1 and 4 always, type 3 only
            // after a category is chosen; type 2 has the editor hidden.
            switch (mainSetting.getMain_type()) {
                case 1:
                case 4:
                    CustomDescriptionActivity.this.resumeTracking();
                    break;
                case 3:
                    if (categorySetting != null) {
                        CustomDescriptionActivity.this.resumeTracking();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setCategorySetting(BuildingProjCustomSetting currentCategorySetting) {
        // A change needs a previous category with a different id: going from id 5 to 7 clears the
        // text, while a first pick or the same category again keeps it.
        boolean categoryChanged = categorySetting != null && !categorySetting.getId().equals(currentCategorySetting.getId());
        categorySetting = currentCategorySetting;
        if (categorySetting != null) {
            tvCategorySelected.setVisibility(View.VISIBLE);
            tvCategorySelected.setText(categorySetting.getValue());
            lvCategory.setVisibility(View.GONE);
            llCommonIssueRoot.setVisibility(View.VISIBLE);
            categoryAdapter.setSelectedSetting(categorySetting);
            categoryAdapter.notifyDataSetChanged();
            // The chosen category's id becomes the parent whose values fill the chips.
            loadCategoryIssues(categorySetting.getId());
            updateAddButton(categoryChanged);
        }
    }

    private void loadCategoryIssues(Long parentId) {
        llCommonIssueRoot.setVisibility(View.VISIBLE);
        // Reveals the common-issue section, then shows the values stored under the given parent
        // id.
        showCommonIssues(CustomSettingHelper.getInstance().getValuesByParentId(parentId));
    }
}
