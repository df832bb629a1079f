/*
 * Maps module app names to the task type codes used for filtering, decides whether the current
 * module app is supported, and detects the platform from the package name. The current module app
 * name comes from SyncPreferences. getCurrentTaskTypeIds builds on it through getTaskTypeIds, and
 * getDefaultIndex through isCurrentTypeSupported.
 */
package cn.nordalix.building.notice;

import android.text.TextUtils;

import cn.nordalix.bizcore.helper.ModuleAppNames;
import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.util.common.AppInfoUtil;
import common.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class TaskTypeHelper {

    public static List<Integer> getTaskTypeIds(String typeKey) {
        List<Integer> typeIds = new ArrayList<>();
        // With no key, the whole code set for the platform is returned: the special module codes
        // when isHouseQmPlatform is true, otherwise every module code.
        if (TextUtils.isEmpty(typeKey)) {
            if (isHouseQmPlatform()) {
                return ModuleCodeHelper.INSTANCE.getSpecialModuleCodes();
            } else {
                return ModuleCodeHelper.INSTANCE.getAllModuleCodes();
            }
        }
        switch (typeKey) {
            case "gcgl":
                typeIds.addAll(ModuleCodeHelper.INSTANCE.getBaseModuleCodes());
                break;
            case "quality_inspect":
                // quality_inspect falls through into the next case, so it yields [32, 35], while
                // temporary_inspection alone yields [35].
                typeIds.add(32);
                // 不 break，继续加入下一项
            case "temporary_inspection":
                typeIds.add(35);
                break;
            case "safety_inspect":
                typeIds.add(29);
                break;
            case "cjcy":
                typeIds.add(30);
                break;
            case "gdkf":
                typeIds.add(31);
                break;
            case "fhys":
                typeIds.add(28);
                break;
            case "rhyf":
                typeIds.add(26);
                break;
            case "ydyf":
                typeIds.addAll(ModuleCodeHelper.INSTANCE.getSpecialModuleCodes());
                break;
            case "property_inspect":
                typeIds.add(38);
                break;
            case "working_log":
                typeIds.add(33);
                break;
            case "visual_progress":
                typeIds.add(34);
                break;
            case "design_inspect":
                typeIds.add(36);
                break;
        }
        // A key that matches no case returns an empty list, not the full code set.
        return typeIds;
    }

    public static boolean isCurrentTypeSupported() {
        String currModuleAppName = SyncPreferences.getInstance().getUserCurrModuleAppName();
        // With no current module app name, support depends only on the platform check. Otherwise
        // ModuleAppNames decides whether the name is a secondary module app.
        if (TextUtils.isEmpty(currModuleAppName)) {
            return isHouseQmPlatform();
        } else {
            return ModuleAppNames.INSTANCE.isSecondaryModuleApp(currModuleAppName);
        }
    }

    /**
     * @return 当前为 HOUSEQM 平台
     */
    public static boolean isHouseQmPlatform() {
        String packageName = AppInfoUtil.getPackageName(BaseApplication.getContext());
        // True only when the package name is non-empty and contains the substring checked below.
        // An empty package name counts as the other platform.
        if ((!TextUtils.isEmpty(packageName))
                &&
                (packageName.contains("houseqm"))) {
            return true;
        } else {
            return false;
        }
    }

    public static List<Integer> getCurrentTaskTypeIds() {
        return getTaskTypeIds(SyncPreferences.getInstance().getUserCurrModuleAppName());
    }

    public static String getTypeKey(int taskType) {
        return ModuleAppNames.INSTANCE.getModuleAppNameByCode(taskType);
    }

    public static int getDefaultIndex() {
        return isCurrentTypeSupported() ? 0 : 1;
    }

}
