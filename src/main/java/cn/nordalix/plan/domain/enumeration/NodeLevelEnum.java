/*
 * Maps node level keys 0 to 5 to display labels, with 0 meaning all levels.
 */
package cn.nordalix.plan.domain.enumeration;

import cn.nordalix.plan.R;

import common.base.app.BaseApplication;

public enum NodeLevelEnum {

    /**
     * Labels are read from string resources once, when the enum first loads, so the application
     * context must already exist.
     */
    ALL(0, BaseApplication.getContext().getString(R.string.all)),
    LEVEL_1(1, BaseApplication.getContext().getString(R.string.plan_node_level_1)),
    LEVEL_2(2, BaseApplication.getContext().getString(R.string.plan_node_level_2)),
    LEVEL_3(3, BaseApplication.getContext().getString(R.string.plan_node_level_3)),
    LEVEL_4(4, BaseApplication.getContext().getString(R.string.plan_node_level_4)),
    LEVEL_5(5, BaseApplication.getContext().getString(R.string.plan_node_level_5)),;

    private final int key;
    private final String value;

    NodeLevelEnum(int key, String value) {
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
     * Scans the six constants in order. getValue(3) gives the LEVEL_3 label, and getValue(9) gives
     * the fallback string.
     */
    public static String getValue(int key) {
        for (NodeLevelEnum sle : values()) {
            if (sle.getKey() == key) {
                return sle.getValue();
            }
        }

        return "未定义";
    }
}
