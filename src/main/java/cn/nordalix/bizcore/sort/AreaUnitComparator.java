/*
 * Orders units by nonzero order_by and puts zero orders last. Among zero-ordered units, every "单元"
 * is removed from the names; they then compare numerically when both are digits, otherwise by
 * lowercase pinyin.
 */
package cn.nordalix.bizcore.sort;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.AreaUnit;

import java.util.Comparator;
import java.util.regex.Pattern;

public class AreaUnitComparator implements Comparator<AreaUnit> {

    @Override
    public int compare(AreaUnit au1, AreaUnit au2) {
        Integer order1 = au1.getOrder_by();
        Integer order2 = au2.getOrder_by();
        if (order1 != null && order1 != 0 && order2 != null && order2 != 0) {
            int order = order1.compareTo(order2);
            if (order != 0) {
                return order;
            }
        }
        if (order1 != null && order1 == 0 && order2 != null && order2 == 0) {
            String au1Name = au1.getUnit_name().replace("单元", "");
            String au2Name = au2.getUnit_name().replace("单元", "");
            if(isDigits(au1Name) && isDigits(au2Name)){
                // The pattern also matches an empty string, so a name that was only "单元" makes
                // parseInt throw. The catch then falls through to pinyin, and so do digit strings
                // beyond int range.
                try {
                    int au1NameInt = Integer.parseInt(au1Name);
                    int au2NameInt = Integer.parseInt(au2Name);
                    return au1NameInt - au2NameInt;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // compare by the names' pinyin, empty results sort as "#"
            String cc1str = com.github.promeg.pinyinhelper.Pinyin.toPinyin(au1Name, "");
            cc1str = TextUtils.isEmpty(cc1str) ? "#" : cc1str.toLowerCase();
            String cc2str = com.github.promeg.pinyinhelper.Pinyin.toPinyin(au2Name, "");
            cc2str = TextUtils.isEmpty(cc2str) ? "#" : cc2str.toLowerCase();
            return cc1str.compareTo(cc2str);
        } else {
            if (order1 != null && order1 == 0) {
                return 1;
            } else if (order2 != null && order2 == 0) {
                return -1;
            } else {
                return au1.getUnit_name().compareTo(au2.getUnit_name());
            }
        }
    }

    /**
     * Compiles the pattern on each call; "[0-9]*" accepts the empty string.
     */
    private boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
