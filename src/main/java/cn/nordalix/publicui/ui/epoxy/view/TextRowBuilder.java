/*
 * Chained setters for a text row's text, given as a resource id or text, plus its secondary text,
 * size, color and icon.
 */
package cn.nordalix.publicui.ui.epoxy.view;

public interface TextRowBuilder {
  TextRowBuilder textRes(int textRes);

  TextRowBuilder text(CharSequence text);

  TextRowBuilder secondaryText(CharSequence secondaryText);

  TextRowBuilder textSize(float textSize);

  TextRowBuilder textColor(int textColor);

  TextRowBuilder iconRes(int iconRes);
}
