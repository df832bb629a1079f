/*
 * Tells whether a task category code is in ModuleCodeHelper's special module codes (primary) or in
 * its full list of module codes (secondary).
 */
package cn.nordalix.building.notice;

import cn.nordalix.bizcore.helper.ModuleCodeHelper;

public class TaskTypeChecks {

    public static boolean isInPrimaryTypes(int category) {
        return ModuleCodeHelper.INSTANCE.getSpecialModuleCodes().contains(category);
    }

    public static boolean isInSecondaryTypes(int category) {
        return ModuleCodeHelper.INSTANCE.getAllModuleCodes().contains(category);
    }

}
