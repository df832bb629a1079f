/*
 * Sorts area sections by their area's order_by, then by area id. A zero order_by sorts after every
 * other value, including null, and two zeros compare by id.
 */
package cn.nordalix.publicui.entity.bo.comparator;

import cn.nordalix.publicui.entity.bo.vo.MultiAreaSection;

import java.util.Comparator;

public class MultiAreaSameFatherComparator implements Comparator<MultiAreaSection> {

    @Override
    public int compare(MultiAreaSection section1, MultiAreaSection section2) {
        Long lastOrder1 = section1.getArea().getOrder_by();
        Long lastOrder2 = section2.getArea().getOrder_by();
        // Only two set, non-zero orders decide here; equal ones such as 5 and 5 fall through to
        // the id comparison.
        if (lastOrder1 != null && lastOrder1 != 0 && lastOrder2 != null && lastOrder2 != 0) {

            int result = lastOrder1.compareTo(lastOrder2);

            if (result != 0) {
                return result;
            }
        }

        if (lastOrder1 != null && lastOrder1 == 0 && lastOrder2 != null && lastOrder2 == 0) {
            return section1.getArea().getId().compareTo(section2.getArea().getId());
        }

        // At most one side is zero from here, so orders 0 and 7 give 1 and the zero-ordered
        // section goes last.
        if (lastOrder1 != null && lastOrder1 == 0) {
            return 1;
        }

        if (lastOrder2 != null && lastOrder2 == 0) {
            return -1;
        }

        return section1.getArea().getId().compareTo(section2.getArea().getId());
    }
}
