package cn.nordalix.building;

/**
 * Ids of the module's data-binding variables, as the bindings' setVariable and notifyPropertyChanged
 * use them; _all means every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int houseCount = 1;
    public static final int repair = 2;
    public static final int state = 3;
    public static final int statistics = 4;
}
