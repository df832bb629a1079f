/*
 * Shows a list of issue description logs; each row has a title of sender and creation time, an
 * optional text, a five-column media grid and an audio strip. Tapping a row's title folds and
 * unfolds it, unless the list holds only one log. Tapping a photo opens a gallery over the photos
 * of every log at once. collectPhotos builds that combined list lazily on the first tap, and
 * indexOfPhoto finds the tapped photo in it by URL. Relative audio paths are joined to the base
 * API URL with a single slash between them.
 */
package cn.nordalix.house.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsDescLog;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.CameraHelper;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDescLogAdapter extends BaseQuickAdapter<StatisticsDescLog, BaseViewHolder> {

    /**
     * Used as the context for opening the gallery and for the toast shown when a tapped photo
     * cannot be read.
     */
    private Activity activity;
    /**
     * The same list handed to the base adapter; collectPhotos walks it to build the combined
     * gallery list.
     */
    private List<StatisticsDescLog> logList;
    /**
     * Null until the first photo tap; after that it is reused as it is, so logs added later do not
     * reach the gallery.
     */
    private ArrayList<PhotoInfo> photoInfoList;
    private MyMp3LinearLayout.NotifierListener audioListener;

    public StatisticsDescLogAdapter(Activity activity, List<StatisticsDescLog> logList) {
        this(R.layout.house_item_issue_desc, logList);
        this.activity = activity;
        this.logList = logList;
    }

    private StatisticsDescLogAdapter(int layoutResId, List<StatisticsDescLog> data) {
        super(layoutResId, data);
    }

    // Gathers the photos of all logs once, for browsing them together in the gallery
    private void collectPhotos() {
        // The null check makes the build happen once; logs without media return null from
        // buildPhotoInfos and are skipped.
        if (photoInfoList == null) {
            photoInfoList = new ArrayList<>();
            for (StatisticsDescLog descLog : logList) {
                List<PhotoInfo> list = buildPhotoInfos(descLog);
                if (!ListUtils.isEmpty(list)) {
                    photoInfoList.addAll(list);
                }
            }
        }
    }

    /**
     * Copies the type, URL and thumbnail of each media entry; it returns null, not an empty list,
     * when the log or its media list is missing, and callers check for this with
     * ListUtils.isEmpty.
     */
    private List<PhotoInfo> buildPhotoInfos(StatisticsDescLog item) {
        if (item == null || ListUtils.isEmpty(item.getMedia_url_list())) {
            return null;
        }
        List<MediaUrl> mediaUrlList = item.getMedia_url_list();
        List<PhotoInfo> photoInfoList = new ArrayList<>();
        for (MediaUrl mediaUrl : mediaUrlList) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setShowType(2);
            photoInfo.setMediaType(mediaUrl.getType());
            photoInfo.setUrl(mediaUrl.getMd5_url());
            photoInfo.setThumbnailUrl(mediaUrl.getThumbnail_url());
            photoInfoList.add(photoInfo);
        }
        return photoInfoList;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsDescLog item) {
        helper.setText(R.id.tv_title, buildTitle(item));
        // When getItemCount() is 1 the indicator is hidden and no toggle listener is attached, so the content
        // cannot be collapsed.
        if (getItemCount() == 1) {
            helper.setGone(R.id.iv_indicator, true);
        } else {
            helper.setGone(R.id.iv_indicator, false);
            // The expanded state lives only in ll_content's visibility, not in the log. Collapsing
            // switches the indicator to ic_expandup1 and the title to the primary text color;
            // expanding restores ic_expanddown1 and the theme color.
            LinearLayout llTitle = helper.getView(R.id.ll_title);
            LinearLayout llContent = helper.getView(R.id.ll_content);
            llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (llContent.getVisibility() == View.VISIBLE) {
                        llContent.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(llContent, View.GONE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expandup1);
                        helper.setTextColor(R.id.tv_title, getContext().getResources().getColor(R.color.primary_text_color));
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(llContent, View.VISIBLE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expanddown1);
                        helper.setTextColor(R.id.tv_title, getContext().getResources().getColor(R.color.theme_primary));
                    }
                }
            });
        }
        String desc = item.getDesc();
        // Empty or null text hides the view, so a reused row does not show an older log's text.
        if (TextUtils.isEmpty(desc)) {
            helper.setGone(R.id.tv_text, true);
        } else {
            helper.setGone(R.id.tv_text, false);
            helper.setText(R.id.tv_text, desc);
        }
        // Show photo
        RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
        List<PhotoInfo> photoInfoList = buildPhotoInfos(item);
        if (!ListUtils.isEmpty(photoInfoList)) {
            MediaConfig mediaConfig = new MediaConfig();
            MediaAdapter adapter = new MediaAdapter(mediaConfig, photoInfoList);
            adapter.setSelectListener((selectedList, image_item_index) -> {
                // The index is looked up in the grid adapter's selected items; a null entry there
                // shows the load-failed toast instead of opening the gallery.
                PhotoInfo photoInfo1 = adapter.getSelectedItems().get(image_item_index);
                    if (photoInfo1 != null) {
                        collectPhotos();
                        // The gallery opens at the tapped photo's place in the combined list, so
                        // the user can swipe on into other logs' photos.
                        int index = indexOfPhoto(photoInfo1);
                        CameraHelper.INSTANCE.openMediaGallery(activity, index, this.photoInfoList, false);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.loading_photo_failed));
                    }
            });
            rvPhoto.setLayoutManager(new GridLayoutManager(rvPhoto.getContext(), 5));
            rvPhoto.setAdapter(adapter);
            rvPhoto.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rvPhoto, View.VISIBLE);
        } else {
            rvPhoto.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rvPhoto, View.GONE);
        }
        // Show audio
        List<AudioInfo> audioInfoList = buildAudioInfos(item);
        // Each branch sets visibility explicitly, so a reused row never keeps an audio strip from
        // another log.
        if (!ListUtils.isEmpty(audioInfoList)) {
            MyMp3LinearLayout llDescMp3 = helper.getView(R.id.linl_desc_mp3s);
            llDescMp3.setDeletable(false);
            llDescMp3.setShouldShowCreateTime(true);
            llDescMp3.setAudioInfoList(audioInfoList);
            llDescMp3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llDescMp3, View.VISIBLE);

            // The listener is attached only when one has been stored in this adapter.
            if (audioListener != null) {
                llDescMp3.setNotifierListener(audioListener);
            }
        } else {
            MyMp3LinearLayout llDescMp3 = helper.getView(R.id.linl_desc_mp3s);
            llDescMp3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llDescMp3, View.GONE);
        }
    }

    /**
     * Gives "name yyyy-MM-dd HH:mm". The space is appended only after a non-empty name, so a log
     * without a sender yields just the time, and a log without a time yields the name followed by
     * a trailing space.
     */
    private String buildTitle(StatisticsDescLog descLog) {
        StringBuilder titleSB = new StringBuilder();
        if (!TextUtils.isEmpty(descLog.getSender_name())) {
            titleSB.append(descLog.getSender_name());
        }
        if (!TextUtils.isEmpty(titleSB.toString())) {
            titleSB.append(" ");
        }
        if (descLog.getClient_create_at() != null) {
            titleSB.append(DateUtil.formatMillisWithPattern(descLog.getClient_create_at(), "yyyy-MM-dd HH:mm"));
        }
        return titleSB.toString();
    }

    /**
     * Returns null when there is no audio. Otherwise each clip gets the log's client_create_at as
     * its creation time, which the strip displays because setShouldShowCreateTime is on.
     */
    private List<AudioInfo> buildAudioInfos(StatisticsDescLog descLog) {
        if (ListUtils.isEmpty(descLog.getAudio_url_list())) {
            return null;
        }
        List<AudioInfo> audioInfoList = new ArrayList<>();
        for (String s : descLog.getAudio_url_list()) {
            AudioInfo audioInfo = new AudioInfo();
            if (isHttpUrl(s)) {
                audioInfo.setPath(s);
            } else {
                String enterpriseUrl = CommonBizHttpService.Companion.getBaseUrl();
                // Joins with exactly one slash: base "B/" with "/a.mp3" drops one slash to give
                // "B/a.mp3", a slash on one side only gives "B/a.mp3" directly, and a slash on
                // neither side gets one inserted.
                if (enterpriseUrl.endsWith("/") && s.startsWith("/")) {
                    audioInfo.setPath(enterpriseUrl + s.substring(1));
                } else if (enterpriseUrl.endsWith("/") || s.startsWith("/")) {
                    audioInfo.setPath(enterpriseUrl + s);
                } else {
                    audioInfo.setPath(enterpriseUrl + "/" + s);
                }
            }
            audioInfo.setCreateTime(descLog.getClient_create_at());
            audioInfoList.add(audioInfo);
        }
        return audioInfoList;
    }

    private boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Returns the first index whose URL equals the photo's, so if two logs share a URL the gallery
     * opens at the earlier one; no match or no list gives 0, the first photo.
     */
    private int indexOfPhoto(PhotoInfo photo) {
        if (photoInfoList == null) {
            return 0;
        }
        for (int i = 0; i < photoInfoList.size(); i++) {
            if (photo.getUrl().equals(photoInfoList.get(i).getUrl())) {
                return i;
            }
        }
        return 0;
    }
}
