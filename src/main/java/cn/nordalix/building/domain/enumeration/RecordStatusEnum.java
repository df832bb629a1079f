/*
 * Maps integer inspection record status keys to labels loaded from string resources when the enum
 * class first loads, so the application instance must exist by then.
 */
package cn.nordalix.building.domain.enumeration;

import cn.nordalix.building.R;

import common.base.app.BaseApplication;

public enum RecordStatusEnum {
    /**
     * 巡检记录 */

    ALL(0, BaseApplication.getInstance().getString(R.string.all)),
    /**
     * Declaration order differs from key order: FINISH has key 3 but is declared second. Code must
     * therefore use getKey, not ordinal().
     */
    FINISH(3, BaseApplication.getInstance().getString(R.string.building_figure_status_finish)),
    DOING(1, BaseApplication.getInstance().getString(R.string.building_figure_status_doing)),
    DELAY(2, BaseApplication.getInstance().getString(R.string.building_figure_status_delay));

    private final int key;
    private final String value;

    RecordStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + ":" + value;
    }

    /**
     * An unknown key, for example 4, returns "未定义".
     */
    public static String getValue(int key) {
        for (RecordStatusEnum rse : RecordStatusEnum.values()) {
            if (rse.getKey() == key) {
                return rse.getValue();
            }
        }
        return "未定义";
    }
}
