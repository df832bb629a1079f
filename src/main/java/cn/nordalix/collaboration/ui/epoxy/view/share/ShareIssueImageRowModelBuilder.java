/*
 * Chainable calls that give an image row its key and its required PhotoInfo.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share;

import cn.nordalix.bizbase.entity.PhotoInfo;

@SuppressWarnings("unchecked")
public interface ShareIssueImageRowModelBuilder {
  ShareIssueImageRowModelBuilder id(CharSequence key);

  ShareIssueImageRowModelBuilder setImageInfo(PhotoInfo imageInfo);
}
