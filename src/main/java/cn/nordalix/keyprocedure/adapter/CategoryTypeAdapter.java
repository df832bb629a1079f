/*
 * Shows category names with a type flag view whose two indicators are switched on per category by
 * KeyProCategoryPropertyManager's isFigureProgressTen and isTypeTen checks. It binds the same row
 * layout as CategorySelectAdapter and sets no click handling.
 */
package cn.nordalix.keyprocedure.adapter;

import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager;
import cn.nordalix.keyprocedure.widget.CategoryTypeFlagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CategoryTypeAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {


    public CategoryTypeAdapter(List<Category> data) {
        super(R.layout.keyprocedure_item_select_category_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        CategoryTypeFlagView categoryTypeFlagView = helper.getView(R.id.view_category_type_flag);
        // Both flags are looked up by category key on every bind, so a recycled row always shows
        // the current item's flags.
        categoryTypeFlagView.setFlagVisibility(KeyProCategoryPropertyManager.getInstance().isFigureProgressTen(item.getKey()),
                KeyProCategoryPropertyManager.getInstance().isTypeTen(item.getKey()));
        TextView tvCategoryName = helper.getView(R.id.tv_category_name);
        tvCategoryName.setText(item.getName());
    }
}
