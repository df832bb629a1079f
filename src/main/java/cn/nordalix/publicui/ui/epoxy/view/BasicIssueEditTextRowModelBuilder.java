/*
 * Chainable setter contract that BasicIssueEditTextRowModel implements, where each setter calls
 * onMutation before storing its value and returns the builder. title sets both the id and the
 * title text, while titleStr sets only the text.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import com.airbnb.epoxy.OnModelClickListener;

public interface BasicIssueEditTextRowModelBuilder {
  BasicIssueEditTextRowModelBuilder titleStr(CharSequence titleStr);

  BasicIssueEditTextRowModelBuilder isEdit(Boolean isEdit);

  BasicIssueEditTextRowModelBuilder recognizeAudioText(Boolean recognizeAudioText);

  BasicIssueEditTextRowModelBuilder clickable(Boolean clickable);

  BasicIssueEditTextRowModelBuilder title(CharSequence title);

  BasicIssueEditTextRowModelBuilder resultText(String resultText);

  BasicIssueEditTextRowModelBuilder keyRequired(boolean keyRequired);

  BasicIssueEditTextRowModelBuilder listener(OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> listener);

  BasicIssueEditTextRowModelBuilder onAudioRecognizedListener(
      BasicIssueEditTextRow.AudioTextListener onAudioRecognizedListener);
}
