package cn.nordalix.widget;

/**
 * Ids of the widget's data-binding variables, as the bindings' setVariable and
 * notifyPropertyChanged use them.
 */
public class BindingVariables {
    public static final int all = 0;
    public static final int endDate = 1;
    public static final int startDate = 2;
}
