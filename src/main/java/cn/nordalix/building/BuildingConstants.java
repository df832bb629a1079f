/*
 * Static constants for the building module, added to those it inherits from ParcelValues: a
 * default Long id, document addresses, yes/no labels and a default value.
 */
package cn.nordalix.building;

public class BuildingConstants extends common.base.constant.ParcelValues {

    public static final Long defaultId = 0L;

    public static String docUrl = "https://shimo.im/docs/TvjIuDck48AjtIX7";
    public static String docFolderUrl = "https://shimo.im/docs/2BWHJjhx90sPwqBh/";


    @Deprecated
    public static String yesText = "是";
    @Deprecated
    public static String noText = "否";
    public static class Defaults{
        public static int defaultValue = 1;
    }
}
