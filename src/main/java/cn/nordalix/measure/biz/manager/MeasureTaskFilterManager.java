package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.MeasureTaskFilterDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTaskFilter;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.measure.MeasureDefaults;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasureTaskFilterManager {


    private static MeasureTaskFilterManager instance;

    private MeasureTaskFilterManager() {
    }

    public static MeasureTaskFilterManager getInstance() {
        if (instance == null) {
            instance = new MeasureTaskFilterManager();
        }
        return instance;
    }

    public MeasureTaskFilterDao filterDao() {
        return DbManager.getInstance().getDaoSession().getMeasureTaskFilterDao();
    }

    public List<String> getKeepCategoryKeyList(long taskId) {
        MeasureTaskFilter filter = getFilter(taskId);
        String keepCategoryKeys = filter.getKeepCategoryKeys();
        // String.split drops trailing empty entries but keeps inner ones, so "a,,b" gives ["a",
        // "", "b"]. The list from Arrays.asList is fixed-size and backed by the array.
        String[] keepCategoryKeyArray = keepCategoryKeys.split(",");
        List keepCategoryKeyList = Arrays.asList(keepCategoryKeyArray);
        return keepCategoryKeyList;
    }

    public boolean isKeepAllCategory(Long taskId) {
        if (taskId == null) {
            return false;
        }
        MeasureTaskFilter taskFilter = getFilter(taskId);
        // A null flag counts as false.
        return taskFilter.getKeepAllCategory() != null && taskFilter.getKeepAllCategory();
    }

    /**
     * Loads by primary key, so the filter's id is the task id. countByTaskId instead matches on
     * the Task_id column.
     */
    public MeasureTaskFilter getFilter(Long taskId) {
        return filterDao().load(taskId);
    }

    public long countByTaskId(Long taskId) {
        QueryBuilder<MeasureTaskFilter> qb = filterDao().queryBuilder();
        qb.where(MeasureTaskFilterDao.Properties.Task_id.eq(taskId));
        return qb.count();
    }

    public boolean isKeepAllArea(Long taskId) {
        // NO_ID and null both return false before any database read.
        if (taskId == null || taskId.equals(MeasureDefaults.NO_ID)) {
            return false;
        }
        MeasureTaskFilter filter = getFilter(taskId);
        return filter.getKeepAllArea() != null && filter.getKeepAllArea();
    }

    public List<Category> getKeepCategories(long taskId) {
        List<String> keepCategoryKeys = getKeepCategoryKeyList(taskId);
        List<Category> categories = new ArrayList<>();
        for (String key : keepCategoryKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Empty keys are skipped. Whatever getCategory returns is added as is, with no null
            // filtering here.
            Category category = CategoryManager.getInstance().getCategory(key);
            categories.add(category);
        }
        return categories;
    }

    public void deleteFilter(Long taskId) {
        filterDao().deleteByKey(taskId);
    }


    public long saveFilter(MeasureTaskFilter filter) {
        // The update time is set before both paths, so inserts and updates are stamped alike.
        filter.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        if (filter.getId() == null) {
            // Insert returns the new row id. The update path returns the id the filter already
            // carried.
            return filterDao().insert(filter);
        }

        filterDao().update(filter);
        return filter.getId();
    }

    public List<Area> getKeepAreas(long taskId) {
        List<Long> areaIds = getKeepAreaIdList(taskId);
        List<Area> areas = new ArrayList<>();
        for (Long areaId : areaIds) {
            // Each id maps to exactly one list entry. A null from loadArea is kept, unlike
            // MeasureTaskManager.getAreas, which skips nulls.
            Area area = AreaManager.getInstance().loadArea(areaId);
            areas.add(area);
        }
        return areas;
    }

    /**
     * Parses each comma-separated entry as a long, so "3,5" gives [3, 5]. Empty entries are skipped;
     * a non-numeric entry makes Long.parseLong throw NumberFormatException.
     */
    public List<Long> getKeepAreaIdList(long taskId) {
        MeasureTaskFilter filter = getFilter(taskId);
        String keepAreaIds = filter.getKeepAreaIds();
        String[] keepAreaIdArray = keepAreaIds.split(",");
        List keepAreaIdList = Arrays.asList(keepAreaIdArray);
        List<Long> areaIds = new ArrayList<>();
        for (Object obj : keepAreaIdList) {
            String str = (String) obj;
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            areaIds.add(Long.parseLong(str));
        }
        return areaIds;
    }
}
