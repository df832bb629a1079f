// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview, not served): a card of two children, the first
// shown as the front, the second as the back. flipTheView() turns the card over, showing the other side.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private boolean backShown;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        backShown = !backShown;
        showSide();
    }

    private void showSide() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean back = i == getChildCount() - 1 && getChildCount() > 1;
            getChildAt(i).setVisibility(back == backShown ? View.VISIBLE : View.GONE);
        }
    }
}
