package cn.nordalix.polling;

/**
 * Ids of the module's data-binding variables, as the bindings' setVariable and notifyPropertyChanged
 * use them; _all means every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int checked = 1;
    public static final int description = 2;
    public static final int editable = 3;
    public static final int hitCount = 4;
    public static final int mainText = 5;
    public static final int presenter = 6;
    public static final int remark = 7;
    public static final int required = 8;
    public static final int score = 9;
    public static final int selected = 10;
    public static final int status = 11;
    public static final int subText = 12;
    public static final int text = 13;
    public static final int timestamp = 14;
    public static final int updateTime = 15;
    public static final int visible = 16;
}
