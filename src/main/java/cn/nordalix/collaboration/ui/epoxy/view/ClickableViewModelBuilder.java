/*
 * Declares chainable setters for id, title, value and click listener, each returning the builder
 * for fluent calls.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.View;

public interface ClickableViewModelBuilder {

    ClickableViewModelBuilder id(CharSequence id);

    ClickableViewModelBuilder title(CharSequence title);

    ClickableViewModelBuilder value(CharSequence value);

    ClickableViewModelBuilder onClickListener(View.OnClickListener onClickListener);

}
