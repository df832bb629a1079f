/*
 * Orders check items ascending by getLastOrder through int subtraction; orders 2 and 7 give -5.
 */
package cn.nordalix.bizcore.sort;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;

import java.util.Comparator;

public class CheckItemComparator implements Comparator<CheckItem> {
    @Override
    public int compare(CheckItem cc1, CheckItem cc2) {
        int order1 = cc1.getLastOrder();
        int order2 = cc2.getLastOrder();
        if (order1 != order2) {
            return order1 - order2;
        }
        return order1 - order2;
    }
}
