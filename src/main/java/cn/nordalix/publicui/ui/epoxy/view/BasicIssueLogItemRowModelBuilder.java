package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.widget.media.MediaAdapter;

import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView;

import java.util.List;

/**
 * Fluent setters for a BasicIssueLogItemRowModel. Each one returns the builder so calls can be
 * chained.
 */
public interface BasicIssueLogItemRowModelBuilder {
    BasicIssueLogItemRowModelBuilder setOnClickIssueLogPhotoListener(BasicIssueLogItemRow.OnIssuePhotoClickListener onClickIssueLogPhotoListener);

    BasicIssueLogItemRowModelBuilder setOnManagerListener(BasicIssueLogItemRow.OnAudioManagerListener onManagerListener);

    BasicIssueLogItemRowModelBuilder setMediaListener(MediaAdapter.MediaLoadListener mediaListener);

    BasicIssueLogItemRowModelBuilder setAudioListener(BaseMyMp3RecyclerView.OnAudioChangeListener audioListener);

    BasicIssueLogItemRowModelBuilder setSummary(CharSequence summary);

    /**
     * The boxed Boolean and Long parameters accept null as well as a value.
     */
    BasicIssueLogItemRowModelBuilder setRequired(Boolean required);

    BasicIssueLogItemRowModelBuilder setCallback(com.airbnb.epoxy.OnModelClickListener<BasicIssueLogItemRowModel, BasicIssueLogItemRow> callback);

    /**
     * The wildcard lists accept a list of any AudioInfo or PhotoInfo subtype.
     */
    BasicIssueLogItemRowModelBuilder setAudioInfos(List<? extends AudioInfo> audioInfos);

    BasicIssueLogItemRowModelBuilder setTime(Long time);

    BasicIssueLogItemRowModelBuilder setTitle(String title);

    BasicIssueLogItemRowModelBuilder setContent(String content);

    BasicIssueLogItemRowModelBuilder setChecked(Boolean checked);

    BasicIssueLogItemRowModelBuilder setEditable(Boolean editable);

    BasicIssueLogItemRowModelBuilder setAuthor(String author);

    BasicIssueLogItemRowModelBuilder setPhotoInfos(List<? extends PhotoInfo> photoInfos);
}
