/*
 * Renders a flat list of categories for picking, with each name indented by its depth and coloured
 * by whether it has children. The depth is the size of the category's path key list, and
 * CategoryManager is asked on every bind whether the category has children.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CategoryManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CategorySelectAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    private Context context;

    public CategorySelectAdapter(Context context, List<Category> data) {
        super(R.layout.keyprocedure_item_select_category_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        String categoryName = buildIndent(item) + item.getName();
        helper.setText(R.id.tv_category_name, categoryName);
        // A category with no children gets the primary text colour, and any category with children
        // gets the secondary colour.
        if (CategoryManager.getInstance().hasNoChildren(item.getKey())){
            helper.setTextColor(R.id.tv_category_name,context.getResources().getColor(R.color.primary_text_color));
        }else {
            helper.setTextColor(R.id.tv_category_name,context.getResources().getColor(R.color.theme_secondary_text));
        }
    }


    /**
     * Adds three spaces per path node key, so a category with two keys in its path gets six
     * spaces; an empty path gives no indent.
     */
    private String buildIndent(Category category) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < category.getPathNodeKeys().size(); i++) {
            result.append("   ");
        }
        return result.toString();
    }
}
