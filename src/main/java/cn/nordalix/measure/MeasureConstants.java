package cn.nordalix.measure;

public class MeasureConstants {
    /**
     * Request codes are consecutive (18, 19, 20) and distinct, so a result can be told apart by
     * its code.
     */
    public static final int REQUEST_CODE_FIRST = 0x12;
    public static final int REQUEST_CODE_SECOND = 0x13;
    public static final int REQUEST_CODE_THIRD = 0x14;
}
