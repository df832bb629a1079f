/*
 * Binds each routing issue log to an expandable list row that shows a title built from the
 * creation time and sender name, the log's description, and a grid of attached photos. The photos
 * are resolved from a comma-separated attachment list through the file resource service. The
 * constructor passes the same list to the base adapter and keeps it in a field, so getPhotoPaths
 * walks the adapter's own data. The photo-load listener is read when a row is bound, and the
 * item-click listener is read when a photo is tapped.
 */
package cn.nordalix.routing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.routing.R;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.gridview.NoScrollGridView;
import cn.nordalix.widget.photo.PhotoAdapter;
import cn.nordalix.widget.photo.PhotoOptions;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IssueLogAdapter extends BaseQuickAdapter<RoutingIssueLog, BaseViewHolder> {

    private Context context;
    /**
     * Same list reference handed to the base adapter in the constructor, so getPhotoPaths sees the
     * rows the adapter shows.
     */
    private List<RoutingIssueLog> logs;
    private PhotoAdapter.OnPhotoLoadListener photoListener;
    private FileResourceService fileResourceService;
    /**
     * Null until the first getPhotoPaths call; after that the same list is returned and is not
     * rebuilt.
     */
    private ArrayList<String> photoPaths;
    private ItemClickListener itemClickListener;

    /**
     * Uses the routing_item_issue_desc row layout, and resolves the file resource service that
     * both getPhotoPaths and convert use to turn attachment entries into PhotoInfo objects.
     */
    public IssueLogAdapter(Context context, List<RoutingIssueLog> logs) {
        super(R.layout.routing_item_issue_desc, logs);
        UserService userService = ARouter.getInstance().navigation(UserService.class);
        fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
        this.context = context;
        this.logs = logs;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds one flat list of photo paths across all logs, in log order, then in the order the
     * service returns them. A log with a null attachment list is skipped, and a log whose lookup
     * yields an empty result adds nothing.
     */
    public ArrayList<String> getPhotoPaths() {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
            for (RoutingIssueLog log : logs) {
                if (log.getAttachment_md5_list() == null) {
                    continue;
                }
                // Splits on commas, so "a,b" becomes [a, b]; Java's split drops trailing empty
                // entries, so "a,b," also gives [a, b].
                List<String> paths = Arrays.asList(log.getAttachment_md5_list().split(","));
                List<PhotoInfo> photoInfos = fileResourceService.getPhotoInfosByPaths(paths);
                if (!ListUtils.isEmpty(photoInfos)) {
                    for (PhotoInfo info : photoInfos) {
                        photoPaths.add(info.getPath());
                    }
                }
            }
        }
        return photoPaths;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RoutingIssueLog log) {
        // Formats the client creation time as year-month-day hour:minute and joins it to the
        // sender name with a single space to form the row title.
        String datetime = DateUtil.formatMillisWithPattern(log.getClient_create_at(), "yyyy-MM-dd HH:mm");
        String name = log.getSender_name();
        String title = datetime + " " + name;
        helper.setText(R.id.tv_title, title);
        // When getItemCount() returns 1, the indicator is hidden and the title gets no click listener, so the
        // row cannot collapse.
        if (this.getItemCount() == 1) {
            helper.setGone(R.id.iv_indicator, true);
        } else {
            helper.setGone(R.id.iv_indicator, false);
            // Both views are looked up on each bind, and the click listener set below replaces any
            // listener from an earlier bind of this recycled view.
            LinearLayout titleLayout = helper.getView(R.id.ll_title);
            final LinearLayout contentLayout = helper.getView(R.id.ll_content);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No expanded flag is stored: the toggle reads the content layout's current
                    // visibility. Collapsing shows ic_expandup1 with the primary text color, and
                    // expanding shows ic_expanddown1 with the theme color.
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expandup1);
                        helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.primary_text_color));
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expanddown1);
                        helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.theme_v2_primary));
                    }
                }
            });
        }

        String text = log.getDesc();
        if (TextUtils.isEmpty(text)) {
            text = log.getDesc();
        }
        // A null or empty description hides the text view entirely rather than showing a blank
        // line.
        if (TextUtils.isEmpty(text)) {
            helper.setGone(R.id.tv_text, true);
        } else {
            helper.setGone(R.id.tv_text, false);
            helper.setText(R.id.tv_text, text);
        }
        NoScrollGridView photoGrid = helper.getView(R.id.gv_photo);
        // Stays empty when the attachment list is null; the lookup result is then guarded by the
        // isEmpty check below.
        List<String> paths = new ArrayList<>();
        if (log.getAttachment_md5_list() != null) {
            paths.addAll(Arrays.asList(log.getAttachment_md5_list().split(",")));
        }
        List<PhotoInfo> photoInfos = fileResourceService.getPhotoInfosByPaths(paths);
        if (!ListUtils.isEmpty(photoInfos)) {
            // A new editable PhotoAdapter is built on every bind, and it takes the photo-load
            // listener as it stands at this moment.
            PhotoOptions options = new PhotoOptions();
            options.setEditable(true);
            PhotoAdapter photoAdapter = new PhotoAdapter(context, photoInfos, options);
            photoAdapter.setOnPhotoLoadListener(photoListener);
            photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(PhotoAdapter photoAdapter, int position) {
                    // itemClickListener is read at tap time, so it can be set after binding; while
                    // it is null, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onPhotoClick(log, photoAdapter, position);
                    }
                }
            });
            photoGrid.setAdapter(photoAdapter);
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            // With no resolved photos the grid is hidden, so a recycled row does not keep showing
            // another log's images.
            photoGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Affects only rows bound after this call, because convert copies the field into each new
     * PhotoAdapter.
     */
    public void setPhotoListener(PhotoAdapter.OnPhotoLoadListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Receives the bound log, that row's photo adapter, and the tapped position within that
     * adapter.
     */
    public interface ItemClickListener {
        void onPhotoClick(RoutingIssueLog log, PhotoAdapter adapter, int pos);
    }
}
