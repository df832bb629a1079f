package cn.nordalix.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height grid that leaves touches to its parent, so a tap on it selects the row it sits in.
 */
public class NoScrollNoTouchGridView extends NoScrollGridView {

    public NoScrollNoTouchGridView(Context context) {
        super(context);
    }

    public NoScrollNoTouchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollNoTouchGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
