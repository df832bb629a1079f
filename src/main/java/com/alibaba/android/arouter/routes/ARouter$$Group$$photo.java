/*
 * Registers the "photo" group's six activities and one provider, put into the router's shared map
 * when a "/photo/..." path is first resolved. Each screen is opened by its path, so callers need
 * not import the activity classes.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.photo.service.GoDiyPictureServiceImpl;
import cn.nordalix.photo.ui.activity.CameraActivity2;
import cn.nordalix.photo.ui.activity.CropImageActivity;
import cn.nordalix.photo.ui.activity.DIYPictureActivity;
import cn.nordalix.photo.ui.activity.MediaGalleryActivity;
import cn.nordalix.photo.ui.activity.PhotoAlbumActivity2;
import cn.nordalix.photo.ui.activity.PhotoGalleryActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the photo group: camera, album, gallery, editor and crop screens, and the service that
 * takes a photo on to the editor.
 */
public class ARouter$$Group$$photo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "album_by_app_2" opens PhotoAlbumActivity2, but "/photo/activity/camera" opens
    // CameraActivity2 with no suffix in the path. Match callers to the path strings, not to the
    // class names.
    atlas.put("/photo/activity/album_by_app_2", RouteMeta.build(RouteType.ACTIVITY, PhotoAlbumActivity2.class, "/photo/activity/album_by_app_2", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/activity/camera", RouteMeta.build(RouteType.ACTIVITY, CameraActivity2.class, "/photo/activity/camera", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/activity/crop_image", RouteMeta.build(RouteType.ACTIVITY, CropImageActivity.class, "/photo/activity/crop_image", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/activity/diy_picture", RouteMeta.build(RouteType.ACTIVITY, DIYPictureActivity.class, "/photo/activity/diy_picture", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/activity/media_gallery", RouteMeta.build(RouteType.ACTIVITY, MediaGalleryActivity.class, "/photo/activity/media_gallery", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/activity/photo_gallery", RouteMeta.build(RouteType.ACTIVITY, PhotoGalleryActivity.class, "/photo/activity/photo_gallery", "photo", null, -1, Integer.MIN_VALUE));
    // This is the group's only PROVIDER entry. Navigating to it yields a GoDiyPictureServiceImpl
    // object instead of starting a screen, unlike the activity routes above.
    atlas.put("/photo/service/go_diy_picture", RouteMeta.build(RouteType.PROVIDER, GoDiyPictureServiceImpl.class, "/photo/service/go_diy_picture", "photo", null, -1, Integer.MIN_VALUE));
  }
}
