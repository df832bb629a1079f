package common.base.constant;

/**
 * Marker values of the business layer: ids and numbers that stand for "none", "invalid" or "all"
 * (real ids are positive). Boxed, so callers can use them as Long/Integer objects.
 */
public class BizConstant {

    public static final Long LONG_INVALID_NUMBER = -1L;
    public static final Integer INTEGER_INVALID_NUMBER = -1;
    public static final Integer INT_INVALID_NUMBER = -1;
    public static final Double DOUBLE_INVALID_NUMBER = -1.0;

    /** Marks an absent team or project id. */
    public static final Long BaseConstant = -1L;
    public static final Long BASE_CONSTANT = -1L;
    public static final Long INVALID_ID = -1L;
    public static final Long DEFAULT_ID = -1L;
    public static final Long DEFAULT_ID_VALUE = -1L;
    public static final Long ILLEGAL_ID = -1L;
    public static final Long NO_ID = -1L;
    public static final Long NO_IMPL = -1L;
    public static final Long NO_PROJECT = -1L;
    public static final Long NULL_PROJECT_ID = -1L;
    public static final Long CURRENT_PROJECT_ID = -1L;
    public static final Long DEFAULT_TASK_ID = -1L;
    public static final Long DEFAULT_TEAM_ID = -1L;
    public static final Long LONG_DEFAULT = -1L;

    /** "All tasks"; sent to the server as task id 0. */
    public static final Long ALL_TASK_ID = -1L;
    public static final Long EVERYTHING = -1L;
    public static final Long ALL = -1L;
    public static final Long ALL_SQUAD_ID = -1L;

    /** The issue-group entry that stands for every group (real group ids are positive). */
    public static final Long DELAULT_ISSUE_GROUP_ID = 0L;
    public static final Long ALL_ISSUE_GRP_ID = 0L;
    public static final Long ALL_GROUP_ID = 0L;
    public static final Long DEFAULT_ID_ZERO = 0L;

    /** The root of area and category paths. */
    public static final Long TOP_ID = 0L;

    /** A condition time that means "no time filter". */
    public static final Long SPECIAL_CONDITION_TIME = -1L;

    /** No position picked on the drawing. */
    public static final Integer POSITION_NONE = -1;
    public static final Integer NO_ISSUE_LEVEL = -1;

    /** Category class 0 means no category filter. */
    public static final Integer DEFAULT_CATEGORY_CLS = 0;
    public static final Integer CATEGORY_CLS_NORMAL = 0;
    public static final Integer defaultCategoryCls = 0;

    public static final Integer DEFAULT_RES_VER = 0;
    public static final Integer defaultSkipId = 0;

    /**
     * Team and project permission values, as stored from the server's flags (see
     * {@link ParcelValues.Permission}).
     */
    public static class Permission {
        public static final Integer NO_LIMITED = ParcelValues.Permission.NONE;
        public static final Integer HAVE_LIMITED = ParcelValues.Permission.PERMISSION;
        public static final Integer COMPLETE_TASK = ParcelValues.Permission.PARTICIPATE;
        public static final Integer MANAGE_PROJECT = ParcelValues.Permission.PERMISSION;
    }
}
