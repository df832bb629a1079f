/*
 * Checks a typed measurement string against a point's allowed range, which may be a list of exact
 * values, an inclusive lower~upper span, or both. The constructor parses allow_range once into a
 * RangeBounds through buildRange, parseValues and parseBounds. After that, isValid and
 * getDefaultValue only read that shared result. An empty allow_range leaves the bounds null, which
 * makes every input valid and the default 0.
 */
package cn.nordalix.measure.numberparse;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;

import java.util.ArrayList;
import java.util.List;

public class PointRuleChecker {
    private RangeBounds rangeBounds;
    private boolean integerOnly = false;

    public PointRuleChecker(MeasureRule rule, MeasurePointRule pointRule) {
        rangeBounds = buildRange(rule, pointRule);
        // Rule types 1 and 2 set the flag; isValid itself does not consult it.
        if (rule.getRule_type() == 1 || rule.getRule_type() == 2) {
            integerOnly = true;
        }
    }

    public boolean isValid(String value) {
        if (rangeBounds == null) {
            return true;
        }
        Double checkedValue = null;
        // A string that parseDouble rejects, such as "" or "abc", leaves checkedValue null, so the
        // method returns false instead of throwing.
        try {
            checkedValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkedValue == null) {
            return false;
        }

        // A listed value is accepted before the bounds are looked at, so with "1.5,2~4" the input
        // 1.5 passes although it lies below the lower bound 2.
        if (rangeBounds.getValues() != null && rangeBounds.getValues().contains(checkedValue)) {
            return true;
        }
        // A list without bounds rejects anything not listed, e.g. "1,2" rejects 1.5.
        if (rangeBounds.getValues() != null && rangeBounds.getLower() == null
                && rangeBounds.getUpper() == null) {
            return false;
        }
        // Both bounds are inclusive: for "2~4", 2 and 4 pass while 1.9 and 4.1 fail.
        if (rangeBounds.getLower() != null && checkedValue < rangeBounds.getLower()) {
            return false;
        }
        return !(rangeBounds.getUpper() != null && checkedValue > rangeBounds.getUpper());
    }

    public boolean isIntegerOnly() {
        return integerOnly;
    }

    /**
     * Returns 0 when 0 itself passes isValid; otherwise the smallest of the listed values and the
     * lower bound, truncated by intValue. For "3,5~8", 0 fails, the list gives 3 and the lower
     * bound 5 is not smaller, so the result is 3; for "2.7~9" it is 2.
     */
    public Integer getDefaultValue() {
        if (isValid("0")) {
            return 0;
        }
        Integer min = null;
        if (rangeBounds.getValues() != null) {
            for (Double value : rangeBounds.getValues()) {
                if (min == null) {
                    min = value.intValue();
                } else {
                    if (value < min) {
                        min = value.intValue();
                    }
                }
            }
        }

        if (rangeBounds.getLower() != null) {
            if (min == null) {
                min = rangeBounds.getLower().intValue();
            } else {
                if (rangeBounds.getLower() < min) {
                    min = rangeBounds.getLower().intValue();
                }
            }
        }
        return min == null ? 0 : min;
    }

    private RangeBounds buildRange(MeasureRule measureRule, MeasurePointRule pointRule) {
        /*
         * 点位允许区间格式：数值~数值 或 数值,数值,数值 或 数值,数值,数值~数值....
         * */
        String allowRange = pointRule.getAllow_range();
        if (TextUtils.isEmpty(allowRange)) {
            return null;
        }
        RangeBounds rangeBounds = new RangeBounds();

        // The format is chosen from the first comma and first tilde; a position of 0 does not
        // satisfy the "> 0" tests below.
        int s = TextUtils.indexOf(allowRange, ',');
        int e = TextUtils.indexOf(allowRange, '~');
        if (s < 0 && e > 0) {
            // 含一个~的情况
            parseBounds(rangeBounds, allowRange);
        } else if (s > 0 && e < 0) {
            // 含一个,的情况
            parseValues(rangeBounds, allowRange);
        } else if (s > 0 && e > 0) {
            // 含复合字符的情况
            List<Double> values = new ArrayList<>();
            // Each comma-separated part is handled on its own; when several parts contain '~',
            // each parseBounds call overwrites the bounds, so the last range is the one kept.
            for (String text : TextUtils.split(allowRange, Character.toString(','))) {
                // A part without '~' is an exact value, so "1.5,2~4" keeps 1.5 as a listed value.
                if (text.indexOf('~') < 0) {
                    values.add(Double.valueOf(text));
                } else {
                    parseBounds(rangeBounds, text);
                }
            }
            if (values.size() > 0) {
                rangeBounds.setValues(values);
            }
        }

        return rangeBounds;
    }

    /**
     * Values are stored only when the split gives at least two parts; a part that is not a number
     * makes Double.valueOf throw NumberFormatException out of the constructor.
     */
    private void parseValues(RangeBounds rangeBounds, String allowRange) {
        String[] splits = TextUtils.split(allowRange, Character.toString(','));
        if (splits.length > 1) {
            List<Double> values = new ArrayList<>();
            for (String text : splits) {
                values.add(Double.valueOf(text));
            }
            rangeBounds.setValues(values);
        }
    }

    private void parseBounds(RangeBounds rangeBounds, String allowRange) {
        // Only the first two pieces are read, so "1~2~3" gives lower 1 and upper 2.
        String[] splits = TextUtils.split(allowRange, Character.toString('~'));
        if (splits.length > 1) {
            rangeBounds.setLower(Double.valueOf(splits[0]));
            rangeBounds.setUpper(Double.valueOf(splits[1]));
        }
    }

    private static class RangeBounds {
        private List<Double> values;
        private Double lower;
        private Double upper;

        public List<Double> getValues() {
            return values;
        }

        public void setLower(Double lower) {
            this.lower = lower;
        }

        public Double getLower() {
            return lower;
        }

        public void setValues(List<Double> values) {
            this.values = values;
        }

        public Double getUpper() {
            return upper;
        }

        public void setUpper(Double upper) {
            this.upper = upper;
        }
    }
}
