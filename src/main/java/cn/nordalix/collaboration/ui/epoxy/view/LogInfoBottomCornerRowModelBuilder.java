/*
 * Declares the one chained text setter that LogInfoBottomCornerRowModel implements.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

public interface LogInfoBottomCornerRowModelBuilder {
    LogInfoBottomCornerRowModelBuilder text(CharSequence text);
}
