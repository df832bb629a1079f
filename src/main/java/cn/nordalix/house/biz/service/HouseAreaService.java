/*
 * Deprecated singleton of area helpers over the local Area table, with area and file services
 * resolved through ARouter when it is built. It loads areas and their parents, expands areas with
 * the areas on their path, and groups a task's areas by type. It also turns the "x,y|x,y|..."
 * drawing-location strings into centers, point lists and label beans for floor plans.
 * CoordinateConverter moves values between screen and design coordinates, using the drawing size
 * from getDrawingSize.
 */
package cn.nordalix.house.biz.service;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.SubAreaDrawBean;
import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.CoordinateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@Deprecated
public class HouseAreaService {

    private static HouseAreaService instance = null;
    private FileResourceService fileResourceService;
    private AreaBaseService areaBaseService;

    /**
     * Both services are resolved once, on the first getInstance call.
     */
    private HouseAreaService()
    {
        fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
        areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    }

    public static HouseAreaService getInstance()
    {
        if (instance == null) {
            instance = new HouseAreaService();
        }

        return instance;
    }

    public AreaDao getAreaDao() {
        return DbManager.getInstance().getDaoSession().getAreaDao();
    }

    public Area loadArea(Long id) {
        return getAreaDao().load(id);
    }

    /**
     * Returns an empty string when the area or its parent is missing, or when the parent has no
     * drawing md5.
     */
    public String getParentDrawingMd5(long id) {
        String parentDrawingMd5 = "";
        Area area = loadArea(id);
        if (area != null) {
            Area parentArea = loadArea(area.getFather_id());
            if (parentArea != null && !TextUtils.isEmpty(parentArea.getDrawing_md5())) {
                parentDrawingMd5 = parentArea.getDrawing_md5();
            }
        }

        return parentDrawingMd5;
    }

    public List<Area> queryChildAreas(Long fatherAreaId) {
        // 根据父节点查区域
        AreaFilterCondition condition = new AreaFilterCondition();
        condition.setFatherId(fatherAreaId);
        List<Area> areaList = areaBaseService.queryAreas(condition);

        return areaList;
    }

    // 展开声明的区域，需要包含它们的层级路径上的区域
    public List<Area> expandWithPathAreas(List<Area> declaredAreas) {
        // The set is seeded with the declared areas, so duplicates are collapsed by Area equality.
        // The returned list has no defined order.
        Set<Area> selectedAreaSet = new HashSet<>(declaredAreas);
        for (Area declaredArea: declaredAreas) {
            // Each id on the declared area's path is loaded, and ids with no stored row are
            // skipped.
            for (Long areaId: declaredArea.getPathIdsList()) {
                Area area = loadArea(areaId);
                if (area != null) {
                     selectedAreaSet.add(area);
                }
            }
        }

        return new ArrayList<>(selectedAreaSet);
    }

    // 对区域以户型分组
    public Map<Integer, List<Area>> groupAreasByType(HouseTask task) {
        Map<Integer, List<Area>> areasMap = new HashMap<>();

        AreaFilterCondition condition = new AreaFilterCondition();
        // Parses the task's area_ids into ids, adds the path areas of the declared areas, and
        // buckets the result by area type.
        condition.setAreaIdList(SqlUtils.parseLongIds(task.getArea_ids()));
        List<Area> declaredAreas = areaBaseService.queryAreas(condition);
        List<Area> areas = HouseAreaService.getInstance().expandWithPathAreas(declaredAreas);
        for (Area area: areas) {
            List<Area> list = areasMap.get(area.getType());
            if (list == null) {
                list = new ArrayList<>();
                areasMap.put(area.getType(), list);
            }
            list.add(area);
        }

        return areasMap;
    }

    /*
         获取平面图尺寸（取图片尺寸的一半并转换为屏幕坐标）
    */
    public Point getDrawingSize(Area area) {
        // Returns (0, 0) when the area is null or its drawing has no local file path.
        Point size = new Point();
        if (area != null) {
            String filePath = fileResourceService.getResourcePath(area.getDrawing_md5());

            if (!TextUtils.isEmpty(filePath)) {
                Point s = BitmapUtils.getImageSize(filePath);

                // Halves the image's pixel size, so a 2000x1200 image gives 1000x600. That size is
                // then converted to a screen point relative to the full image size s.
                int designWidth = s.x / 2;
                int designHeight = s.y  / 2;

                size.x = designWidth;
                size.y = designHeight;

                PointF designSize = new PointF(designWidth, designHeight);
                size = CoordinateConverter.toScreenPoint(designSize, s);
            }
        }

        return size;
    }

    // isMidpoint true-为中点，false-返回区域标识的点
    public Point getAreaCenter(long areaId, int drawingPosition, boolean isMidpoint, Long taskId, int roomType) {
        // Returns (0, 0) when the area is missing, has no location for this drawing position, or
        // its points fail to parse.
        Point center = new Point();
        Area area = getAreaDao().load(areaId);

        if (area != null) {
            String drawingLocation = area.getLocationByDrawingPosition(drawingPosition, taskId, roomType);
            if (!TextUtils.isEmpty(drawingLocation)) {
                // Points are separated by '|' and coordinates by ','. The sorted sets give the
                // minimum and maximum on each axis, and repeated values collapse harmlessly.
                String[] points = drawingLocation.split("\\|");

                TreeSet<Float> treeXSet = new TreeSet<>();
                TreeSet<Float> treeYSet = new TreeSet<>();

                try {
                    for (String point: points) {
                        String[] xy = point.split(",");

                        treeXSet.add(Float.valueOf(xy[0]));
                        treeYSet.add(Float.valueOf(xy[1]));
                    }

                    // isMidpoint 中点还是区域标识点？
                    if (isMidpoint) {
                        center.x = (int)((treeXSet.first() + treeXSet.last()) / 2);
                    } else {
                        // Moves x right of the midpoint by a quarter of the width. For xs from 100
                        // to 300 this gives 200 + 200/4 = 250, three quarters across the bounding
                        // box; y stays at the midpoint.
                        int startX = treeXSet.first().intValue();
                        int endX = treeXSet.last().intValue();
                        int space = Math.abs(startX - endX);
                        center.x = (startX + endX) / 2 + space / 4;
                    }

                    center.y =  (int)((treeYSet.first() + treeYSet.last()) / 2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return center;
    }

    /**
     * Returns an empty map when drawingSize is null. Otherwise each area that has a location maps
     * its id to its points in design coordinates. A malformed coordinate is not caught here and
     * propagates to the caller.
     */
    public HashMap<Long, List<PointF>> getAreaPointsMap(Point drawingSize, List<Area> areaList, int drawingPosition, Long taskId, int roomType) {
        HashMap<Long, List<PointF>> areaPointsMap = new HashMap<>();

        if (drawingSize != null) {
            for (Area area: areaList) {
                String drawingLocation = area.getLocationByDrawingPosition(drawingPosition, taskId, roomType);
                if (!TextUtils.isEmpty(drawingLocation)) {
                    String[] points = drawingLocation.split("\\|");

                    List<PointF> pointFList = new ArrayList<>();
                    for (String point: points) {
                        String[] xy = point.split(",");

                        PointF pointF = new PointF(Float.valueOf(xy[0]), Float.valueOf(xy[1]));
                        PointF pointFTemp = CoordinateConverter.toDesignPointF(pointF, drawingSize);
                        pointFList.add(pointFTemp);
                    }
                    areaPointsMap.put(area.getId(), pointFList);
                }
            }
        }

        return areaPointsMap;
    }

    /**
     * Builds one label bean for each area that has both a location and a name. The bean holds the
     * bounding-box center and width in design units. Areas whose points fail to parse are left
     * out.
     */
    public List<SubAreaDrawBean> buildSubAreaDrawBeans(List<Area> areaList, Point drawingSize, int drawingPosition, Long taskId, int roomType) {
        List<SubAreaDrawBean> subAreaDrawBeanList = new ArrayList<>();

        if (areaList != null) {
            for (Area area: areaList) {
                String drawingLocation = area.getLocationByDrawingPosition(drawingPosition, taskId, roomType);

                if (!TextUtils.isEmpty(drawingLocation) && !TextUtils.isEmpty(area.getName())) {
                    SubAreaDrawBean subAreaDrawBean = new SubAreaDrawBean();

                    String[] points = drawingLocation.split("\\|");

                    TreeSet<Float> treeXSet = new TreeSet<>();
                    TreeSet<Float> treeYSet = new TreeSet<>();


                    try {
                        for (String point : points) {
                            String[] xy = point.split(",");

                            treeXSet.add(Float.valueOf(xy[0]));
                            treeYSet.add(Float.valueOf(xy[1]));
                        }

                        Point pointCenter = new Point();
                        // For xs {10, 50, 90} and ys {20, 60}, the center is (50, 40) and the
                        // width is 80, both before conversion to design units.
                        pointCenter.x = (int)((treeXSet.first() + treeXSet.last()) / 2);
                        pointCenter.y = (int)((treeYSet.first() + treeYSet.last()) / 2);

                        // 转成设计坐标
                        subAreaDrawBean.setCenter(CoordinateConverter.toDesignPoint(pointCenter, drawingSize));

                        float areaWidth =  Math.abs( treeXSet.first() - treeXSet.last());
                        int designWidth = (int)CoordinateConverter.toDesignLength(areaWidth, drawingSize);
                        subAreaDrawBean.setAreaWidth(designWidth);

                        subAreaDrawBean.setName(area.getName());
                        subAreaDrawBeanList.add(subAreaDrawBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return subAreaDrawBeanList;
    }
}
