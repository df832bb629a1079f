package common.base.constant;

/**
 * Marker values of the base layer (real ids are positive; the root area, "no area given", is the invalid
 * number that screens fall back to; the special all-groups entry is the -1 that the group lists hand on
 * for "all groups").
 */
public class BaseConstant {

    public static final Long LONG_INVALID_NUMBER = -1L;
    public static final Integer INTEGER_INVALID_NUMBER = -1;
    public static final Long INVALID_ID = -1L;
    public static final Long DEFAULT_ID = -1L;
    public static final Long DEFAULT_ID_INVALID = -1L;
    public static final Long DEFAULT_LONG_ID = -1L;
    public static final Long DEFAULT_LONG_VALUE = -1L;
    public static final Long DEFAULT_LONG = -1L;
    public static final Integer DEFAULT_INT_VALUE = -1;
    public static final Integer DEFAULT_INT = -1;
    public static final Long NULL_ID = -1L;
    public static final Long NULL_LONG_ID = -1L;
    public static final Long NONE_ID = -1L;
    public static final Long COMMON_ID = -1L;
    public static final Long PROJECT_ID_NULL = -1L;
    public static final Long INVALID_VALUE_LONG = -1L;
    public static final Long BIZ_ID_DEF_VAL = -1L;
    public static final Long BASE = -1L;
    public static final Long ERROR = -1L;
    /** All areas. */
    public static final Long INSTANCE = -1L;

    public static final Long ROOT_AREA_ID = -1L;
    public static final Long SPECIAL_ISSUE_GROUP_ID = -1L;
}
