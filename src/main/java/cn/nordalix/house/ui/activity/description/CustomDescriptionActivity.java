/*
 * Lets the user pick or type a description for a project custom setting and returns it together
 * with the setting ids. pauseTracking loads the setting from the id extra, and its main type
 * chooses the mode. Type 2 lists child settings and returns the tapped one at once. Type 3 lists
 * child settings as categories and then shows the chosen category's values as common issues with
 * editable text. Types 1 and 4 show the setting's own values as common issues. resumeTracking
 * packs the ids and text into the result, and onWindowFocusChanged raises the keyboard in the
 * modes that edit text.
 */
package cn.nordalix.house.ui.activity.description;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseProjCustomSettingService;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;

import java.util.List;

public class CustomDescriptionActivity extends BaseDescriptionActivity {

    /**
     * BizConstant.BASE_CONSTANT marks an absent id: it is the default for both long extras, and a
     * category id equal to it loads no category.
     */
    private long projectCustomSettingId = BizConstant.BASE_CONSTANT;
    private HouseProjCustomSetting projectSetting;
    /**
     * Starts from the category extra and is replaced on each pick; its id is added to the result
     * only when it is non-null.
     */
    private HouseProjCustomSetting categorySetting;

    /**
     * Starts for result with request code 16; pauseTracking reads the same three extra keys, and
     * resumeTracking writes them back.
     */
    public static void start(Activity context, Long projectSettingId, String desc, Long categorySettingId) {
        Intent intent = new Intent(context, CustomDescriptionActivity.class);
        intent.putExtra("DESC", desc);
        intent.putExtra("PROJECT_CUSTOM_SETTING_ID", projectSettingId);
        intent.putExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", categorySettingId);
        context.startActivityForResult(intent, 16);
    }

    @Override
    protected void pauseTracking() {
        // super runs first so the views, buttons and categoryAdapter exist before they are
        // configured here.
        super.pauseTracking();
        descriptionInput.setHint(R.string.building_add_word_or_select_description);
        commonIssueTitle.setText(R.string.building_common_description);
        noCommonIssueHint.setText(R.string.building_no_common_description);
        description = getIntent().getStringExtra("DESC");
        projectCustomSettingId = getIntent().getLongExtra("PROJECT_CUSTOM_SETTING_ID", BizConstant.BASE_CONSTANT);
        long categorySettingIdTemp = getIntent().getLongExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", BizConstant.BASE_CONSTANT);
        if (categorySettingIdTemp != BizConstant.BASE_CONSTANT) {
            categorySetting = HouseProjCustomSettingService.getInstance().loadSetting(categorySettingIdTemp);
        }
        projectSetting = HouseProjCustomSettingService.getInstance().loadSetting(projectCustomSettingId);

        // No mode can be chosen without the project setting, so the screen closes; returning skips
        // all further setup, and onWindowFocusChanged also does nothing while projectSetting is
        // null.
        if (projectSetting == null) {
            Logger.error("启动参数错误");
            finish();
            return;
        }
        // 显示描述内容
        setDescriptionText(description);
        // 处理每种类型的描述
        int mainType = projectSetting.getMain_type();
        switch (mainType) {
            case 2: {
                // 分类模式
                categoryRoot.setVisibility(View.VISIBLE);
                categorySelected.setVisibility(View.GONE);
                descriptionInput.setVisibility(View.GONE);
                commonIssueRoot.setVisibility(View.GONE);
                List<HouseProjCustomSetting> settingList = HouseProjCustomSettingService.getInstance()
                        .queryChildSettings(projectCustomSettingId);
                categoryAdapter.setData(settingList);
                // A tap copies the item's value into the hidden input and confirms at once through
                // resumeTracking, so the returned DESC is exactly that item's value.
                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setDescriptionText(categoryAdapter.getItem(position).getValue());
                        resumeTracking();
                    }
                });
                break;
            }
            case 3: {
                // 分类自定义模式
                categoryRoot.setVisibility(View.VISIBLE);
                List<HouseProjCustomSetting> settingList = HouseProjCustomSettingService.getInstance()
                        .queryChildSettings(projectCustomSettingId);
                categoryAdapter.setData(settingList);
                // With no category from the extras, the list is shown and the input stays disabled
                // until a category is picked.
                if (categorySetting == null) {
                    // 本次编辑没有选择过分类，显示分类选择列表
                    categorySelected.setVisibility(View.GONE);
                    commonIssueRoot.setVisibility(View.GONE);
                    categoryList.setVisibility(View.VISIBLE);
                    categoryAdapter.setSelected(categorySetting);
                } else {
                    // 显示本次编辑所选择的分类
                    showCategorySetting(categorySetting);
                }
                // Tapping the shown category reopens the list and hides the common issues;
                // refreshInputState then finds the label gone and disables the input.
                categorySelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categorySelected.setVisibility(View.GONE);
                        categoryList.setVisibility(View.VISIBLE);
                        commonIssueRoot.setVisibility(View.GONE);
                        refreshInputState(false);
                    }
                });
                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showCategorySetting(categoryAdapter.getItem(position));
                    }
                });
                // 设置描述内容是否可以编辑
                refreshInputState(false);
                break;
            }
            case 1:
            case 4: {
                // 直接显示常用描述
                loadProjectSetting(projectCustomSettingId);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Acts only in type 3 and treats a visible categorySelected as the sign that a category is
     * chosen; defaultValueNull clears the text when the category has changed.
     */
    private void refreshInputState(boolean defaultValueNull) {
        if (projectSetting.getMain_type() == 3) {
            // 分类自定义模式
            if (categorySelected.getVisibility() == View.VISIBLE) {
                // 已选择分类，允许修改描述内容
                descriptionInput.setEnabled(true);
                descriptionInput.setHint(R.string.building_add_word_or_select_description);
                if (defaultValueNull) {
                    setDescriptionText("");
                }
                // An enabled input is also focused and given the keyboard.
                markPageStart();
            } else {
                // 未选择分类，禁止修改描述内容
                descriptionInput.setEnabled(false);
                descriptionInput.setHint(R.string.building_choose_category_and_input_more);
            }
        }
    }

    /**
     * Shows the values stored under the given id as common issues; in type 3 that is the chosen
     * category's id, in types 1 and 4 the project setting's.
     */
    private void loadProjectSetting(Long projectCustomSettingId) {
        commonIssueRoot.setVisibility(View.VISIBLE);
        List<String> values = HouseProjCustomSettingService.getInstance().getValues(projectCustomSettingId);
        showCommonIssues(values);
    }

    private void showCategorySetting(HouseProjCustomSetting setting) {
        // True only when a category was already chosen and the new one has a different id: with
        // category 5 chosen, picking 7 clears the text, picking 5 again keeps it, and a first pick
        // keeps it. When pauseTracking passes the category loaded from the extra, the ids match,
        // so the text passed in survives.
        boolean defaultValueNull = categorySetting != null && !categorySetting.getId().equals(setting.getId());
        categorySetting = setting;
        if (setting != null) {
            categorySelected.setVisibility(View.VISIBLE);
            categorySelected.setText(categorySetting.getValue());
            categoryList.setVisibility(View.GONE);
            commonIssueRoot.setVisibility(View.VISIBLE);
            categoryAdapter.setSelected(categorySetting);
            categoryAdapter.notifyDataSetChanged();
            loadProjectSetting(categorySetting.getId());
            refreshInputState(defaultValueNull);
        }
    }

    @Override
    void reportPageView() {
    }

    @Override
    void resumeTracking() {
        // The project id is always echoed back, but the category id is added only when one is set,
        // so callers must treat its absence as no category.
        Intent intent = new Intent();
        intent.putExtra("PROJECT_CUSTOM_SETTING_ID", projectCustomSettingId);
        if (categorySetting != null) {
            intent.putExtra("CUSTOM_DESCRIPTION_CATEGORY_ID", categorySetting.getId());
        }
        intent.putExtra("DESC", descriptionInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (projectSetting != null) {
            // 对应模板模式不同的操作
            switch (projectSetting.getMain_type()) {
                case 1:
                case 4: {
                    // 直接弹出键盘
                    markPageStart();
                    break;
                }
                case 3: {
                    // 分类自定义, 有分类二级页进入，没有分类则无操作
                    if (categorySetting != null) {
                        markPageStart();
                    }
                    break;
                }
            }
        }
    }
}
