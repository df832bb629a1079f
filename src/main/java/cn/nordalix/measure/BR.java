package cn.nordalix.measure;

public class BR {
    /**
     * Ids of the module's data-binding variables, as ListControlBinding's setVariable and
     * notifyPropertyChanged use them; _all means every property.
     */
    public static final int _all = 0;
    public static final int REQUEST_CODE_FIRST = 0x12;
    public static final int REQUEST_CODE_SECOND = 0x13;
    public static final int REQUEST_CODE_THIRD = 0x14;
}
