/*
 * A compound view that inflates the task info layout into itself through data binding and fills
 * its category, area and user lines. setTaskInfo resolves the category key to a path name, flags
 * and an icon, and joins the area and user ids into display text through the managers.
 * setTaskInfoById wraps one assigned user id in a list and delegates to setTaskInfo.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.TaskInfoBinding;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.filter.CategoryFlagRenderer;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoView extends LinearLayout {

    private TaskInfoBinding binding;

    public TaskInfoView(Context context) {
        // Delegates with null attributes, so the binding is inflated whichever constructor is
        // used.
        this(context, null);
    }

    public TaskInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout part of this LinearLayout, and the binding holds the
        // views that setTaskInfo fills.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_view_task_info, this, true);
    }

    public void setTaskInfo(String categoryKey, List<Long> areaIds, List<Long> userIds) {
        binding.categoryNameView.setText(CategoryManager.getInstance().getCategoryPathName(categoryKey));
        CategoryFlagRenderer.renderCategoryFlags(binding.categoryNameView, categoryKey);
        CategoryIconHelper.bindCategoryIcon(getContext(), binding.categoryIconView, CategoryManager.getInstance().loadCategory(categoryKey));
        binding.areaNameView.setText(AreaManager.getInstance().joinAreaNames(areaIds));
        binding.userNameView.setText(UserQueryHelper.getInstance().joinUserNames(userIds));
    }

    public void setTaskInfoById(String categoryKey, List<Long> areaIds, Long assignUserId) {
        List<Long> userIds = new ArrayList<>();
        // A null id is still added as an element, so joinUserNames always receives a one-element
        // list.
        userIds.add(assignUserId);
        setTaskInfo(categoryKey, areaIds, userIds);
    }

}
