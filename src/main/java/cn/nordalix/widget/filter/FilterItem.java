package cn.nordalix.widget.filter;

/**
 * An entry of a checkable filter list; it carries its own checked state.
 */
public class FilterItem {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
