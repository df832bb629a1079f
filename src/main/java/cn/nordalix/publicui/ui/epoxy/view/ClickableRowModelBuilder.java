package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;

/**
 * Chainable setters for a clickable row (BasicButtonRowModel). buttonTextColor is a boxed Integer.
 */
public interface ClickableRowModelBuilder {
    ClickableRowModelBuilder buttonTitle(CharSequence buttonTitle);
    ClickableRowModelBuilder listener(View.OnClickListener listener);
    ClickableRowModelBuilder buttonTextColor(Integer buttonTextColor);
}
