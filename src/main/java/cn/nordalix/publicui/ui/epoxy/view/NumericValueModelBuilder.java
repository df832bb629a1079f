/*
 * Lists chainable setters for a model holding an optional `Double` value with minimum and maximum
 * bounds, a title, a subtitle, a flag, an enabled state, a key and a callback for value changes.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface NumericValueModelBuilder {

    NumericValueModelBuilder flag(Boolean flag);

    NumericValueModelBuilder title(CharSequence title);

    NumericValueModelBuilder key(String key);

    NumericValueModelBuilder enabled(boolean enabled);

    NumericValueModelBuilder value(Double value);

    NumericValueModelBuilder subtitle(CharSequence subtitle);

    NumericValueModelBuilder minValue(Double minValue);

    /**
     * The callback takes the changed value as a `Double`.
     */
    NumericValueModelBuilder onValueChanged(Function1<? super Double, Unit> onValueChanged);

    NumericValueModelBuilder maxValue(Double maxValue);
}
