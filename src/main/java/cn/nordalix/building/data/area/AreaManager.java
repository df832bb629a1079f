/*
 * Reads Area rows from the greenDAO database and derives area trees, full names and drawing
 * coordinates from them. Areas are linked through father_id, which getFullAreaName treats as
 * ending at 0, and through a path string of slash-separated ancestor ids that the path filters
 * match with LIKE. Location strings are parsed as "x,y" pairs joined by "|" and reduced to
 * bounding-box centers and widths. These are mapped with CoordinateConverter against the drawing
 * image's pixel size. A task's tree is built by loading its areas, adding their ancestors and
 * picking roots, and queryNextLevelAreas later reads that CheckTree.
 */
package cn.nordalix.building.data.area;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.sort.AreaHierarchyComparator;
import cn.nordalix.building.domain.biz.AreaFilterCondition;
import cn.nordalix.building.domain.biz.SubAreaNameBO;
import cn.nordalix.building.notice.AreaNameComparator;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.CoordinateConverter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.util.structure.tree.CheckTree;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class AreaManager {
    private static AreaManager instance;

    private AreaManager() {

    }

    /**
     * Creates the shared instance lazily on first call, with no synchronization.
     */
    public static AreaManager getInstance() {
        if (instance == null)
            instance = new AreaManager();
        return instance;
    }

    /**
     * Fetched from DbManager's current DaoSession on every call rather than cached, so each query
     * uses whatever session is active.
     */
    public AreaDao getAreaDao() {
        return DbManager.getInstance().getDaoSession().getAreaDao();
    }

    /**
     * 加入祖先区域
     */
    public List<Area> addAncestorAreas(List<Area> areaList) {
        // The HashSet removes duplicates according to Area's equals and hashCode, so an ancestor
        // shared by several areas appears once; the returned list does not keep the input order.
        Set<Area> areas = new HashSet<>(areaList);
        for (Area area : areaList) {
            List<Long> longList = area.getPathIdsList();
            for (Long l : longList) {
                // One database load per path id, repeated for every area even when paths overlap;
                // ids with no row are skipped.
                Area ancestor = loadArea(l);
                if (ancestor != null)
                    areas.add(ancestor);
            }
        }
        return new ArrayList<>(areas);
    }

    /**
     * 查询区域
     */
    public Area loadArea(Long areaId) {
        // greenDAO's load returns null when no row has this primary key.
        return getAreaDao().load(areaId);
    }

    /**
     * 查询区域信息
     */
    public List<Area> queryAreas(AreaFilterCondition condition) {
        // Every condition set on the filter is added as its own where clause, and greenDAO joins
        // them with AND.
        QueryBuilder<Area> builder = getAreaDao().queryBuilder();
        applyFilter(builder, condition);
        return builder.list();
    }

    /**
     * 查询子区域
     */
    public List<Area> queryChildAreas(Long areaId) {
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setFatherId(areaId);
        return queryAreas(condition);
    }

    private void applyFilter(QueryBuilder<Area> builder, AreaFilterCondition condition) {
        if (condition.getFatherId() != null) {
            builder.where(AreaDao.Properties.Father_id.eq(condition.getFatherId()));// 累加
        }
        if (!ListUtils.isEmpty(condition.getFatherIdList())) {
            builder.where(AreaDao.Properties.Father_id.in(condition.getFatherIdList()));// 累加
        }

        if (condition.getAreaId() != null) {
            builder.where(AreaDao.Properties.Id.eq(condition.getAreaId()));// 累加
        }
        if (!ListUtils.isEmpty(condition.getAreaIdList())) {
            builder.where(AreaDao.Properties.Id.in(condition.getAreaIdList()));// 累加
        }

        if (condition.getAreaIdInPath() != null) {
            // Matches the id as a whole path segment: 12 matches "/3/12/" but not "/3/112/".
            builder.where(AreaDao.Properties.Path.like("%/" + condition.getAreaIdInPath() + "/%"));// 累加
        }
        if (!ListUtils.isEmpty(condition.getAreaIdInPathList())) {
            // Several path ids form one OR group, which is then ANDed with the other clauses, so
            // an area matches if its path contains any of them.
            List<WhereCondition> orList = new ArrayList<>();
            for (Long areaId : condition.getAreaIdInPathList()) {
                WhereCondition like = AreaDao.Properties.Path.like("%/" + areaId + "/%");
                orList.add(like);
            }
            int orListSize = orList.size();
            // whereOr takes two conditions plus varargs, so lists of three or more are split: for
            // ids [5, 7, 9] the call is whereOr(like5, like7, [like9]). Case 0 cannot occur here
            // because the list was checked to be non-empty.
            switch (orListSize) {
                case 0:
                    break;
                case 1:
                    builder.where(orList.get(0));
                    break;
                case 2:
                    builder.whereOr(orList.get(0), orList.get(1));
                    break;
                default:
                    WhereCondition firstCond = orList.get(0);
                    WhereCondition secondCond = orList.get(1);
                    WhereCondition[] restCond = new WhereCondition[orListSize - 2];
                    for (int i = 2; i < orListSize; i++) {
                        restCond[i - 2] = orList.get(i);
                    }
                    builder.whereOr(firstCond, secondCond, restCond);
            }
        }
    }

    /**
     * 获取根区域集合
     * 分拣出根区域
     */
    public List<Area> getRootAreas(List<Area> areaList) {
        List<Area> rootAreas = new ArrayList<>();
        for (Area area : areaList) {
            if (area.isRootArea())
                rootAreas.add(area);
        }
        // AreaHierarchyComparator sets the order of the roots; the input list itself is not
        // reordered.
        Collections.sort(rootAreas, new AreaHierarchyComparator());
        return rootAreas;
    }

    /**
     * 获取同一图纸下所有区域的坐标点
     */
    public HashMap<Long, List<PointF>> getAreaLocationPoints(long areaId) {
        // Returns a map from each direct child of areaId to its outline points converted with
        // CoordinateConverter.toDesignPointF; it is empty when the area is missing or has no
        // drawing file hash.
        HashMap<Long, List<PointF>> areaMap = new HashMap<>();

        // 获取区域
        Area area = getAreaDao().load(areaId);
        if (area == null || StringUtil.isBlank(area.getDrawing_md5())) {
            return areaMap;
        }

        // 获取图纸大小
        String drawFilePath = FileResourceManager.getInstance().getFilePathByMd5(area.getDrawing_md5());
        // The drawing's image size is the reference that every child point is converted against.
        Point drawingSize = BitmapUtils.getImageSize(drawFilePath);

        QueryBuilder<Area> qb = getAreaDao().queryBuilder();
        qb.where(AreaDao.Properties.Father_id.eq(areaId));
        List<Area> areaList = qb.build().list();
        for (Area mArea : areaList) {
            String mapLocation = mArea.getLocation();

            // Children with a blank location are left out of the map. A pair with no comma, such
            // as "10", throws out of this method, as nothing here catches it.
            if (!StringUtil.isBlank(mapLocation)) {
                String[] pointStrings = mapLocation.split("\\|");

                List<PointF> points = new ArrayList<>();
                for (String pointString : pointStrings) {
                    String[] pointStringSplit = pointString.split(",");
                    PointF point = new PointF(Float.valueOf(pointStringSplit[0]), Float.valueOf(pointStringSplit[1]));
                    point = CoordinateConverter.toDesignPointF(point, drawingSize);
                    points.add(point);
                }

                areaMap.put(mArea.getId(), points);
            }
        }
        return areaMap;
    }

    public List<Area> queryAreasWithAncestors(long projectId, List<Integer> areaTypes) {
        List<Area> areaList = getInstance().queryAreasByProjectAndTypes(projectId, areaTypes);
        return getInstance().addAncestorAreas(areaList);
    }

    public List<Area> getRootAreasExcludingIds(List<Area> areaList, List<Long> areaIds) {
        return getInstance().filterRootAreasExcludingIds(areaList, areaIds);
    }

    /**
     * Returns (0,0) when the area is null or its drawing file path is blank. Otherwise it halves
     * the image size with integer division, so 1001x600 gives (500,300), and converts that with
     * toScreenPoint.
     */
    public Point getDrawingCenterPoint(Area drawingArea) {
        Point drawingCenterPoint = new Point();
        if (drawingArea == null) {
            return drawingCenterPoint;
        }
        String drawMd5 = drawingArea.getDrawing_md5();
        String pathname = FileResourceManager.getInstance().getFilePathByMd5(drawMd5);
        if (!StringUtil.isBlank(pathname)) {
            Point drawingSize = BitmapUtils.getImageSize(pathname);
            drawingCenterPoint.x = drawingSize.x / 2;
            drawingCenterPoint.y = drawingSize.y / 2;
            drawingCenterPoint = CoordinateConverter.toScreenPoint(new PointF(drawingCenterPoint.x, drawingCenterPoint.y),
                    drawingSize);
        }
        return drawingCenterPoint;
    }

    /**
     * 图上的区域坐标转换为屏幕上的坐标
     */
    public List<SubAreaNameBO> buildSubAreaNameBOs(List<Area> areaList, Point drawingSize) {
        List<SubAreaNameBO> areaNameList = new ArrayList<>();
        if (areaList != null) {
            for (Area area : areaList) {
                if (TextUtils.isEmpty(area.getLocation()) || TextUtils.isEmpty(area.getName()))
                    continue;
                String location = area.getLocation();
                SubAreaNameBO nameBO = new SubAreaNameBO();
                SortedSet<Float> xSet, ySet;
                String[] positionArr = location.split("\\|");
                // TreeSets keep values sorted, so first() and last() are the minimum and maximum
                // on each axis, giving the bounding box of the outline.
                xSet = new TreeSet<>();
                ySet = new TreeSet<>();
                try {
                    for (String position : positionArr) {
                        String[] po = position.split(",");
                        xSet.add(Float.valueOf(po[0]));
                        ySet.add(Float.valueOf(po[1]));
                    }
                    Point center = new Point();
                    // The center is truncated to int before conversion: points 10,20|30,60|55,40
                    // give an x range of 10..55 and a y range of 20..60, so the center is (32,40)
                    // and the raw width is 45.
                    center.x = (int) ((xSet.first() + xSet.last()) / 2);
                    center.y = (int) ((ySet.first() + ySet.last()) / 2);
                    PointF drawingCenter = CoordinateConverter.toDesignPoint(center, drawingSize);
                    nameBO.setCenter(drawingCenter);
                    int areaWidth = (int) CoordinateConverter.toDesignLength(Math.abs(xSet.first() - xSet.last()), drawingSize);
                    nameBO.setAreaWidth(areaWidth);
                    // minX is the left edge of the converted box, using integer halving of the
                    // width.
                    nameBO.setMinX((int) (drawingCenter.x - areaWidth / 2));
                    nameBO.setName(area.getName());
                    areaNameList.add(nameBO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return areaNameList;
    }

    /**
     * Builds a name like "A-B-C" by prefixing each ancestor's name and a dash while walking
     * father_id upward. The walk stops at father_id 0 or at an id with no row, and a null area
     * gives an empty string.
     */
    public String getFullAreaName(Area area) {
        StringBuilder areaName = new StringBuilder();
        if (area != null) {
            areaName.append(area.getName());
            long fatherId = area.getFather_id();
            while (fatherId != 0) {
                Area father = loadArea(fatherId);
                if (father != null) {
                    areaName.insert(0, father.getName() + "-");
                    fatherId = father.getFather_id();
                } else
                    fatherId = 0;
            }
        }
        return areaName.toString();
    }

    public List<Area> queryAreasByIds(List<Long> areaIds) {
        List<Area> areas = new ArrayList<>();
        // Ids go through SqlUtils.partitionList and one IN query runs per sublist; results are
        // concatenated in sublist order.
        List<List<Long>> partitionLists = SqlUtils.partitionList(areaIds);
        for (List<Long> partitionList : partitionLists) {
            QueryBuilder<Area> qb = getAreaDao().queryBuilder();
            qb.where(AreaDao.Properties.Id.in(partitionList));
            areas.addAll(qb.build().list());
        }
        return areas;
    }

    public String getFullAreaName(Long areaId) {
        Area area = this.loadArea(areaId);
        return getFullAreaName(area);
    }

    /**
     * Areas of the project whose type is one of areaTypes.
     */
    public List<Area> queryAreasByProjectAndTypes(long projectId, List<Integer> areaTypes) {
        QueryBuilder<Area> builder = getAreaDao().queryBuilder();
        builder.where(AreaDao.Properties.Project_id.eq(projectId));
        builder.where(AreaDao.Properties.Type.in(areaTypes));
        return builder.build().list();
    }

    /**
     * 分拣出根区域，并过滤掉areaIds内的任务区域
     */
    public List<Area> filterRootAreasExcludingIds(List<Area> areaList, List<Long> areaIds) {
        List<Area> rootAreas = new ArrayList<>();
        for (Area area : areaList) {
            // Same as getRootAreas, but it also drops roots whose id is in areaIds.
            if (area.isRootArea() && !areaIds.contains(area.getId()))
                rootAreas.add(area);
        }
        Collections.sort(rootAreas, new AreaHierarchyComparator());
        return rootAreas;
    }

    /**
     * Ancestors are added before roots are picked, since the task's own areas may not include any
     * root. The full list and the sorted roots are then passed to initTree.
     */
    public CheckTree<Area, Long> buildAreaTree(BuildingTask task) {
        // 获取所有区域
        List<Area> areaList = this.queryAreasByIds(SqlUtils.parseLongIds(task.getArea_ids()));
        areaList = this.addAncestorAreas(areaList);
        List<Area> areaRootList = this.getRootAreas(areaList);

        CheckTree<Area, Long> areaCheckTree = new CheckTree<Area, Long>() {
            @Override
            public Long getParentKey(Area area) {
                return area.getFather_id();
            }

            @Override
            public String keyToString(Long aLong) {
                // Looks the key up again in the database to get a name; the area must exist, since
                // getName is called on the result directly.
                Area parentArea = AreaManager.getInstance().loadArea(aLong);
                return parentArea.getName();
            }

            @Override
            public Long getKey(Area area) {
                return area.getId();
            }
        };
        areaCheckTree.initTree(areaRootList, areaList);
        return areaCheckTree;
    }

    /**
     * 获取区域的上级图纸
     */
    public String getParentDrawingMd5(long areaId) {
        // Returns the drawing hash of the area's direct parent, or an empty string when the area,
        // its parent or the parent's hash is missing.
        Area curArea = loadArea(areaId);
        if (curArea != null) {
            Area parentArea = loadArea(curArea.getFather_id());
            if (parentArea != null && !TextUtils.isEmpty(parentArea.getDrawing_md5())) {
                return parentArea.getDrawing_md5();
            }
        }

        return "";
    }

    /**
     * 查询某个任务可以展示的下一层级区域
     * 从根节点，沿着区域树，找到最近的可以展示的区域
     *
     * @param parentArea      父区域
     * @param fullAreaTypes   显示的区域类型
     * @param areaCheckedTree 任务对应的区域树
     * @return 下一层级可以显示的区域
     */
    public List<Area> queryNextLevelAreas(List<Integer> fullAreaTypes, Area parentArea, CheckTree<Area, Long> areaCheckedTree) {
        Log.i("sql查询", "queryTaskCanShowNextLevelAreaList:开始");
        // With no parent, the next level is the tree's root areas.
        if (parentArea == null) {
            return areaCheckedTree.getRootData();
        }
        //下一层所有区域
        Log.i("sql查询", "//下一层所有区域");
        // Direct children of the parent from the database, not only those in the task's tree.
        List<Area> childAreaList = AreaManager.getInstance().queryChildAreas(parentArea.getId());
        if (childAreaList.isEmpty()) {
            return Collections.emptyList();
        }

        //下一层区域和任务目标区域树的交集
        Log.i("sql查询", "//下一层区域和任务目标区域树的交集");
        List<Area> andChildAreaList = new ArrayList<>();
        andChildAreaList.addAll(childAreaList);
        // retainAll keeps only the children that are also in the tree. If none remain, the
        // descendant check below decides.
        andChildAreaList.retainAll(areaCheckedTree.getAllData());
        // Children that are themselves in the task tree are returned as they are, in query order
        // and unsorted.
        if (!andChildAreaList.isEmpty()) {
            return andChildAreaList;
        }

        //判断第一个area子树是否包含目标区域
        Log.i("sql查询", "//判断第一个area子树是否包含目标区域");
        // The path filter returns every area at any depth below the parent, since their paths
        // contain its id as a segment.
        AreaFilterCondition filterCondition = new AreaFilterCondition();
        filterCondition.setAreaIdInPath(parentArea.getId());
        List<Area> childAreas = AreaManager.getInstance().queryAreas(filterCondition);
        boolean hasFullChildArea = false;
        for (Area area1 : childAreas) {
            if (fullAreaTypes.contains(area1.getType())) {
                hasFullChildArea = true;
                break;
            }
        }
        // If any descendant has one of fullAreaTypes, all direct children are returned sorted by
        // name, even those outside the task tree; otherwise nothing is shown.
        if (!hasFullChildArea) {
            Log.i("sql查询", "queryTaskCanShowNextLevelAreaList:结束");
            return Collections.emptyList();
        } else {
            Log.i("sql查询", "//子树有目标区域");
            Collections.sort(childAreaList, new AreaNameComparator());
            return childAreaList;
        }
    }

    /**
     * Primitive-long overload of queryChildAreas(Long) with the same filter; a call with a long
     * argument resolves here.
     */
    public List<Area> queryChildAreas(long parentAreaId) {
        AreaFilterCondition filterCondition = new AreaFilterCondition();
        filterCondition.setFatherId(parentAreaId);
        return this.queryAreas(filterCondition);
    }

    /**
     * 获取区域中心点
     */
    public Point getAreaCenter(long areaId, boolean isWhole) {
        Point point = new Point();
        AreaDao areaDao = getAreaDao();
        Area area = areaDao.load(areaId);
        if (area == null) {
            return point;
        }
        String location = area.getLocation();
        if (!StringUtil.isBlank(location)) {
            String[] poArr = location.split("\\|");
            SortedSet<Float> xSet = new TreeSet<>();
            SortedSet<Float> ySet = new TreeSet<>();
            try {
                for (String po : poArr) {
                    String[] pt = po.split(",");
                    xSet.add(Float.valueOf(pt[0]));
                    ySet.add(Float.valueOf(pt[1]));
                }

                // isWhole takes the midpoint of the x range; otherwise x is pushed a quarter of
                // the width to the right, to the three-quarter point. For x from 10 to 50 that is
                // 30 versus 30 + 10 = 40, and the second branch truncates both ends to int first.
                if (isWhole) {
                    point.x = (int) ((xSet.first() + xSet.last()) / 2);
                } else {
                    int x = xSet.first().intValue();
                    int y = xSet.last().intValue();
                    point.x = (x + y) / 2 + Math.abs(x - y) / 4;
                }
                point.y = (int) ((ySet.first() + ySet.last()) / 2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return point;
    }

    /**
     * 绘图的工具类
     * 将区域委托drawbean
     * 图上的区域坐标转换为屏幕上的坐标
     */
    public List<SubAreaDrawBean> buildSubAreaDrawBeans(List<Area> areaList, Point drawingSize) {
        // Same parsing, bounding box and conversion as buildSubAreaNameBOs, without setting minX;
        // unparseable areas are dropped after printing the stack trace.
        List<SubAreaDrawBean> drawAreaList = new ArrayList<>();
        if (areaList != null) {
            for (Area area : areaList) {
                if (TextUtils.isEmpty(area.getLocation()) || TextUtils.isEmpty(area.getName()))
                    continue;
                String location = area.getLocation();
                SubAreaDrawBean drawBean = new SubAreaDrawBean();
                SortedSet<Float> xSet, ySet;
                String[] positionArr = location.split("\\|");
                xSet = new TreeSet<>();
                ySet = new TreeSet<>();
                try {
                    for (String position : positionArr) {
                        String[] po = position.split(",");
                        xSet.add(Float.valueOf(po[0]));
                        ySet.add(Float.valueOf(po[1]));
                    }
                    Point center = new Point();
                    center.x = (int) ((xSet.first() + xSet.last()) / 2);
                    center.y = (int) ((ySet.first() + ySet.last()) / 2);
                    PointF drawingCenter = CoordinateConverter.toDesignPoint(center, drawingSize);
                    drawBean.setCenter(drawingCenter);
                    int areaWidth = (int) CoordinateConverter.toDesignLength(Math.abs(xSet.first() - xSet.last()), drawingSize);
                    drawBean.setAreaWidth(areaWidth);
                    drawBean.setName(area.getName());
                    drawAreaList.add(drawBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return drawAreaList;
    }

    /**
     * 获取区域树路径
     * 路径不以“/”开头时在前面补上“/”
     * 返回 路径+当前区域id+/
     */
    public String getAreaPath(Area area) {
        // Appends the area's id and a slash to its path, adding a leading slash if absent, so path
        // "/1/5/" or "1/5/" with id 9 both give "/1/5/9/". A null area gives an empty string.
        if (area == null) return "";
        if (!area.getPath().startsWith("/")) {
            return "/" + area.getPath() + area.getId() + "/";
        } else {
            return area.getPath() + area.getId() + "/";
        }
    }
}
