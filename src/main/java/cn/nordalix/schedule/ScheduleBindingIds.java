/*
 * Holds int constants, 0 through 33, one per data-binding variable. _all is 0, and the other names
 * are numbered consecutively in alphabetical order. Nothing is computed or stored at run time.
 */
package cn.nordalix.schedule;

/**
 * Ids of the module's data-binding variables, as the bindings' setVariable and notifyPropertyChanged
 * use them; _all means every property.
 */
public class ScheduleBindingIds {
    /**
     * Zero is taken by _all, so no named variable uses it.
     */
    public static final int _all = 0;
    /**
     * The values are unique and consecutive, so one id picks exactly one case in a when or switch.
     */
    public static final int actionButtonResId = 1;
    public static final int actionModel = 2;
    public static final int approvalState = 3;
    public static final int approvalType = 4;
    public static final int approvalVisible = 5;
    public static final int buttonVisible = 6;
    public static final int clickListener = 7;
    public static final int count = 8;
    public static final int crumbVisible = 9;
    public static final int delayState = 10;
    public static final int endDate = 11;
    public static final int hasPrivilege = 12;
    public static final int isFinished = 13;
    public static final int isRejected = 14;
    public static final int isSelected = 15;
    public static final int isShowFeedbackButton = 16;
    public static final int item = 17;
    public static final int listener = 18;
    public static final int logModel = 19;
    public static final int model = 20;
    public static final int node = 21;
    public static final int nodeModel = 22;
    public static final int number = 23;
    public static final int radioShow = 24;
    public static final int selected = 25;
    public static final int startDate = 26;
    public static final int status = 27;
    public static final int task = 28;
    public static final int taskLog = 29;
    public static final int taskStatus = 30;
    public static final int text = 31;
    public static final int title = 32;
    public static final int visible = 33;
}
