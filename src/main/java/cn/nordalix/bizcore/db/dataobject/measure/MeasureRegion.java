/*
 * Stores one region on a drawing as a greenDAO entity: plain fields with getters and setters, plus
 * a to-one link from area_id to an Area. __setDaoSession must attach a session before getArea can
 * load anything. getArea caches the loaded Area with the key it was loaded for and queries AreaDao
 * only when that key no longer matches area_id. setArea replaces the cached Area, area_id and the
 * resolved key together under the object's lock. getPoint reads polygon as one "x,y" pair and
 * builds an Android Point from it.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import android.graphics.Point;
import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.MeasureRegionDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import org.greenrobot.greendao.DaoException;

public class MeasureRegion {

    private String uuid;
    private Long id;
    private Long project_id;
    private Long area_id;
    private Integer region_index;
    private String drawing_md5;
    private String polygon;
    private Integer src_type;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;
    private boolean sync_flag;
    /**
     * Not a parameter of the full constructor, so it stays null until setPin_state is called, even
     * when that constructor is used.
     */
    private Integer pin_state;

    /**
     * Sets every field except pin_state, in the order listed; area_id set here is resolved to an
     * Area only later, by getArea.
     */
    public MeasureRegion(String uuid, Long id, Long project_id, Long area_id, Integer region_index, String drawing_md5, String polygon, Integer src_type, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.id = id;
        this.project_id = project_id;
        this.area_id = area_id;
        this.region_index = region_index;
        this.drawing_md5 = drawing_md5;
        this.polygon = polygon;
        this.src_type = src_type;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    public MeasureRegion() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Integer getRegion_index() {
        return this.region_index;
    }

    public void setRegion_index(Integer region_index) {
        this.region_index = region_index;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public String getPolygon() {
        return this.polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public Integer getSrc_type() {
        return this.src_type;
    }

    public void setSrc_type(Integer src_type) {
        this.src_type = src_type;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public Integer getPin_state() {
        return this.pin_state;
    }

    public void setPin_state(Integer pin_state) {
        this.pin_state = pin_state;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MeasureRegionDao myDao;

    private Area area;
    /**
     * Null until the first load or setArea, which makes the first getArea call query the database.
     */
    private transient Long area__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Area getArea() {
        Long __key = this.area_id;
        // Reloads when nothing has been resolved yet or when area_id no longer holds the same Long
        // object as the last resolved key; otherwise it returns the cached area without a query.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity has no DAO to query, so this throws instead of returning the
            // cached area.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AreaDao targetDao = daoSession.getAreaDao();
            // The load runs outside the lock, and only the two assignments below are synchronized,
            // so area and its key are always replaced as a pair.
            Area areaNew = targetDao.load(__key);
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setArea(Area area) {
        synchronized (this) {
            this.area = area;
            // A null Area clears area_id. Storing that same reference as the resolved key lets the
            // next getArea return this object without a database load.
            area_id = area == null ? null : area.getId();
            area__resolvedKey = area_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null detaches both.
        myDao = daoSession != null ? daoSession.getMeasureRegionDao() : null;
    }

    /** The region's pin: polygon holds one point as "x,y". */
    public Point getPoint() {
        // Expects at least two comma-separated parts, and any parts after the second are ignored.
        // For example, " 120, 45" splits into " 120" and " 45", which trim and parse to Point(120,
        // 45). A null polygon throws NullPointerException, a single part throws
        // ArrayIndexOutOfBoundsException, and non-integer text throws NumberFormatException.
        String[] xy = polygon.split(",");
        return new Point(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
    }
}
