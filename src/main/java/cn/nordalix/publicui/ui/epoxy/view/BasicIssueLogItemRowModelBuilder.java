/*
 * Declares the chainable setters through which a BasicIssueLogItemRowModel is configured: sender
 * and log text, a creation time, photo and audio lists, display flags, and click, photo, audio and
 * notify callbacks.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.widget.media.MediaAdapter;

import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView;

import java.util.List;

/**
 * Fluent setters for a BasicIssueLogItemRowModel, by the names the model declares. Each one returns
 * the builder so calls can be chained.
 */
public interface BasicIssueLogItemRowModelBuilder {
    /**
     * Boxed Boolean and Long parameters accept null as well as a value.
     */
    BasicIssueLogItemRowModelBuilder isExpand(Boolean isExpand);
    BasicIssueLogItemRowModelBuilder senderName(String senderName);
    BasicIssueLogItemRowModelBuilder senderMobile(String senderMobile);
    BasicIssueLogItemRowModelBuilder clientCreateAt(Long clientCreateAt);
    BasicIssueLogItemRowModelBuilder desc(String desc);
    /**
     * Wildcard element types accept lists of any PhotoInfo or AudioInfo subtype.
     */
    BasicIssueLogItemRowModelBuilder photoInfoList(List<? extends PhotoInfo> photoInfoList);
    BasicIssueLogItemRowModelBuilder audioInfoList(List<? extends AudioInfo> audioInfoList);
    BasicIssueLogItemRowModelBuilder needNotifyUI(Boolean needNotifyUI);
    BasicIssueLogItemRowModelBuilder hideExpandIndicator(Boolean hideExpandIndicator);
    /**
     * Epoxy's model-click listener is typed to this model and row view, so the callback receives
     * both.
     */
    BasicIssueLogItemRowModelBuilder onClickIndicatorListener(com.airbnb.epoxy.OnModelClickListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> onClickIndicatorListener);
    BasicIssueLogItemRowModelBuilder savePhotoListener(MediaAdapter.MediaLoadListener savePhotoListener);
    BasicIssueLogItemRowModelBuilder onClickIssueLogPhotoListener(BasicIssueLogItemRow.OnIssuePhotoClickListener onClickIssueLogPhotoListener);
    BasicIssueLogItemRowModelBuilder onNotifierListener(BaseMyMp3RecyclerView.OnAudioChangeListener onNotifierListener);
    BasicIssueLogItemRowModelBuilder onManagerListener(BasicIssueLogItemRow.OnAudioManagerListener onManagerListener);
}
