package common.base.constant;

public class Constant {

    /** A project id that stands for "the current project of the combined app". */
    public static final Long COMBINE_CURRENT_PROJECT_ID = -1L;
}
