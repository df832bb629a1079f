/*
 * Binds issue log entries to list rows. Each row shows its creation time and recorder name as a
 * title, an optional description and a five-column grid of the log's photos. Both the row grids
 * and getPhotos take their photos from IssueDataHelper, so the two agree. When the list holds more
 * than one entry, tapping a row's title collapses or expands that row's content. Photo taps go out
 * through OnIssuePhotoClickListener with the owning log, and media load events go to the listener
 * from setMediaClickListener; both listeners are read when a row is bound, so set them before the
 * list is shown.
 */
package cn.nordalix.assessment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.assessment.R;
import cn.nordalix.assessment.helper.IssueDataHelper;
import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.media.MediaAdapter;
import cn.nordalix.widget.media.MediaConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IssueDescAdapter extends BaseQuickAdapter<AssessmentIssueLog, BaseViewHolder> {

    private Context context;
    /**
     * The same list the base adapter was given; getPhotos walks it.
     */
    private List<AssessmentIssueLog> issueLogs;
    private ArrayList<PhotoInfo> photos;
    private OnIssuePhotoClickListener itemClickListener;
    private MediaAdapter.MediaLoadListener mediaClickListener;

    public IssueDescAdapter(Context context, List<AssessmentIssueLog> datas) {
        super(R.layout.assessment_item_issue_desc, datas);
        this.context = context;
        this.issueLogs = datas;
    }

    /**
     * Flattens every log's photos into one list in log order. It is built on the first call and
     * then returned as is, so logs added or photos changed later are not reflected. Logs with no
     * photos add nothing, and an empty log list gives an empty list.
     */
    public ArrayList<PhotoInfo> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
            for (AssessmentIssueLog log : issueLogs) {
                List<PhotoInfo> logPhotos = IssueDataHelper.INSTANCE.getIssueLogPhotos(log);
                if (!ListUtils.isEmpty(logPhotos)) {
                    photos.addAll(logPhotos);
                }
            }
        }
        return photos;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessmentIssueLog log) {
        // The title is the creation time in this pattern, then a space, then the recorder name.
        String date = DateUtil.formatMillisWithPattern(log.getCreate_at(), "yyyy-MM-dd HH:mm");
        String name = log.getRecorder_name();
        helper.setText(R.id.tv_title,date+" "+name);


        // When getItemCount() returns 1 the indicator is hidden and no toggle is attached, so the content
        // keeps its layout default.
        if (getItemCount() == 1) {
            helper.setGone(R.id.iv_indicator, true);
        } else {
            helper.setGone(R.id.iv_indicator, false);
            final LinearLayout titleLayout = helper.getView(R.id.ll_title);
            final LinearLayout contentLayout = helper.getView(R.id.ll_content);
            // Rows are recycled, so each bind resets the content to expanded, with the down arrow
            // and the primary color. A row collapsed earlier therefore shows expanded again after
            // rebinding.
            contentLayout.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_indicator, R.drawable.ic_expanddown1);
            helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.theme_v2_primary));
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collapsed state lives only in the view's visibility and not in the item,
                    // so each tap reads it back.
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

        String desc = log.getDesc();
        if (TextUtils.isEmpty(desc)) {
            desc = log.getDesc();
        }
        // A null or empty description hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(desc)) {
            helper.setGone(R.id.tv_text, true);
        } else {
            helper.setGone(R.id.tv_text, false);
            helper.setText(R.id.tv_text, desc);
        }

        final RecyclerView recyclerView = helper.getView(R.id.rv_photo);
        List<PhotoInfo> photos = IssueDataHelper.INSTANCE.getIssueLogPhotos(log);
        if (!ListUtils.isEmpty(photos)) {
            MediaConfig config = new MediaConfig();
            // A new MediaAdapter is built on every bind, with its URL prefix taken from FileDirs
            // for a fixed folder name.
            config.setUrlPrefix(FileDirs.getResourceDir(helper.itemView.getContext(), "zhongliang_xunjian", 1, 1));
            MediaAdapter mediaAdapter = new MediaAdapter(config, photos);
            mediaAdapter.setLoadListener(mediaClickListener);
            mediaAdapter.setSelectListener(new MediaAdapter.MediaSelectListener() {
                @Override
                public void onItemClick(ArrayList<PhotoInfo> mList, int position) {
                    if (itemClickListener != null) {
                        // Hands back this row's own log together with the grid's list and the
                        // tapped index.
                        itemClickListener.onPhotoClick(log, mList, position);
                    }
                }
            });
            recyclerView.setAdapter(mediaAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no photos the grid is hidden, so a recycled row does not show the adapter left
            // from an earlier row.
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnIssuePhotoClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMediaClickListener(MediaAdapter.MediaLoadListener listener) {
        this.mediaClickListener = listener;
    }

    /**
     * Implemented by the host to react to a photo tap in any row.
     */
    public interface OnIssuePhotoClickListener {
        void onPhotoClick(AssessmentIssueLog log, ArrayList<PhotoInfo> photos, int position);
    }
}
