/*
 * Shows one row per daily check with counts of its issues for the check day, plus a safe or
 * not-safe indicator, and routes row actions to a TaskActionListener. The counts come from issue
 * queries filtered by task id, check item key and the local calendar day of checkDate. Binding a
 * row with unfinished issues and a status other than 2 sets status 2 on the row and on its stored
 * daily check, so drawing the list can write to the database. Swiping and the safe and not-safe
 * areas only work when checkDate falls on today.
 */
package cn.nordalix.building.ui.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.common.DailyCheckRow;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.base.BuildingDailyCheckService;
import cn.nordalix.bizcore.service.base.CheckItemService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.building.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Calendar;
import java.util.List;

public class TaskStatisticsAdapter extends
        BaseQuickAdapter<DailyCheckRow, BaseViewHolder> {
    /**
     * Zero-saturation filter shared by all rows. Both indicators start gray on every bind, and at
     * most one of them is restored.
     */
    ColorMatrixColorFilter grayFilter = null;
    private CheckItemService checkItemService;
    private BuildingDailyCheckService dailyCheckService;
    /**
     * Millisecond timestamp whose local day selects the counted issues and decides whether actions
     * are enabled. A change made through setCheckDate shows only after the rows are bound again.
     */
    private long checkDate;
    private TaskActionListener listener;

    public TaskStatisticsAdapter(CategoryBaseService categoryService,
                                 CheckItemService checkItemService,
                                 BuildingDailyCheckService dailyCheckService,
                                 List<DailyCheckRow> categories, Long checkDate,
                                 TaskActionListener listener) {
        super(R.layout.building_daily_check_item_statistics_task, categories);
        this.checkItemService = checkItemService;
        this.checkDate = checkDate;
        this.dailyCheckService = dailyCheckService;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0F);
        grayFilter = new ColorMatrixColorFilter(matrix);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DailyCheckRow item) {
        final SwipeRevealLayout swipeeLayout = (SwipeRevealLayout) holder.getView(R.id.swipe_layout);
        // Closed without animation because a recycled view may still be open from another row.
        swipeeLayout.close(false);
        swipeeLayout.setLockDrag(!isSameDay(checkDate));
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time because rows may have moved since
                // binding. It is -1 if the item has left the list.
                int position = getData().indexOf(item);
                if (listener != null) {
                    listener.onDeleteClicked(item, position, swipeeLayout);
                }
            }
        });
        holder.setText(R.id.tv_task_name, getCheckItemName(item));
        final ImageView ivSalety = (ImageView) holder.getView(R.id.iv_salety);
        final ImageView ivNoSalety = (ImageView) holder.getView(R.id.iv_no_salety);
        final TextView tvSalety = (TextView) holder.getView(R.id.tv_salety);
        final TextView tvNoSalety = (TextView) holder.getView(R.id.tv_no_salety);
        TextView tvTaskRecordNum = (TextView) holder.getView(R.id.tv_task_record_num);
        final TextView tvTaskWaitAuditNum = (TextView) holder.getView(R.id.tv_task_wait_audit_num);
        TextView tvTaskPassAuditNum = (TextView) holder.getView(R.id.tv_task_pass_audit_num);
        // The colors are reset on every bind so a recycled view does not keep another row's
        // colors.
        ivSalety.setColorFilter(grayFilter);
        tvSalety.setTextColor(getContext().getResources().getColor(R.color.issue_status_cancel));
        ivNoSalety.setColorFilter(grayFilter);
        tvNoSalety.setTextColor(getContext().getResources().getColor(R.color.issue_status_cancel));
        // Three count queries run on the main thread for each bind.
        final long allCount = countAllIssues(item);
        final long unfinishedCount = countUnfinishedIssues(item);
        long passedCount = countPassedIssues(item);
        tvTaskRecordNum.setText(String.valueOf(allCount));
        tvTaskWaitAuditNum.setText(String.valueOf(unfinishedCount));
        tvTaskPassAuditNum.setText(String.valueOf(passedCount));
        // Example: a row with status 1 and 2 unfinished issues gets status 2, an update mark and
        // the current time in seconds. A row with a null status is left alone.
        if (unfinishedCount > 0 && item.getStatus() != null && item.getStatus() != 2) {
            long now = System.currentTimeMillis() / 1000;
            item.setStatus(2);
            item.setIs_update(1);
            item.setClient_update_at(String.valueOf(now));
            // The row is a copy: the stored check it was made from is updated.
            if (dailyCheckService != null) {
                BuildingDailyCheck stored = dailyCheckService.findByUuid(item.getUuid());
                if (stored != null) {
                    stored.setStatus(2);
                    stored.setIs_update(1);
                    stored.setClient_update_at(now);
                    dailyCheckService.update(stored);
                }
            }
        }
        // 如果是当天并且有未完成的数据，或者状态为2，则显示为未通过图标
        if ((isSameDay(checkDate) && unfinishedCount > 0)
                || (item.getStatus() != null && item.getStatus() == 2)) {
            ivNoSalety.clearColorFilter();
            tvNoSalety.setTextColor(getContext().getResources().getColor(R.color.issue_status_wait_appoint));
        } else if (item.getStatus() != null && item.getStatus() == 1) { // 状态为1，则安全合格
            ivSalety.clearColorFilter();
            tvSalety.setTextColor(getContext().getResources().getColor(R.color.issue_status_pass_audit));
        }
        // The expanded state lives on the item, so it survives rebinding.
        int expandVisibility = item.isExpand() ? View.VISIBLE : View.GONE;
        holder.getView(R.id.line).setVisibility(expandVisibility);
        holder.getView(R.id.ll_info).setVisibility(expandVisibility);
        holder.getView(R.id.tv_task_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows with status 2 can be expanded or collapsed. The views are updated
                // directly and the flag is flipped afterwards.
                if (item.getStatus() == null || item.getStatus() != 2) {
                    return;
                }
                int visibility = item.isExpand() ? View.GONE : View.VISIBLE;
                holder.getView(R.id.line).setVisibility(visibility);
                holder.getView(R.id.ll_info).setVisibility(visibility);
                item.setExpand(!item.isExpand());
            }
        });
        holder.getView(R.id.ll_salety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Responds only on today and only when the unfinished count taken at bind time is
                // 0.
                if (isSameDay(checkDate) && listener != null) {
                    if (unfinishedCount != 0) {
                        return;
                    }
                    listener.onIssueClicked(item);
                }
            }
        });
        holder.getView(R.id.ll_no_salety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Responds on today regardless of the counts.
                if (isSameDay(checkDate) && listener != null) {
                    listener.onNoIssueClicked(item);
                }
            }
        });
        holder.getView(R.id.iv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClicked(item);
                }
            }
        });
        // The expanded info area opens history just as the history icon does.
        holder.getView(R.id.ll_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClicked(item);
                }
            }
        });
    }

    /**
     * Falls back to a fixed message when the service or the check item is missing.
     */
    private String getCheckItemName(DailyCheckRow item) {
        String checkItemName = "数据还在同步，请稍后退出本页面重进";
        if (checkItemService != null) {
            CheckItem checkItem = checkItemService.findByKey(item.getCheck_item_key());
            if (checkItem != null) {
                checkItemName = checkItem.getName();
            }
        }
        return checkItemName;
    }

    private long countAllIssues(DailyCheckRow dailyCheckCategory) {
        return countIssuesForCheck(dailyCheckCategory, null);
    }

    private long countUnfinishedIssues(DailyCheckRow dailyCheckCategory) {
        // These three statuses make up the unfinished count, which drives both the status change
        // and the not-safe indicator in convert().
        return countIssuesForCheck(dailyCheckCategory, BuildingIssueDao.Properties.Status.in(
                Integer.valueOf(20),
                Integer.valueOf(30),
                Integer.valueOf(50)
        ));
    }

    private long countPassedIssues(DailyCheckRow dailyCheckCategory) {
        return countIssuesForCheck(dailyCheckCategory, BuildingIssueDao.Properties.Status.eq(
                Integer.valueOf(60)
        ));
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * Counts issues with this task id and check item key created on checkDate's local calendar
     * day. Returns 0 when there is no task id.
     */
    private long countIssuesForCheck(DailyCheckRow dailyCheck, WhereCondition conditions) {
        if (dailyCheck == null || dailyCheck.getTask_id() == null) {
            return 0;
        }
        BuildingIssueDao issueDao = DbManager.getInstance()
                .getDaoSession()
                .getBuildingIssueDao();

        // The day bounds use the device time zone. For example, a checkDate at 15:30 gives
        // 00:00:00.000 up to 23:59:59.999 of that day, both inclusive.
        Calendar checkDayStart = Calendar.getInstance();
        checkDayStart.setTimeInMillis(checkDate);
        checkDayStart.set(Calendar.HOUR_OF_DAY, 0);
        checkDayStart.set(Calendar.MINUTE, 0);
        checkDayStart.set(Calendar.SECOND, 0);
        checkDayStart.set(Calendar.MILLISECOND, 0);
        long checkDateStartTime = checkDayStart.getTimeInMillis();
        long checkDateEndTime = checkDateStartTime + DateUtils.DAY_IN_MILLIS - 1;

        QueryBuilder<BuildingIssue> builder = issueDao.queryBuilder();
        builder.where(BuildingIssueDao.Properties.Task_id.eq(dailyCheck.getTask_id()));
        builder.where(BuildingIssueDao.Properties.Check_item_key.eq(dailyCheck.getCheck_item_key()));
        builder.where(BuildingIssueDao.Properties.Client_create_at.ge(checkDateStartTime));
        builder.where(BuildingIssueDao.Properties.Client_create_at.le(checkDateEndTime));
        if (conditions != null) {
            builder.where(conditions);
        }
        // Conditions added with where are combined with AND.
        return builder.count();
    }

    /**
     * Compares the year and day of year of time with the current device time, both in the local
     * zone.
     */
    private boolean isSameDay(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * onDeleteClicked receives the row's swipe layout and its position at click time, which is -1
     * if the row is gone.
     */
    public interface TaskActionListener {
        void onIssueClicked(DailyCheckRow dailyCheckRow);

        void onNoIssueClicked(DailyCheckRow dailyCheckRow);

        void onHistoryClicked(DailyCheckRow dailyCheckRow);

        void onDeleteClicked(DailyCheckRow category, int position, SwipeRevealLayout layout);
    }
}
