package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;

/**
 * Chainable setters for a clickable row. iconRes is a boxed Integer.
 */
public interface ClickableRowModelBuilder {
    ClickableRowModelBuilder setTitle(CharSequence titleText);
    ClickableRowModelBuilder setOnClickListener(View.OnClickListener onClickListener);
    ClickableRowModelBuilder setIconRes(Integer iconRes);


    ClickableRowModelBuilder setStableId(CharSequence stableId);

}
