/*
 * Holds constants for the house module on top of BaseConstants: a default id, two document links,
 * a default int and two deprecated yes/no label strings.
 */
package cn.nordalix.house;

import common.base.constant.BaseConstants;

public class HouseConstants extends BaseConstants {

    public static final Long defaultId = 0L;

    public static String helpDocUrl = "https://shimo.im/docs/TvjIuDck48AjtIX7";

    public static String guideDocUrl = "https://shimo.im/docs/2BWHJjhx90sPwqBh/";

    public static class Defaults {
        public static int defaultValue = 1;
    }

    @Deprecated
    public static String yesText = "是";

    @Deprecated
    public static String noText = "否";
}
