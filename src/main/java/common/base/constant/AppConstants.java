package common.base.constant;

public class AppConstants {

    /** The board whose view cache key has no board suffix. */
    public static final Long DEFAULT_BOARD_ID = 0L;
}
