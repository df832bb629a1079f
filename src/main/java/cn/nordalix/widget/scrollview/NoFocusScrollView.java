/*
 * ScrollView that never moves its scroll position just to bring a focused or requested child
 * rectangle into view. It overrides the hook that works out that scroll distance and answers zero.
 */
package cn.nordalix.widget.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that does not scroll by itself to a child that takes focus.
 */
public class NoFocusScrollView extends ScrollView {

    public NoFocusScrollView(Context context) {
        super(context);
    }

    public NoFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView uses this delta when a child takes focus or asks to be shown. Returning 0
        // means the scroll position stays where it was.
        return 0;
    }
}
