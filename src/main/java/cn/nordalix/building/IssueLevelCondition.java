package cn.nordalix.building;

/**
 * Values of the project setting PROJ_ISSUE_CONDITION.
 */
public class IssueLevelCondition {
    /**
     * Issues are hidden dangers to rectify: a new issue starts at level 1.
     */
    public static final String YHZG = "YHZG";
}
