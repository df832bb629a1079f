package cn.nordalix.measure.domain.comparator;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.sort.CategoryComparator;

import java.util.Comparator;

/**
 * Orders zones as their check items are ordered; a zone whose check item is not known comes last.
 */
public class MeasureZoneComparator implements Comparator<MeasureZone> {
    private final CategoryComparator categoryComparator = new CategoryComparator();

    @Override
    public int compare(MeasureZone lhs, MeasureZone rhs) {
        Category left = lhs.getCategory();
        Category right = rhs.getCategory();
        if (left == null || right == null) {
            return (left == null ? 1 : 0) - (right == null ? 1 : 0);
        }
        return categoryComparator.compare(left, right);
    }
}
