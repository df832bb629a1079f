/*
 * Fluent setters implemented by BasicPercentEditTextRowModel, each returning the builder for
 * chaining.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BasicPercentEditTextRowModelBuilder {
    /**
     * The value is stored as the model's clickable field and is bound to the row's editable field.
     */
    BasicPercentEditTextRowModelBuilder clickable(Boolean editable);

    BasicPercentEditTextRowModelBuilder id(CharSequence key);

    BasicPercentEditTextRowModelBuilder resultText(String result);


    /**
     * 监听并处理描述改变的事件
     */
    BasicPercentEditTextRowModelBuilder onDescriptionChanged(Function1<? super String, Unit> onDescriptionChanged);

    BasicPercentEditTextRowModelBuilder isKeyRequired(boolean isKeyRequired);

    BasicPercentEditTextRowModelBuilder title(CharSequence title);
}
