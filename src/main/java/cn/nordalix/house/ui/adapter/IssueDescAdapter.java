/*
 * Binds one expandable row per HouseIssueLog, showing the sender and time, a description, a photo
 * grid, audio clips and attachment files. Users and file metadata come from services looked up
 * through ARouter. Photo taps, audio events and media loading are passed to listeners stored by
 * the setters, which must be set before rows bind. getAllPhotos builds one flat photo list across
 * all logs and caches it on first use.
 */
package cn.nordalix.house.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.publicui.ui.activity.ViewFileActivity;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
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

public class IssueDescAdapter extends BaseQuickAdapter<HouseIssueLog, BaseViewHolder> {
    /**
     * This is the same list object passed to the constructor. getAllPhotos walks it, so changes
     * made to that list after the cache is built are not reflected.
     */
    private List<HouseIssueLog> issueLogs;
    private Context context;
    private UserService userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
    private FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
    /**
     * Lazily built cache for getAllPhotos. It stays null until the first call and is never rebuilt
     * afterwards.
     */
    private ArrayList<PhotoInfo> allPhotos;

    public IssueDescAdapter(Context context, List<HouseIssueLog> data) {
        super(R.layout.house_item_issue_desc, data);
        this.context = context;
        this.issueLogs = data;
    }

    /**
     * Builds the list on the first call by resolving each log's media md5 list in log order and
     * appending the photos of each log. For example, logs with 2, 0 and 3 photos give 5 entries.
     * Later calls return the same list object.
     */
    public ArrayList<PhotoInfo> getAllPhotos() {
        if (allPhotos == null) {
            allPhotos = new ArrayList<>();
            List<PhotoInfo> photoInfos;
            for (HouseIssueLog log : issueLogs) {
                photoInfos = fileResourceService.getPhotoInfosByMd5s(
                        log.getCompatMediaMd5List());
                if (!ListUtils.isEmpty(photoInfos)) {
                    for (PhotoInfo photoInfo : photoInfos) {
                        allPhotos.add(photoInfo);
                    }
                }
            }
        }
        return allPhotos;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseIssueLog item) {
        // If the sender can't be resolved, the title is blanked rather than left as is, because a
        // recycled row would otherwise keep another log's title.
        final User sendUser = userService.getUser(item.getSender_id());
        if (sendUser != null) {
            helper.setText(R.id.tv_title, DateUtil.formatMillisWithPattern(item.getClient_create_at(), "yyyy-MM-dd HH:mm") + " " + sendUser.getReal_name());
        } else {
            helper.setText(R.id.tv_title, "");
        }

        // When getItemCount() is 1, the indicator is hidden and no toggle is attached. Otherwise tapping the
        // title shows or hides the content.
        if (getItemCount() == 1) {
            helper.setGone(R.id.iv_indicator, true);
        } else {
            helper.setGone(R.id.iv_indicator, false);
            final LinearLayout titleLayout = helper.getView(R.id.ll_title);
            final LinearLayout contentLayout = helper.getView(R.id.ll_content);
            // The listener checks the content's current visibility on each tap, so it works as a
            // toggle. It swaps the indicator icon and switches the title color between the primary
            // text color and the theme color.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(contentLayout, View.GONE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expandup1);
                        helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.primary_text_color));
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(contentLayout, View.VISIBLE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expanddown1);
                        helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.theme_v2_primary));
                    }
                }
            });
        }
        // A custom description takes priority. The plain description is used only when the custom
        // one is null or empty, and the text view is hidden when both are empty.
        String text = item.getCustomDesc();
        if (TextUtils.isEmpty(text)) {
            text = item.getDesc();
        }
        if (TextUtils.isEmpty(text)) {
            helper.setGone(R.id.tv_text, true);
        } else {
            helper.setGone(R.id.tv_text, false);
            helper.setText(R.id.tv_text, text);
        }
        RecyclerView rvDescPhoto = helper.getView(R.id.rv_photo);
        // A new MediaAdapter is created on every bind for this log's photos, laid out in a
        // five-column grid. The grid is hidden when no photos resolve.
        List<PhotoInfo> photoInfos = fileResourceService.getPhotoInfosByMd5s(item.getCompatMediaMd5List());
        if (!ListUtils.isEmpty(photoInfos)) {
            MediaConfig mediaConfig = new MediaConfig();
            mediaConfig.setUrlPrefix(FileDirs.getResourceDir(helper.itemView.getContext(), "yanfang", 1, 1));
            final MediaAdapter mediaAdapter = new MediaAdapter(mediaConfig, photoInfos);
            mediaAdapter.setLoadListener(mediaCallback);
            // The tap is forwarded with the log and its own MediaAdapter, so the index refers to
            // this log's photos, not to the flat list from getAllPhotos.
            mediaAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
                @Override
                public void onItemClick(ArrayList<PhotoInfo> photoList, int position) {
                    if (photoClickListener != null) {
                        photoClickListener.onPhotoClick(item, mediaAdapter, position);
                    }
                }
            });
            rvDescPhoto.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 5));
            rvDescPhoto.setAdapter(mediaAdapter);
            rvDescPhoto.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rvDescPhoto, View.VISIBLE);
        } else {
            rvDescPhoto.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rvDescPhoto, View.GONE);
        }
        // Audio clips are shown read-only (not deletable, no creation time). The notifier is
        // attached only when one has been set.
        List<AudioInfo> audioInfos = HouseIssueService.getInstance().toAudioInfos(item);
        if (!ListUtils.isEmpty(audioInfos)) {
            helper.setGone(R.id.linl_desc_mp3s, false);
            MyMp3LinearLayout myMp3LinearLayout = helper.getView(R.id.linl_desc_mp3s);
            myMp3LinearLayout.setDeletable(false);
            myMp3LinearLayout.setShouldShowCreateTime(false);
            myMp3LinearLayout.setAudioInfoList(audioInfos);
            myMp3LinearLayout.setShouldShowCreateTime(false);
            if (notifierListener != null) {
                myMp3LinearLayout.setNotifierListener(notifierListener);
            }
        } else {
            helper.setGone(R.id.linl_desc_mp3s, true);
        }

        // Attachments are listed vertically. A tap opens the chosen file in ViewFileActivity,
        // using a resource directory path that is resolved at tap time.
        final List<DocumentFileInfo> fileInfos = item.getDesc_attachment_md5_list();

        if (ListUtils.isEmpty(fileInfos)) {
            helper.setGone(R.id.ll_file, true);
        } else {
            helper.setGone(R.id.ll_file, false);
            BaseQuickAdapter<DocumentFileInfo, BaseViewHolder> documentFileAdapter = new DocumentFileAdapter(fileInfos);
            RecyclerView rvFile = helper.getView(R.id.rv_file);
            rvFile.setAdapter(documentFileAdapter);
            rvFile.setLayoutManager(new LinearLayoutManager(context));
            documentFileAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    String path = FileDirs.getResourceDir(getContext(), "yanfang", 5, 1);
                    ViewFileActivity.Launcher.launch(getContext(), fileInfos.get(i), path);
                }
            });
        }

    }

    /**
     * Listeners are read during convert, so one set after rows are already bound only affects rows
     * bound later.
     */
    private MyMp3LinearLayout.NotifierListener notifierListener;

    private PhotoClickListener photoClickListener;

    private MediaAdapter.MediaLoadListener mediaCallback;

    public void setNotifierListener(MyMp3LinearLayout.NotifierListener notifierListener) {
        this.notifierListener = notifierListener;
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setMediaCallback(MediaAdapter.MediaLoadListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    /**
     * Receives the log that owns the tapped photo, that row's MediaAdapter and the photo's
     * position within that adapter.
     */
    public interface PhotoClickListener {

        void onPhotoClick(HouseIssueLog log, MediaAdapter mediaAdapter, int index);
    }

}
