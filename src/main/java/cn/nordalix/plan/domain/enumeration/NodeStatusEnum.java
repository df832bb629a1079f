/*
 * Maps node status keys 0 to 5 to display labels, with 0 meaning all statuses, and returns a fixed
 * fallback label for any other key.
 */
package cn.nordalix.plan.domain.enumeration;

import cn.nordalix.plan.R;

import common.base.app.BaseApplication;

public enum NodeStatusEnum {

    /**
     * Labels are read from string resources once, when the enum first loads, so the application
     * context must already exist by then.
     */
    ALL(0, BaseApplication.getContext().getString(R.string.all)),
    UN_START(1, BaseApplication.getContext().getString(R.string.plan_node_status_un_start)),
    DOING(2, BaseApplication.getContext().getString(R.string.plan_node_status_doing)),
    FINISH_ONTIME(3, BaseApplication.getContext().getString(R.string.plan_node_status_finish_on_time)),
    FINISH_DELAY(4, BaseApplication.getContext().getString(R.string.plan_node_status_finish_delay)),
    DELAY_UN_FINISH(5, BaseApplication.getContext().getString(R.string.plan_node_status_delay_un_finish)),;

    private final int key;
    private final String value;

    NodeStatusEnum(int key, String value) {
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
        // Prints the key and the label joined by a colon, so DOING gives "2:" followed by its
        // label.
        return key + ":" + value;
    }

    public static String getValue(int key) {
        for (NodeStatusEnum sle : values()) {
            if (sle.getKey() == key) {
                return sle.getValue();
            }
        }
        return "未定义";
    }
}
