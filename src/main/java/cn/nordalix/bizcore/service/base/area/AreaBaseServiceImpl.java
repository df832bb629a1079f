/*
 * Implements the area provider on the greenDAO Area table reached through DbManager's session; the
 * DAO is fetched on each call and the object keeps no fields. Queries go through applyFilter,
 * which turns an AreaFilterCondition into AND-ed where clauses, and the child lookups build on it
 * while id lookups use load by key. Area outlines stored as "x,y|x,y" strings are parsed and
 * converted against the drawing's original pixel size. Drawing hashes are collected and handed to
 * the download service rather than fetched here.
 */
package cn.nordalix.bizcore.service.base.area;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.sort.AreaComparator;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.ListUtils;

import common.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AreaBaseServiceImpl implements AreaBaseService {
    @Override
    public void init(Context context) {
    }

    /**
     * Looked up on every use rather than cached in a field.
     */
    private AreaDao getAreaDao() {
        return DbManager.getInstance().getDaoSession().getAreaDao();
    }

    @Override
    public void downloadDrawings(List<Area> areas) {
        if (ListUtils.isEmpty(areas)) {
            return;
        }
        // A set, so a hash shared by several areas, or repeated in one area's list, is queued only
        // once.
        Set<String> md5SetNeedDownloadDrawings = new HashSet<>();
        for (Area area : areas) {
            if (area.getDelete_at() > 0 || TextUtils.isEmpty(area.getDrawing_md5())) {
                // 如果区域被删除或者该区域没有图纸，跳过下载
                continue;
            }
            // An area whose main hash is empty was already skipped above, even if its hash list
            // has entries.
            if (area.getDrawing_md5s_list() != null && !area.getDrawing_md5s_list().isEmpty()) {
                for (String md5 : area.getDrawing_md5s_list()) {
                    if (!TextUtils.isEmpty(md5)) {
                        md5SetNeedDownloadDrawings.add(md5);
                    }
                }
            }
            if (!TextUtils.isEmpty(area.getDrawing_md5())) {
                md5SetNeedDownloadDrawings.add(area.getDrawing_md5());
            }
        }
        // The path and the log object are built from the same arguments; keep them in step when
        // changing either.
        String path = FileDirs.getResourceDir(BaseApplication.getContext(), "common", 1, 0);
        FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(path, "common", 1, 0);
        fileDownloadLogBO.setExtension(1);
        List<String> md5ListNeedDownloadDrawings = new ArrayList<>(md5SetNeedDownloadDrawings);
        // The download service is looked up through ARouter on each call and receives the
        // deduplicated hash list with the log object; nothing is downloaded inside this method.
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(FileDownloadService.class)
                .insertDownloadLogs(md5ListNeedDownloadDrawings, fileDownloadLogBO);
    }

    @Override
    public HashMap<Long, List<PointF>> getSubAreaLocations(long areaId) {
        // Returned empty, not null, when the area is missing or has no drawing, so callers can
        // iterate without a check.
        HashMap<Long, List<PointF>> subAreaLocationMap = new HashMap<>();
        Area area = getArea(areaId);
        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())) {
            return subAreaLocationMap;
        }
        FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(FileResourceService.class);
        String path = fileResourceService.getResourcePath(area.getDrawing_md5());
        // The drawing's pixel size, read from the file on disk, is the reference for converting
        // every stored point.
        Point originalDrawSize = BitmapUtils.getImageSize(path);
        QueryBuilder<Area> builder = getAreaDao().queryBuilder();
        // Only direct children (father_id equal to areaId) are included; deeper descendants are
        // not.
        builder.where(AreaDao.Properties.Father_id.eq(areaId));
        List<Area> subAreas = builder.build().list();
        for (Area area1 : subAreas) {
            String location = area1.getLocation();
            // Children without an outline get no map entry, so a missing key means no stored
            // location.
            if (TextUtils.isEmpty(location)) {
                continue;
            }
            // Example: "10,20|30,40" splits into "10,20" and "30,40", giving two PointF values
            // before conversion.
            String[] points = location.split("\\|");
            List<PointF> areaLocations = new ArrayList<>();
            for (String stringPoint : points) {
                String[] split = stringPoint.split(",");
                // Parsing is not wrapped in a try here, so a pair without a comma or with a
                // non-number throws out of this method and no partial map is returned.
                PointF coordinate = new PointF(Float.valueOf(split[0]), Float.valueOf(split[1]));
                PointF location1 = CoordinateConverter.toDesignPointF(coordinate, originalDrawSize);
                areaLocations.add(location1);
            }
            subAreaLocationMap.put(area1.getId(), areaLocations);
        }
        return subAreaLocationMap;
    }

    @Override
    public List<Area> queryAreas(AreaFilterCondition condition) {
        // With every condition field unset, applyFilter adds no clause and all stored areas are
        // returned.
        QueryBuilder<Area> builder = getAreaDao().queryBuilder();
        applyFilter(builder, condition);
        return builder.list();
    }

    @Override
    public Area getArea(Long id) {
        // greenDAO's load returns null when no row has this key; getSubAreaLocations and
        // getFullName check for that.
        return getAreaDao().load(id);
    }

    /**
     * 获取某一节点的子节点
     *
     * @param fatherId 某一节点ID
     * @return 子节点列表
     */
    @Override
    public List<Area> getChildAreas(Long fatherId) {
        // Only the father filter is set; a null fatherId leaves the condition empty, so every area
        // is returned rather than none.
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setFatherId(fatherId);
        QueryBuilder<Area> builder = getAreaDao().queryBuilder();
        applyFilter(builder, condition);
        return builder.list();
    }

    @Override
    public List<Area> getSortedChildAreas(Long fatherId) {
        List<Area> areas = getChildAreas(fatherId);
        // Sorts the freshly queried list in place, so the order is whatever AreaComparator
        // defines.
        Collections.sort(areas, new AreaComparator());
        return areas;
    }

    @Override
    public String getAreaPath(Area area) {
        if (area == null) {
            return "";
        }
        String path = area.getPath();
        // Example: path "1/5/" becomes "/1/5/", and with id 9 the result is "/1/5/9/", so every
        // id, including the first, sits between slashes.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return path + area.getId() + "/";
    }

    /**
     * Each set field adds its own where call, and greenDAO joins successive where calls with AND;
     * projectId plus fatherId, for instance, yields only children of that father within that
     * project.
     */
    private void applyFilter(QueryBuilder<Area> builder, AreaFilterCondition condition) {
        if (condition.getProjectId() != null) {
            builder.where(AreaDao.Properties.Project_id.eq(condition.getProjectId()));
        }
        if (condition.getFatherId() != null) {
            builder.where(AreaDao.Properties.Father_id.eq(condition.getFatherId()));
        }
        // fatherId and fatherIdList can both be set; both clauses then apply together.
        if (!ListUtils.isEmpty(condition.getFatherIdList())) {
            builder.where(AreaDao.Properties.Father_id.in(condition.getFatherIdList()));
        }
        if (condition.getAreaId() != null) {
            builder.where(AreaDao.Properties.Id.eq(condition.getAreaId()));
        }
        if (!ListUtils.isEmpty(condition.getAreaIdList())) {
            WhereCondition whereCondition = SqlUtils.buildInClause(builder, AreaDao.Properties.Id, condition.getAreaIdList());
            builder.where(whereCondition);
        }
        if (condition.getAreaIdInPath() != null) {
            // Matches any area whose stored path holds the id as a whole segment: "%/7/%" matches
            // "/3/7/" but not "/3/17/".
            builder.where(AreaDao.Properties.Path.like("%/" + condition.getAreaIdInPath() + "/%"));
        }
        // The path clauses for several ids are OR-ed in one group, which is still AND-ed with the
        // other filters, so an area under any listed id matches.
        if (!ListUtils.isEmpty(condition.getAreaIdInPathList())) {
            List<WhereCondition> whereConditionList = new ArrayList<>();
            for (Long areaId : condition.getAreaIdInPathList()) {
                WhereCondition whereCondition = AreaDao.Properties.Path.like("%/" + areaId + "/%");
                whereConditionList.add(whereCondition);
            }
            // whereOr takes two conditions plus a varargs array, so one condition goes through
            // where, two fill the fixed slots, and three or more put the rest in the array; five
            // ids give moreConditions of length 3.
            if (whereConditionList.size() == 1) {
                builder.where(whereConditionList.get(0));
            } else if (whereConditionList.size() == 2) {
                builder.whereOr(whereConditionList.get(0), whereConditionList.get(1));
            } else {
                WhereCondition[] moreConditions = new WhereCondition[whereConditionList.size() - 2];
                for (int i = 2; i < whereConditionList.size(); i++) {
                    moreConditions[i - 2] = whereConditionList.get(i);
                }
                builder.whereOr(whereConditionList.get(0),
                        whereConditionList.get(1),
                        moreConditions);
            }
        }
        if (!ListUtils.isEmpty(condition.getAreaNameList())) {
            List<WhereCondition> whereConditionList = new ArrayList<>();
            for (String areaName : condition.getAreaNameList()) {
                // Name clauses use the same one, two or many split, so an area whose name matches
                // any listed pattern passes.
                WhereCondition whereCondition = AreaDao.Properties.Name.like(SqlUtils.likePattern(areaName, ""));
                whereConditionList.add(whereCondition);
            }
            if (whereConditionList.size() == 1) {
                builder.where(whereConditionList.get(0));
            } else if (whereConditionList.size() == 2) {
                builder.whereOr(whereConditionList.get(0), whereConditionList.get(1));
            } else {
                WhereCondition[] moreConditions = new WhereCondition[whereConditionList.size() - 2];
                for (int i = 2; i < whereConditionList.size(); i++) {
                    moreConditions[i - 2] = whereConditionList.get(i);
                }
                builder.whereOr(whereConditionList.get(0),
                        whereConditionList.get(1),
                        moreConditions);
            }
        }
    }

    @Override
    public String getFullNameById(Long areaId) {
        // An id with no row gives null from getArea, which getFullName turns into an empty string.
        return getFullName(getArea(areaId));
    }

    @Override
    public String getFullName(Area area) {
        if (area == null) {
            return "";
        }
        // Example: path "/1/5/" splits into "", "1" and "5"; the empty piece is skipped, and with
        // ancestor names A and B and own name C the result is "A-B-C".
        List<String> pathIds = Arrays.asList(area.getPath().split("/"));
        StringBuilder nameBuilder = new StringBuilder();
        for (String pathId : pathIds) {
            if (!TextUtils.isEmpty(pathId)) {
                Area pathArea = getArea(Long.parseLong(pathId));
                // An ancestor id with no stored row is dropped, so the name just has one segment
                // fewer.
                if (pathArea != null) {
                    nameBuilder.append(pathArea.getName()).append("-");
                }
            }
        }
        nameBuilder.append(area.getName());
        return nameBuilder.toString();
    }

    @Override
    public List<SubAreaDrawBean> toSubAreaDrawBeans(List<Area> areas, Point originalDrawSize) {
        List<SubAreaDrawBean> subAreaDrawBeans = new ArrayList<>();
        if (ListUtils.isEmpty(areas)) {
            return subAreaDrawBeans;
        }
        for (Area area : areas) {
            // Areas lacking an outline or a name produce no bean, so the result can be shorter
            // than the input.
            if (TextUtils.isEmpty(area.getLocation()) || TextUtils.isEmpty(area.getName())) {
                continue;
            }
            String location = area.getLocation();
            SubAreaDrawBean subAreaDrawBean = new SubAreaDrawBean();
            subAreaDrawBean.setAreaId(area.getId());
            String[] strPairs = location.split("\\|");
            // Sorted sets give the smallest and largest x and y through first and last, which
            // bound the outline.
            TreeSet<Float> x = new TreeSet<>();
            TreeSet<Float> y = new TreeSet<>();
            ArrayList<PointF> subAreaDesignPoints = new ArrayList<>();
            // A parsing failure in one area is caught and printed and that area's bean is not
            // added; later areas are still processed.
            try {
                for (String strPair : strPairs) {
                    String[] split = strPair.split(",");
                    x.add(Float.valueOf(split[0]));
                    y.add(Float.valueOf(split[1]));
                    PointF subAreaDesignPoint = CoordinateConverter.toDesignPointF(new PointF(Float.valueOf(split[0]), Float.valueOf(split[1])), originalDrawSize);
                    subAreaDesignPoints.add(subAreaDesignPoint);
                }
                subAreaDrawBean.setLocationPolygon(subAreaDesignPoints);

                Point center = new Point();
                // Example: "10,20|30,40" gives x {10,30} and y {20,40}, so the center before
                // conversion is (20,30); the int cast truncates, so 20.5 becomes 20.
                center.x = (int) ((x.first() + x.last()) / 2);
                center.y = (int) ((y.first() + y.last()) / 2);
                subAreaDrawBean.setCenter(CoordinateConverter.toDesignPoint(center, originalDrawSize));
                // The width is the horizontal extent of the bounds, 20 in the example above,
                // converted with the same drawing size and truncated to int.
                subAreaDrawBean.setAreaWidth((int) CoordinateConverter.toDesignLength(Math.abs(x.first() - x.last()), originalDrawSize));

                subAreaDrawBean.setName(area.getName());
                subAreaDrawBeans.add(subAreaDrawBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return subAreaDrawBeans;
    }

    @Override
    public void saveAreas(List<Area> areas) {
        if (ListUtils.isEmpty(areas)) {
            return;
        }
        List<Area> areaToInsertOrUpdate = new ArrayList<>();
        List<Long> areaToDelete = new ArrayList<>();
        // Areas with delete_at above zero are removed by id; the rest are written with
        // insert-or-replace, so an existing id is overwritten.
        for (Area area : areas) {
            if (area.getDelete_at() > 0) {
                areaToDelete.add(area.getId());
            } else {
                areaToInsertOrUpdate.add(area);
            }
        }
        if (areaToInsertOrUpdate.size() > 0) {
            // Writes run before deletes, each in its own transaction, so an id present both as
            // live and as deleted in one batch ends up deleted.
            getAreaDao().insertOrReplaceInTx(areaToInsertOrUpdate);
        }
        if (areaToDelete.size() > 0) {
            getAreaDao().deleteByKeyInTx(areaToDelete);
        }
    }
}
