/*
 * Lists the chainable setters for the edit-text row model: a title from a string resource, a key
 * used as the model id, and a description-change callback.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BasicEditTextRowModelBuilder {

    BasicEditTextRowModelBuilder titleRes(int textRes);

    BasicEditTextRowModelBuilder key(CharSequence key);

    BasicEditTextRowModelBuilder onDescriptionChanged(Function1<? super String, Unit> onDescriptionChanged);
}
