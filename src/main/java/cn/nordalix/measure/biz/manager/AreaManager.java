/*
 * Looks up areas through the Area DAO and derives names and hierarchies from each area's path, a
 * "/"-separated list of ancestor ids. getFullName and addAncestorAreas load every id on that path.
 * getRootAreas keeps top-level areas in hierarchy order. getAreas defers to the task filter in
 * MeasureTaskFilterManager.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sort.AreaHierarchyComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class AreaManager {
    private static AreaManager instance;

    public static AreaManager getInstance() {
        // Created on first call and kept for the life of the process.
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    private AreaManager() {
    }

    private AreaDao getAreaDao() {
        return DbManager.getInstance().getDaoSession().getAreaDao();
    }

    public Area loadArea(long areaId) {
        return getAreaDao().load(areaId);
    }

    public String getFullName(Long areaId) {
        return getFullName(loadArea(areaId));
    }

    public String getFullName(Area area) {
        if (area == null) {
            return "";
        }

        // Empty split parts, such as the one before a leading "/", are skipped. For example, path
        // "/3/7/" with areas 3 and 7 named A and B, and this area named Room, gives "A-B-Room".
        // Each id on the path must load, since its name is read without a null check.
        List<String> areaIds = Arrays.asList(area.getPath().split("/"));
        StringBuilder name = new StringBuilder();
        for (String areaId : areaIds) {
            if (TextUtils.isEmpty(areaId)) {
                continue;
            }
            String areaName = loadArea(Long.parseLong(areaId)).getName();
            name.append(areaName);
            name.append("-");
        }
        name.append(area.getName());
        return name.toString();
    }

    public List<Area> getRootAreas(List<Area> areas) {
        List<Area> rootAreas = new ArrayList<>();
        for (Area area : areas) {
            // father_id 0 marks a top-level area; null entries are skipped.
            if (area != null && area.getFather_id() == 0) {
                rootAreas.add(area);
            }
        }
        Collections.sort(rootAreas, new AreaHierarchyComparator());
        return rootAreas;
    }

    public List<Area> addAncestorAreas(List<Area> areas) {
        // Collecting into a HashSet merges an ancestor shared by several areas, but the returned
        // list keeps no order.
        Set<Area> areaSet = new HashSet<>(areas);
        for (Area area : areas) {
            String[] paths = area.getPath().split("/");
            for (String id : Arrays.asList(paths)) {
                if (!TextUtils.isEmpty(id)) {
                    areaSet.add(loadArea(Long.parseLong(id)));
                }
            }
        }
        return new ArrayList<>(areaSet);
    }

    public String getDrawingMd5(Long areaId) {
        String result = "";
        AreaDao areaDao = getAreaDao();
        Area area = areaDao.load(areaId);
        if (area != null) {
            result = area.getDrawing_md5();
        }
        return result;
    }

    public List<Area> getAreas(Long projectId, Long taskId) {
        List<Area> areaList = null;

        // The result is null when taskId is null or the filter keeps all areas; otherwise it is
        // the filter's kept areas.
        if (taskId != null) {
            if (!MeasureTaskFilterManager.getInstance().isKeepAllArea(taskId)) {
                areaList = MeasureTaskFilterManager.getInstance().getKeepAreas(taskId);
            }
        }

        return areaList;
    }
}
