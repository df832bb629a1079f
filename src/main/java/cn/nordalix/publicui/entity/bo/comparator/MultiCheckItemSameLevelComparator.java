/*
 * Orders sections by the difference of their check items' lastOrder ints, so 7 against 2 gives 5
 * and the first section sorts later. If either check item is missing, the pair is equal.
 */
package cn.nordalix.publicui.entity.bo.comparator;

import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection;

import java.util.Comparator;

public class MultiCheckItemSameLevelComparator implements Comparator<CategoryCheckItemSection> {

    @Override
    public int compare(CategoryCheckItemSection section1, CategoryCheckItemSection section2) {
        if (section1.getCategoryCheckItem().getCheckItem() != null && section2.getCategoryCheckItem().getCheckItem() != null) {
            return section1.getCategoryCheckItem().getCheckItem().getLastOrder().intValue() - section2.getCategoryCheckItem().getCheckItem().getLastOrder().intValue();
        }

        return 0;
    }
}
