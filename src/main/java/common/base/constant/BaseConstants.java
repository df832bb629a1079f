package common.base.constant;

/**
 * Base of the modules' constant classes.
 */
public class BaseConstants {

    public static final Long INVALID_ID = -1L;

    /** Above this many rows a sync drops the table indexes while inserting. */
    public static final int DATA_COUNT_THRESHOLD = 10000;

    /** The "yes" value of a yes/no project setting. */
    public static final String YES = "是";
}
