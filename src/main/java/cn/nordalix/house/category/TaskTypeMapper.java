/*
 * Translates between task type keys and numeric module ids in both directions. getCurrentTypeIds
 * reads the active key from SyncPreferences and passes it to getIdsByTypeKey, while getTypeKeyById
 * goes from an id back to a key. Two keys expand to several ids taken from ModuleCodeHelper, and
 * the others each give one fixed id.
 */
package cn.nordalix.house.category;

import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.bizcore.preference.SyncPreferences;

import java.util.ArrayList;
import java.util.List;

public class TaskTypeMapper {

    /**
     * Example: if the stored app name is "fhys" the result is [28]; a name not listed in the
     * switch gives an empty list.
     */
    public static List<Integer> getCurrentTypeIds() {
        String typekey = SyncPreferences.getInstance().getUserCurrModuleAppName();
        return getIdsByTypeKey(typekey);
    }

    // Maps a task type key to the module ids it covers; unknown keys give an empty list
    public static List<Integer> getIdsByTypeKey(String typekey) {
        // A fresh ArrayList is built on every call, so callers may modify the result.
        List<Integer> typeIds = new ArrayList<>();
        // typekey must not be null, because a switch on a null String throws NullPointerException
        // before any case is tested.
        switch (typekey) {
            case "gcgl":
                typeIds.addAll(ModuleCodeHelper.INSTANCE.getBaseModuleCodes());
                break;
            case "rhyf":
                typeIds.add(26);
                break;
            case "fhys":
                typeIds.add(28);
                break;
            case "ydyf":
                typeIds.addAll(ModuleCodeHelper.INSTANCE.getSpecialModuleCodes());
                break;
            case "cjcy":
                typeIds.add(30);
                break;
            case "gdkf":
                typeIds.add(31);
                break;
            case "safety_inspect":
                typeIds.add(29);
                break;
            case "quality_inspect":
                typeIds.add(32);
                break;
            case "working_log":
                typeIds.add(33);
                break;
            case "visual_progress":
                typeIds.add(34);
                break;
            case "temporary_inspection":
                typeIds.add(35);
                break;
            case "design_inspect":
                typeIds.add(36);
                break;
            case "property_inspect":
                typeIds.add(38);
                break;
            default:
                break;
        }
        return typeIds;
    }

    // Maps a module id back to its task type key; unknown ids give ""
    public static String getTypeKeyById(int type) {
        switch (type) {
            // Ids 21 to 25 and 27 all fall through to gcgl, so several ids collapse onto one key.
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
                return "gcgl";
            case 26:
                return "rhyf";
            case 28:
                return "fhys";
            case 29:
                return "safety_inspect";
            case 30:
                return "cjcy";
            case 31:
                return "gdkf";
            case 32:
            // Both 32 and 35 return quality_inspect, so this mapping is not one-to-one.
            case 35:
                return "quality_inspect";
            case 33:
                return "working_log";
            case 34:
                return "visual_progress";
            default:
                return "";
        }
    }
}
