/*
 * Orders Area objects by name so that names starting with digits sort by their numeric value and
 * come before all other names. compare asks parseNameKey to split each name into a leading number
 * and the rest of the text, then decides on the two keys. Text is compared with a Chinese-locale
 * Collator.
 */
package cn.nordalix.building.notice;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.math.BigInteger;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class AreaNameComparator implements Comparator<Area> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Area o1, Area o2) {
        String name1 = o1.getName();
        String name2 = o2.getName();

        // 解析名称中的数字部分和文本部分
        NameKey key1 = parseNameKey(name1);
        NameKey key2 = parseNameKey(name2);

        // 如果都以数字开头，按数字大小排序
        if (key1.numeric && key2.numeric) {
            int numCompare = key1.number.compareTo(key2.number);
            if (numCompare != 0) {
                return numCompare;
            }
            // 数字相同则按文本比较
            return collator.compare(key1.text, key2.text);
        }

        // 数字优先排序
        if (key1.numeric) {
            return -1;
        }
        if (key2.numeric) {
            return 1;
        }

        // 都不以数字开头，按字符串比较
        return collator.compare(name1, name2);
    }

    // 解析名称中的数字
    private NameKey parseNameKey(String name) {
        if (name == null || name.isEmpty()) {
            return new NameKey(BigInteger.ZERO, "", false);
        }

        // 尝试提取前部数字
        int start = 0;
        // 忽略前导零
        while (start < name.length() - 1 && name.charAt(start) == '0'
                && Character.isDigit(name.charAt(start + 1))) {
            start++;
        }

        int end = start;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }

        if (end > start) {
            // 提取数字部分
            String numStr = name.substring(start, end);
            try {
                // 使用BigInteger避免数字过大溢出
                BigInteger number = new BigInteger(numStr);
                String text = name.substring(end);
                return new NameKey(number, text, true);
            } catch (NumberFormatException e) {
                // 解析失败，按文本处理
            }
        }

        // A name that does not start with a digit keeps the whole name as text, and its zero
        // number is never compared.
        return new NameKey(BigInteger.ZERO, name, false);
    }

    // 解析后的名称键
    private static class NameKey {
        BigInteger number;  // 使用BigInteger存储数字部分，避免大数字溢出
        String text;        // 文本部分
        boolean numeric;    // 是否以数字开头

        NameKey(BigInteger number, String text, boolean numeric) {
            this.number = number;
            this.text = text;
            this.numeric = numeric;
        }
    }
}
