/*
 * Orders categories ascending by getLastOrder through int subtraction; orders 2 and 7 give -5.
 */
package cn.nordalix.bizcore.sort;

import cn.nordalix.bizcore.db.dataobject.common.Category;

import java.util.Comparator;

public class CategoryComparator implements Comparator<Category> {

    @Override
    public int compare(Category lhs, Category rhs) {
        int order1 = lhs.getLastOrder();
        int order2 = rhs.getLastOrder();
        if (order1 != order2) {
            return order1 - order2;
        }
        return order1 - order2;
    }
}
