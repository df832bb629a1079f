package cn.nordalix.house;

/**
 * Ids of the module's data-binding variables, as the bindings' setVariable and notifyPropertyChanged
 * use them; _all means every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int overview = 1;
    public static final int position = 2;
    public static final int repair = 3;
    public static final int role = 4;
    public static final int state = 5;
}
