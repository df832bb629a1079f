/*
 * Orders category sections by the difference of their categories' lastOrder ints, so 3 against 5
 * gives -2. If either section has no category, the pair compares equal.
 */
package cn.nordalix.publicui.entity.bo.comparator;

import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection;

import java.util.Comparator;

public class MultiCategorySameLevelComparator implements Comparator<CategoryCheckItemSection> {

    @Override
    public int compare(CategoryCheckItemSection section1, CategoryCheckItemSection section2) {
        if (section1.getCategoryCheckItem().getCategory() != null && section2.getCategoryCheckItem().getCategory() != null) {
            return section1.getCategoryCheckItem().getCategory().getLastOrder().intValue() - section2.getCategoryCheckItem().getCategory().getLastOrder().intValue();
        }

        return 0;
    }
}
