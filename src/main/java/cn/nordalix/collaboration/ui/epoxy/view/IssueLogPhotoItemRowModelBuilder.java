/*
 * Declares the chainable setters a controller uses to configure the photo row model: id, photo
 * list and title.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizbase.entity.PhotoInfo;

import java.util.List;

public interface IssueLogPhotoItemRowModelBuilder {

    IssueLogPhotoItemRowModelBuilder id(CharSequence id);

    IssueLogPhotoItemRowModelBuilder logPhotos(List<PhotoInfo> logPhotos);

    IssueLogPhotoItemRowModelBuilder title(CharSequence title);

}
