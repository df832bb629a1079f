/*
 * Declares the chained setters for configuring a BasicAddPhotoRow model: listeners, title, counts,
 * photo data, hint and editability. Each setter returns the builder, so calls can be strung
 * together.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.widget.media.MediaConfig;

import java.util.List;

/**
 * Builder methods of the epoxy model for {@link BasicAddPhotoRow}.
 */
public interface BasicAddPhotoRowBuilder {

    BasicAddPhotoRowBuilder setOnAddPhotoListener(BasicAddPhotoRow.AuditTextListener listener);

    BasicAddPhotoRowBuilder setOnPhotoDeleteListener(BasicAddPhotoRow.PhotoListListener listener);

    BasicAddPhotoRowBuilder setOnMediaSelectListener(MediaConfig onMediaSelectListener);

    BasicAddPhotoRowBuilder setTitle(CharSequence title_text);

    BasicAddPhotoRowBuilder setShowAddButton(boolean showAddButton);

    BasicAddPhotoRowBuilder setMaxCount(int maxCount);

    /**
     * Takes a boxed Integer, so unlike setMaxCount(int) a caller can pass null.
     */
    BasicAddPhotoRowBuilder setMaxCountValue(Integer maxCount);

    BasicAddPhotoRowBuilder setPhotoId(long photoId);

    BasicAddPhotoRowBuilder setPhotoTitle(String photoTitle);

    BasicAddPhotoRowBuilder setMinCount(int minCount);

    BasicAddPhotoRowBuilder setHint(String hint);

    BasicAddPhotoRowBuilder setEditable(boolean isEditable);

    BasicAddPhotoRowBuilder setPhotoList(List<PhotoInfo> photoList);

    BasicAddPhotoRowBuilder setPhotoCount(int photoCount);
}
