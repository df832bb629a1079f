/*
 * Supplies a Gantt table with its date header cells, empty body cells, per-task bar views,
 * per-root background views and task name views, all placed against one shared time axis. setTasks
 * must run first: it finds the time range of the tasks, pads it by three days on each side, builds
 * the list of days and notifies observers. The header text, the column count and the start date
 * handed to every bound view all read that state. setDateType and setZoom choose the column width
 * and the header labels. The static row height, day width and bar height are shared with TaskView
 * for its pixel offsets.
 */
package com.inqbarna.xganttable;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.R;
import com.inqbarna.xganttable.model.GanttDateType;
import com.inqbarna.xganttable.model.Task2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 甘特图Adapter
 */
public class GanttAdapter extends BaseGanttAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Row i + 1 of the table shows tasks.get(i), because row 0 is the date header.
     */
    private List<Task2> tasks = new ArrayList<>();
    /**
     * Rebuilt on each createTaskBgViews call from the tasks whose parent id is 0.
     */
    List<Task2> rootTasks = new ArrayList<>();// 根任务
    public static int rowHeight = 42;     // 行高
    public static int dayWidth = 50;      // 每天的宽度
    public static int taskBarHeight = 24; // 任务块的高度为 24dp
    /**
     * When setTasks gets null, these keep the values from the previous call.
     */
    public long minTime, maxTime;         // 最小时间以及最大时间
    public Date startDate;                // 计算开始日期
    public Date endDate;                  // 计算结束日期
    private float zoom = 1;               // 缩放比例
    /**
     * Holds one entry per day from the padded startDate to endDate, and DAY columns index it
     * directly.
     */
    private List<Date> dates = new ArrayList<>();
    private final float density;
    private DateHeaderListener listener;

    private GanttDateType dateType;
    /**
     * Holds the unzoomed pixel size read from a freshly inflated header, so that multiplying it by
     * zoom on each bind does not compound across zoom changes.
     */
    float textSize = 0;


    public GanttAdapter(Context context, DateHeaderListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
        dateType = GanttDateType.DAY;
        this.listener = listener;
    }

    /**
     * 获取所有Task
     */
    public void setTasks(List<Task2> tasks) {
        this.tasks = tasks;
        if (tasks != null) {
            // The first element becomes the range start and the second the range end.
            long[] timeRange = DateUtils2.getTimeRange(tasks);
            minTime = timeRange[0];
            maxTime = timeRange[1];

        }
        startDate = DateUtils2.toDate(minTime);
        endDate = DateUtils2.toDate(maxTime);
        // When toDate yields null, the raw millisecond value is wrapped instead.
        if (startDate == null) {
            startDate = new Date(minTime);
        }
        if (endDate == null) {
            endDate = new Date(maxTime);
        }
        // startDate 和 endDate 各向外扩展3天
        Calendar calendar = Calendar.getInstance();
        // Three days of padding on each side keep the outermost bars off the table edges; for
        // example, tasks spanning the 10th to the 20th give a range from the 7th to the 23rd.
        calendar.setTime(startDate); // 前3天
        calendar.add(Calendar.DAY_OF_YEAR, -3); // 减少日
        startDate = calendar.getTime();
        calendar.setTime(endDate);//后3天
        calendar.add(Calendar.DAY_OF_YEAR, 3); // 增加日
        endDate = calendar.getTime();

        //解析dates
        dates = DateUtils2.getDatesBetween(startDate, endDate);

        // Observers registered through BaseGanttAdapter are notified only after the new range and
        // day list are in place.
        notifyDataChanged();
    }

    /**
     * 获取视图头部
     */
    public View getHeaderView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The text size is sampled only on inflation, while the text view still has its layout
            // size.
            convertView = inflater.inflate(R.layout.item_date, parent, false);
            textSize = ((TextView) convertView.findViewById(R.id.text_1)).getTextSize();
        }
        String text1 = "日", text2 = "";
        switch (dateType) {
            case DAY://日视图
                text2 += "" + dates.get(column).getDate();
                // getDay returns 0 for Sunday through 6 for Saturday, so text1 becomes the weekday
                // character and text2 the day of the month.
                switch (dates.get(column).getDay()) {
                    case 0:
                        text1 = "日";
                        break;
                    case 1:
                        text1 = "一";
                        break;
                    case 2:
                        text1 = "二";
                        break;
                    case 3:
                        text1 = "三";
                        break;
                    case 4:
                        text1 = "四";
                        break;
                    case 5:
                        text1 = "五";
                        break;
                    case 6:
                        text1 = "六";
                        break;
                }
                // The listener is called with the shown date each time a header cell is bound.
                listener.onDateHeader(dateType, dates.get(column));
                break;
            case WEEK:
                //周
                Date start = dates.get(7 * column + (7 - 7));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start); // 设置为结束时间
                calendar.add(Calendar.DAY_OF_YEAR, 6); // 增加日
                Date end = calendar.getTime();
                text1 = DateUtils2.formatDate(start, "MM-dd") + "~" + DateUtils2.formatDate(end, "MM-dd");
                text2 = "第" + (column + 1) + "周";
                listener.onDateHeader(dateType, end);
                break;
            case MONTH:
                //月
                Date date;
                if (column == 0) {
                    date = dates.get(0);
                } else {
                    // Column n shows the month n months after the first padded day; for example, a
                    // start on 2 March gives March in column 0 and May in column 2.
                    date = dates.get(0);
                    /**
                     * month 数字可以直接 +
                     */
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date);
                    calendar2.add(Calendar.MONTH, column);
                    date = calendar2.getTime();
                }
                text1 = DateUtils2.formatDate(date, "yyyy-MM");
                listener.onDateHeader(dateType, date);
                break;
            default:
                // Any other date type keeps the weekday placeholder and shows 1 underneath.
                text2 = "1";
                break;
        }
        TextView textView1 = (TextView) convertView.findViewById(R.id.text_1);
        // Both sizes are in pixels, so the zoom scales the sampled pixel size directly.
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * zoom);
        textView1.setText(text1);
        TextView textView2 = (TextView) convertView.findViewById(R.id.text_2);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * zoom);
        textView2.setText(text2);
        return convertView;
    }

    public View getView(int row, int column, View convertView, ViewGroup parent) {
        // Row 0 is the date header and every other row is an empty body cell.
        if (row == 0) {
            return getHeaderView(row, column, convertView, parent);
        } else {
            return getCellView(row, column, convertView, parent);
        }
    }

    public int getColumnCount() {
        if (dates == null) {
            return 0;
        }
        int count = 0;
        switch (dateType) {
            case DAY:
                count = dates.size();
                break;
            case WEEK:
                // Week and month counts come from the padded range, not from the size of the day
                // list.
                count = DateUtils2.getUnitCount(GanttDateType.WEEK, startDate, endDate);
                break;
            case MONTH:
                count = DateUtils2.getUnitCount(GanttDateType.MONTH, startDate, endDate);
                break;
        }
        return count;
    }

    /**
     * 获取当前视图
     */
    public GanttDateType getDateType() {
        return dateType;
    }

    public int getRowCount() {
        // One header row plus one row per task; a null task list gives zero rows, with no header
        // either.
        return tasks != null ? tasks.size() + 1 : 0;
    }

    public int getItemViewType(int row, int column) {
        // Header cells are type 0 and body cells type 1, which matches the count of 2 below.
        return row == 0 ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }


    /**
     * 创建背景试图
     */
    public List<TaskBgView> createTaskBgViews() {
        List<TaskBgView> bgViews = new ArrayList<>();
        rootTasks.clear();
        for (Task2 task : tasks) {
            if (task.getParentId() == 0)
                rootTasks.add(task);
        }
        int index = 0;
        int all = 0;
        // For each root, counts every descendant and builds one background view.
        for (Task2 rootTask : rootTasks) {
            TaskBgView bgView = new TaskBgView(context, this);
            int cc = 0;
            //所有子集
            List<Task2> allChild = new ArrayList<>();
            for (Task2 task : tasks) {
                if (task.getParentId() == rootTask.getId()) {
                    cc++;
                    all++;
                    allChild.add(task);
                }
            }
            //所有子集的子集
            while (allChild.size() != 0) {
                int len = allChild.size();
                for (int i = len; i > 0; i--) {
                    Task2 task = allChild.get(0);
                    for (Task2 k : tasks) {
                        if (k.getParentId() == task.getId()) {
                            cc++;
                            all++;
                            allChild.add(k);
                            i++;
                        }
                    }
                    allChild.remove(0);
                }
            }
            // index is the position of the root among rootTasks, not its position in tasks.
            bgView.bind(rootTask, startDate, index, cc, all);
            bgViews.add(bgView);
            index++;
        }
        return bgViews;
    }

    public int getCellHeight() {
        // For example, rowHeight 42 at zoom 1 and density 2 gives 84 px.
        return (int) (rowHeight * zoom * density);
    }

    public View getCellView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cell, parent, false);
        }
        return convertView;
    }

    public TaskNameView getTaskNameView(int index, int allSize, int leavel) {
        // index addresses the flat tasks list; leavel is passed through unchanged.
        Task2 task = tasks.get(index);
        TaskNameView taskNameView = new TaskNameView(context);
        taskNameView.bind(task, startDate, index, allSize, leavel);
        return taskNameView;
    }

    /**
     * 创建列表视图
     *
     * @param rowListener 行更新监听
     */
    public List<TaskView> createTaskViews(RowListener rowListener) {
        List<TaskView> taskViews = new ArrayList<>();
        // j starts at 1 and grows on each root task, so the first root and the children after it
        // get 2; each child takes the number of the nearest root before it in the list.
        int j = 1;
        for (int i = 0; i < tasks.size(); i++) {
            Task2 task = tasks.get(i);
            TaskView taskView = new TaskView(context, rowListener, this);
            // The tag matches the table row (header excluded), and TaskView.updateLayout reads it
            // back to report visibility.
            taskView.setTag(R.id.tag_row, i + 1);

            if (task.getParentId() != 0) {// 如果有父级，j 与上一个值相等，反之加1
                taskView.bind(task, startDate, i, j);
            } else { // 如果没有父级
                j = j + 1;
                taskView.bind(task, startDate, i, j);
            }

            taskViews.add(taskView);
        }
        return taskViews;
    }

    /**
     * 视图缩放
     */
    public void setZoom(float ratio) {
        // Only stores the ratio; headers and task views pick it up on their next bind or layout.
        zoom = ratio;
    }

    /**
     * 设置日期类型
     */
    public void setDateType(GanttDateType type) {
        this.dateType = type;
    }

    public int getColumnWidth() {
        // At zoom 1 and density 2, a day column is 50 * 2 = 100 px, a week column 200 px and a
        // month column 400 px.
        int whght = (int) (dayWidth * zoom * density);
        switch (dateType) {
            case WEEK:
                whght *= weekScale;
                break;
            case MONTH:
                whght *= monthScale;
                break;
        }
        return whght;
    }

    // 周单位实际占多少个Day宽度
    public static int weekScale = 2;
    public static int monthScale = 4;

}
