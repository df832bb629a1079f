/*
 * Reads Area rows through the greenDAO AreaDao and answers area questions: finding roots and
 * children, building display names from path ids, and narrowing area lists to those with issues,
 * tasks or permission. Most lookups go through findAreas, which turns an AreaFilterCondition into
 * combined where clauses via applyConditions. Task-based narrowing checks each area through
 * KeyProTaskService on a cloned condition. buildDrawBeans separately turns an area's stored
 * location string into scaled polygons for drawing, and the shared instance is reached through
 * getInstance.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.AreaFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AreaManager {

    private AreaManager() {
    }

    /**
     * Created on the first getInstance call and reused afterwards. The class holds no other state,
     * and each query fetches the DAO afresh from DbManager.
     */
    private static AreaManager instance;

    public static AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    public AreaDao getAreaDao() {
        return DbManager.getInstance().getDaoSession().getAreaDao();
    }

    /**
     * Maps issues to the distinct root areas they sit under. An area whose father id is 0 counts
     * as its own root. Otherwise the first id of its path list is taken as the root, and areas
     * with no row or an empty path are skipped. For example, issues in areas 12 and 15 that both
     * have path [3, 7] yield the single root area 3.
     */
    public List<Area> findAreasByIssues(List<KeyProIssue> keyProIssues) {
            if (ListUtils.isEmpty(keyProIssues)) {
                return new ArrayList<>();
            }

            Set<Long> areaIds = new HashSet<>();
            for (KeyProIssue KeyProIssue : keyProIssues) {
                areaIds.add(KeyProIssue.getArea_id());
            }

            Set<Long> rootAreaIdList = new HashSet<>();
            for (Long areaId : areaIds) {
                Area area = getInstance().loadArea(areaId);
                if (area == null) {
                    continue;
                }
                List<Long> pathIdsList = area.getPathIdsList();

                if (area.getFather_id() == 0) {
                    rootAreaIdList.add(area.getId());
                } else if (!ListUtils.isEmpty(pathIdsList)) {
                    rootAreaIdList.add(pathIdsList.get(0));
                }
            }

            List<Long> rootAreaIds = new ArrayList<>(rootAreaIdList);
            // Returning here avoids calling findAreas with an empty id list, which applyConditions
            // would ignore, so the query would list every area.
            if (ListUtils.isEmpty(rootAreaIds)) {
                return new ArrayList<>();
            }

            AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
            areaFilterCondition.setAreaIdList(new ArrayList<>(rootAreaIdList));
            return getInstance().findAreas(areaFilterCondition);
    }

    /**
     * Returns an empty string rather than null when no row exists for the id.
     */
    public String getDrawingMd5(Long areaId) {
        Area area = getAreaDao().load(areaId);
        String md5 = "";
        if (area != null) {
            md5 = area.getDrawing_md5();
        }
        return md5;
    }

    /**
     * Roots are the project's rows whose father id is 0. A null project id gives an empty list
     * instead of an unfiltered query.
     */
    public List<Area> findRootAreas(Long projectId) {
        if (projectId == null) {
            return new ArrayList<>();
        }

        QueryBuilder<Area> queryBuilder = getAreaDao().queryBuilder();
        queryBuilder.where(AreaDao.Properties.Project_id.eq(projectId));
        queryBuilder.where(AreaDao.Properties.Father_id.eq(0L));

        return queryBuilder.list();
    }

    public String getFullPathName(Long areaId) {
        return getFullName(loadArea(areaId));
    }

    public Area loadArea(Long areaId) {
        return getAreaDao().load(areaId);
    }

    public List<Area> findAreasByIds(List<Long> areaIds) {
        QueryBuilder<Area> queryBuilder = getAreaDao().queryBuilder();
        queryBuilder.where(AreaDao.Properties.Id.in(areaIds));
        return queryBuilder.list();
    }

    /**
     * The ids go to InspectionLotManager.findByTaskIds as given. Area ids from all returned lots
     * are merged through a set, so duplicates collapse and the output order is unspecified.
     */
    public List<Long> getAreaIdsFromLots(List<Long> lotIds) {
        Set<Long> areaIds = new HashSet<>();
            List<KeyProInspectionLot> keyProInspectionLots = InspectionLotManager.getInstance().findByTaskIds(lotIds);
            for (KeyProInspectionLot keyProInspectionLot : keyProInspectionLots) {
                areaIds.addAll(keyProInspectionLot.getAreaIdsList());
            }
            return new ArrayList<>(areaIds);
    }

    /**
     * Tests a clone so the caller's condition keeps its own areaIdInPath. Returns whatever
     * KeyProTaskService reports for tasks under this area.
     */
    private boolean isAreaMatchTask(Area area, TaskFilterCondition condition) {
            TaskFilterCondition taskFilterCondition = condition.clone();
            taskFilterCondition.setAreaIdInPath(area.getId());
            return KeyProTaskService.getInstance().hasTask(taskFilterCondition);
    }

    public List<Area> findAreas(AreaFilterCondition condition) {
        QueryBuilder<Area> queryBuilder = getAreaDao().queryBuilder();
        applyConditions(queryBuilder, condition);
        return queryBuilder.list();
    }

    /**
     * Names are joined with the ideographic comma U+3001 in the order the query returns rows, not
     * the order of areaIdList. An empty list adds no id filter, so the result then names every
     * area.
     */
    public String joinAreaNames(List<Long> areaIdList) {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setAreaIdList(areaIdList);
        List<Area> areas = findAreas(condition);
        StringBuilder builder = new StringBuilder();
        for (Area area : areas) {
            if (builder.length() > 0) {
                builder.append("\u3001");
            }
            builder.append(getFullName(area));
        }
        return builder.toString();
    }

    public List<Long> extractIds(List<Area> areas) {
        List<Long> ids = new ArrayList<>();
        for (Area area : areas) {
            ids.add(area.getId());
        }
        return ids;
    }

    /**
     * Each non-null or non-empty field adds one where clause, and greenDAO combines several where
     * calls with AND. Setting both areaId and areaIdList therefore keeps only rows that match
     * both. An empty condition adds nothing, and findAreas then lists every area.
     */
    private void applyConditions(QueryBuilder<Area> queryBuilder, AreaFilterCondition condition) {
        if (condition.getProjectId() != null) {
            queryBuilder.where(AreaDao.Properties.Project_id.eq(condition.getProjectId()));
        }
        if (condition.getFatherId() != null) {
            queryBuilder.where(AreaDao.Properties.Father_id.eq(condition.getFatherId()));
        }
        if (!ListUtils.isEmpty(condition.getFatherIdList())) {
            queryBuilder.where(AreaDao.Properties.Father_id.in(condition.getFatherIdList()));
        }
        if (condition.getAreaId() != null) {
            queryBuilder.where(AreaDao.Properties.Id.eq(condition.getAreaId()));
        }
        if (!ListUtils.isEmpty(condition.getAreaIdList())) {
            queryBuilder.where(AreaDao.Properties.Id.in(condition.getAreaIdList()));
        }
        // The slashes on both sides restrict the match to whole ids: 7 matches a path of /3/7/ but
        // not /3/17/.
        if (condition.getAreaIdInPath() != null) {
            // Areas whose path contains the given area id
            queryBuilder.where(AreaDao.Properties.Path.like("%/" + condition.getAreaIdInPath() + "/%"));
        }
        if (condition.getAreaType() != null) {
            queryBuilder.where(AreaDao.Properties.Type.eq(condition.getAreaType()));
        }
    }

    public List<Area> findAreasInPath(Long areaIdInPath) {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setAreaIdInPath(areaIdInPath);
        return findAreas(condition);
    }

    public List<Area> findChildAreas(Long fatherId) {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setFatherId(fatherId);
        return findAreas(condition);
    }

    /**
     * Loads all ancestors in one query, then walks the path ids in stored order, so names come out
     * root first, each followed by a hyphen, before the area's own name. With path [3, 7] named A
     * and B, area C yields A-B-C. Path ids with no row are left out, and a null area gives an
     * empty string.
     */
    public String getFullName(Area area) {
        StringBuilder fullAreaName = new StringBuilder();
        if (area != null) {
            List<Area> areas = getInstance().findAreasByIds(area.getPathIdsList());
            for (Long pathId : area.getPathIdsList()) {
                for (Area parentArea : areas) {
                    if (parentArea.getId().equals(pathId)) {
                        fullAreaName.append(parentArea.getName() + "-");
                    }
                }
            }
            fullAreaName.append(area.getName());
        }
        return fullAreaName.toString();
    }

    /**
     * Removes, in place from the queried list, each root area for which KeyProTaskService reports
     * no task under it. This costs one hasTask call per root.
     */
    public List<Area> findAreasForTask(TaskFilterCondition taskFilterCondition) {
        List<Area> rootAreas = findRootAreas(taskFilterCondition.getProjectId());
        Iterator<Area> iterator = rootAreas.iterator();
        while (iterator.hasNext()) {
            Area area = iterator.next();
            if (!isAreaMatchTask(area, taskFilterCondition)) {
                iterator.remove();
            }
        }
        return rootAreas;
    }

    /**
     * Area ids come only from the task's inspection lot, and the set drops duplicate ids before
     * the in-query.
     */
    public List<Area> findAreasByTask(KeyProTask task) {
        Set<Long> areaIdSet = new HashSet<>();
        KeyProInspectionLot lot = task.getInspectionLot();
        if (lot != null) {
            areaIdSet.addAll(lot.getAreaIdsList());
        }
        QueryBuilder<Area> queryBuilder = getAreaDao().queryBuilder();
        queryBuilder.where(AreaDao.Properties.Id.in(areaIdSet));
        return queryBuilder.list();
    }

    /**
     * Applies the same task narrowing as findAreasForTask, but to the direct children of
     * parentArea.
     */
    public List<Area> findChildAreasForTask(Area parentArea, TaskFilterCondition taskFilterCondition) {
            TaskFilterCondition condition = taskFilterCondition.clone();
            QueryBuilder<Area> queryBuilder = getAreaDao().queryBuilder();
            queryBuilder.where(AreaDao.Properties.Father_id.eq(parentArea.getId()));

            List<Area> areas = queryBuilder.list();
            Iterator<Area> iterator = areas.iterator();
            while (iterator.hasNext()) {
                Area area = iterator.next();
                if (!isAreaMatchTask(area, condition)) {
                    iterator.remove();
                }
            }
            return areas;
    }

    /**
     * Keeps a direct child of parentArea when some issue sits in that child, or in any area whose
     * path ids contain it. For example, child 7 stays if an issue's area is 7 itself, or is 12
     * with path [3, 7]. Issue areas with no row are ignored.
     */
    public List<Area> findChildAreasWithIssues(Area parentArea, List<KeyProIssue> keyProIssues) {
        AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
        areaFilterCondition.setFatherId(parentArea.getId());
        List<Area> childAreas = findAreas(areaFilterCondition);

        Set<Long> allAreaIdSet = new HashSet<>();
        for (KeyProIssue keyProIssue : keyProIssues) {
            allAreaIdSet.add(keyProIssue.getArea_id());
        }

        List<Area> allAreas = new ArrayList<>();
        for (Long areaId : allAreaIdSet) {
            Area loadedArea = getInstance().loadArea(areaId);
            if (loadedArea != null) {
                allAreas.add(loadedArea);
            }
        }

        Iterator<Area> iterator = childAreas.iterator();
        while (iterator.hasNext()) {
            Area area = iterator.next();

            boolean isExists = false;
            for (Area tmpArea : allAreas) {
                if (tmpArea.getId().equals(area.getId())
                        || tmpArea.getPathIdsList().contains(area.getId())) {
                    isExists = true;
                    break;
                }
            }

            if (!isExists) {
                iterator.remove();
            }
        }

        return childAreas;
    }

    /**
     * Expects location as points separated by | with x and y separated by a comma, such as
     * 0,0|10,4. Each point is converted into the polygon. The TreeSets keep x and y sorted, so
     * first and last give the bounding box. In that example the raw center is (5, 2), truncated to
     * int before conversion, and the raw width is 10. A malformed point, such as a non-number or a
     * missing y, is caught and drops only that area.
     */
    public List<SubAreaDrawBean> buildDrawBeans(List<Area> areas, Point designScreenSize) {
        List<SubAreaDrawBean> subAreaDrawBeans = new ArrayList<>();
        if (areas != null) {
            for (Area area : areas) {
                if (TextUtils.isEmpty(area.getLocation()) || TextUtils.isEmpty(area.getName())) {
                    continue;
                }

                String location = area.getLocation();
                SubAreaDrawBean subAreaDrawBean = new SubAreaDrawBean();
                subAreaDrawBean.setAreaId(area.getId());
                String[] positions = location.split("\\|");
                TreeSet<Float> xTreeList = new TreeSet<>();
                TreeSet<Float> yTreeList = new TreeSet<>();
                ArrayList<PointF> locationPolygon = new ArrayList<>();
                try {
                    for (String position : positions) {
                        String[] point = position.split(",");
                        xTreeList.add(Float.valueOf(point[0]));
                        yTreeList.add(Float.valueOf(point[1]));

                        locationPolygon.add(CoordinateConverter.toDesignPointF(new PointF(Float.valueOf(point[0]), Float.valueOf(point[1])), designScreenSize));
                    }
                    subAreaDrawBean.setLocationPolygon(locationPolygon);

                    Point center = new Point();
                    center.x = (int) ((xTreeList.first() + xTreeList.last()) / 2);
                    center.y = (int) ((yTreeList.first() + yTreeList.last()) / 2);
                    subAreaDrawBean.setCenter(CoordinateConverter.toDesignPoint(center, designScreenSize));

                    subAreaDrawBean.setAreaWidth((int) (CoordinateConverter.toDesignLength(Math.abs(xTreeList.first() - xTreeList.last()), designScreenSize)));
                    subAreaDrawBean.setName(area.getName());
                    subAreaDrawBeans.add(subAreaDrawBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return subAreaDrawBeans;
    }

    /**
     * Keeps, in input order, the areas for which hasTaskForCategory returns true, given the
     * project, shareBy and false as the last argument.
     */
    public List<Area> filterAreasByPermission(List<Area> areas, Long projectId, String shareBy) {
        List<Area> filteredAreas = new ArrayList<>();
        for (Area area : areas) {
            if (KeyProTaskService.getInstance().hasTaskForCategory(projectId, area.getId(), shareBy, false)) {
                filteredAreas.add(area);
            }
        }
        return filteredAreas;
    }

    /**
     * A null lot id or KeyProcedureConfig.DEFAULT_ID selects the permission-filtered root areas
     * with no shareBy. Any other id is loaded as a task through KeyProTaskService, and the areas
     * of that task's lot are returned.
     */
    public List<Area> findAreasForLot(Long projectId, Long mLotId) {
        List<Area> areas;
        if (mLotId == null || mLotId.equals(KeyProcedureConfig.DEFAULT_ID)) {
            List<Area> rootAreas = getInstance().findRootAreas(projectId);
            areas = getInstance().filterAreasByPermission(rootAreas, projectId, null);
        } else {
            KeyProTask task = KeyProTaskService.getInstance().loadTask(mLotId);
            areas = getInstance().findAreasByTask(task);
        }
        return areas;
    }
}
