package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.View;

/**
 * The two b overloads are chosen by argument type; a bare null is ambiguous and does not compile.
 */
public interface ClickableViewModelBuilder {

    ClickableViewModelBuilder a(CharSequence id);

    ClickableViewModelBuilder b(CharSequence title);

    ClickableViewModelBuilder j(CharSequence subTitle);

    ClickableViewModelBuilder b(View.OnClickListener clickListener);

}
