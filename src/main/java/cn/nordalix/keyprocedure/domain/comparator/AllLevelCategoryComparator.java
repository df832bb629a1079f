package cn.nordalix.keyprocedure.domain.comparator;

import cn.nordalix.bizcore.db.dataobject.common.Category;

import java.util.Comparator;
import java.util.List;

/**
 * Orders categories of several levels in tree order: by their full order ("1.2.3") level by level,
 * a category before its descendants.
 */
public class AllLevelCategoryComparator implements Comparator<Category> {

    @Override
    public int compare(Category lhs, Category rhs) {
        List<Integer> orders1 = lhs.getOrderList();
        List<Integer> orders2 = rhs.getOrderList();
        for (int i = 0; i < orders1.size() && i < orders2.size(); i++) {
            int diff = orders1.get(i) - orders2.get(i);
            if (diff != 0) {
                return diff;
            }
        }
        return orders1.size() - orders2.size();
    }
}
