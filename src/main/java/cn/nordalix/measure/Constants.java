package cn.nordalix.measure;

/**
 * Values the issue screens read back from the person picker's result.
 */
public class Constants {
    /**
     * The repairer id of an issue that has no repairer (IssueManager's filter reads 0 as "no repairer").
     */
    public static final long NO_REPAIRER_ID = 0L;
    /**
     * The id read when the picker's result carries none.
     */
    public static final long INVALID_LONG_VALUE = -1L;
}
