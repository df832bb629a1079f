/*
 * Declares the chainable setters used to configure a BasicIssueEditTextWithAudioRowModel. Each
 * method returns the builder, and the model implements each one by forwarding to its matching Impl
 * setter, which records the mutation before storing the value. setListener and setAddAudioListener
 * take Epoxy model click listeners that the model wraps into view click listeners.
 * setOnManagerListener and setOnNotifierListener take the view's own callback types, which are
 * stored unchanged.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView;

import java.util.List;

public interface BasicIssueEditTextWithAudioRowModelBuilder {
  BasicIssueEditTextWithAudioRowModelBuilder setOnManagerListener(
      BasicIssueEditTextWithAudioRow.OnManagerListener onManagerListener);

  BasicIssueEditTextWithAudioRowModelBuilder setListener(
      com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> listener);

  BasicIssueEditTextWithAudioRowModelBuilder setOnNotifierListener(
      BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener);

  /**
   * The CharSequence is passed to EpoxyModel.id, which converts it into the model's numeric id.
   */
  BasicIssueEditTextWithAudioRowModelBuilder setId(CharSequence id);

  BasicIssueEditTextWithAudioRowModelBuilder setKeyRequired(boolean isKeyRequired);

  BasicIssueEditTextWithAudioRowModelBuilder setAddAudioListener(
      com.airbnb.epoxy.OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> addAudioListener);

  BasicIssueEditTextWithAudioRowModelBuilder setNeedNotifyUI(Boolean needNotifyUI);

  BasicIssueEditTextWithAudioRowModelBuilder setTitle(CharSequence title);

  BasicIssueEditTextWithAudioRowModelBuilder setShowEditText(Boolean isShowEditText);

  /**
   * The list is kept by reference, so the caller should not change its contents after the model is
   * added.
   */
  BasicIssueEditTextWithAudioRowModelBuilder setAudioInfoList(List<AudioInfo> audioInfoList);

  BasicIssueEditTextWithAudioRowModelBuilder setAudioClickable(Boolean audioClickable);

  BasicIssueEditTextWithAudioRowModelBuilder setShowRecognizeAudioText(
      Boolean isShowRecognizeAudioText);

  BasicIssueEditTextWithAudioRowModelBuilder setMaxAudioNum(int maxAudioNum);

  BasicIssueEditTextWithAudioRowModelBuilder setDescClickable(Boolean descClickable);

  BasicIssueEditTextWithAudioRowModelBuilder setDescription(String description);
}
