/*
 * Shared constants: placeholder ids, two millisecond durations and yes/no answer texts.
 */
package cn.nordalix.measure;

public class MeasureDefaults extends common.base.constant.BaseConstants {
    // ID 默认值
    public static final Long NO_ID = -1L;
    public static final Long ZERO_ID = 0L;

    /**
     * 5 * 1000 * 60 is 300000 ms, five minutes.
     */
    public static final Integer SHORT_DURATION_MS = 5 * 1000 * 60;
    public static final Integer LONG_DURATION_MS = 500000;

    // 问题问答默认值
    public static String YES_TEXT = "是";
    public static String NO_TEXT = "否";
}
