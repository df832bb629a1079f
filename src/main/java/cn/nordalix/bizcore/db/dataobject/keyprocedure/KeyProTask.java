/*
 * Holds one key-procedure task row as a greenDAO entity, with id, status, count, group and time
 * fields behind getters and setters, plus three lazily loaded to-one relations: the person in
 * charge as a User, the inspection lot and the category. Each relation getter compares the current
 * foreign-key field with the key it last loaded for. When nothing is cached or the two are not the
 * same reference, it loads the target through the DaoSession bound by __setDaoSession, and it
 * throws DaoException if no session is bound. The relation setters write the object, its foreign
 * key and the cached key together, so the next get skips the load.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.KeyProInspectionLotDao;
import cn.nordalix.bizcore.db.dataobject.KeyProTaskDao;
import cn.nordalix.bizcore.db.dataobject.UserDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.User;
import org.greenrobot.greendao.DaoException;

public class KeyProTask {

    private Long id;
    private Long project_id;
    private Long big_task_id;
    private Long production_manager_id;
    private Long person_in_charge_id;
    /**
     * Foreign key read by getInspectionLot; setInspectionLot overwrites it with the lot's id, or
     * with null.
     */
    private Long inspection_lot_id;
    /**
     * Key that getCategory loads by and that setCategory overwrites with the category's key;
     * setCategory never updates category_path_and_key, so the two can disagree after that call.
     */
    private String category_key;
    private String category_path_and_key;
    private Integer work_status;
    private Integer check_status;
    private Integer spot_check_status;
    private Integer check_reject_count;
    private Integer spot_check_count;
    private Integer spot_check_reject_count;
    private Long worker_group_id;
    private Long checker_group_id;
    private Long spot_checker_group_id;
    private Long plan_start_on;
    private Long plan_end_on;
    private Long update_at;
    private Long delete_at;

    /**
     * Assigns every column field; the relation caches and their resolved keys stay null, so the
     * first call to each relation getter goes to the DAO.
     */
    public KeyProTask(Long id, Long project_id, Long big_task_id, Long production_manager_id, Long person_in_charge_id, Long inspection_lot_id, String category_key, String category_path_and_key, Integer work_status, Integer check_status, Integer spot_check_status, Integer check_reject_count, Integer spot_check_count, Integer spot_check_reject_count, Long worker_group_id, Long checker_group_id, Long spot_checker_group_id, Long plan_start_on, Long plan_end_on, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.production_manager_id = production_manager_id;
        this.person_in_charge_id = person_in_charge_id;
        this.inspection_lot_id = inspection_lot_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.work_status = work_status;
        this.check_status = check_status;
        this.spot_check_status = spot_check_status;
        this.check_reject_count = check_reject_count;
        this.spot_check_count = spot_check_count;
        this.spot_check_reject_count = spot_check_reject_count;
        this.worker_group_id = worker_group_id;
        this.checker_group_id = checker_group_id;
        this.spot_checker_group_id = spot_checker_group_id;
        this.plan_start_on = plan_start_on;
        this.plan_end_on = plan_end_on;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves every field null, including all foreign keys.
     */
    public KeyProTask() {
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

    public Long getBig_task_id() {
        return this.big_task_id;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public Long getProduction_manager_id() {
        return this.production_manager_id;
    }

    public void setProduction_manager_id(Long production_manager_id) {
        this.production_manager_id = production_manager_id;
    }

    public Long getPerson_in_charge_id() {
        return this.person_in_charge_id;
    }

    /**
     * Changing the id here leaves the cached User in place; getPersonInCharge reloads only because
     * the resolved key is no longer the same object as this field.
     */
    public void setPerson_in_charge_id(Long person_in_charge_id) {
        this.person_in_charge_id = person_in_charge_id;
    }

    public Long getInspection_lot_id() {
        return this.inspection_lot_id;
    }

    public void setInspection_lot_id(Long inspection_lot_id) {
        this.inspection_lot_id = inspection_lot_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public Integer getWork_status() {
        return this.work_status;
    }

    public void setWork_status(Integer work_status) {
        this.work_status = work_status;
    }

    public Integer getCheck_status() {
        return this.check_status;
    }

    public void setCheck_status(Integer check_status) {
        this.check_status = check_status;
    }

    public Integer getSpot_check_status() {
        return this.spot_check_status;
    }

    public void setSpot_check_status(Integer spot_check_status) {
        this.spot_check_status = spot_check_status;
    }

    public Integer getCheck_reject_count() {
        return this.check_reject_count;
    }

    public void setCheck_reject_count(Integer check_reject_count) {
        this.check_reject_count = check_reject_count;
    }

    public Integer getSpot_check_count() {
        return this.spot_check_count;
    }

    public void setSpot_check_count(Integer spot_check_count) {
        this.spot_check_count = spot_check_count;
    }

    public Integer getSpot_check_reject_count() {
        return this.spot_check_reject_count;
    }

    public void setSpot_check_reject_count(Integer spot_check_reject_count) {
        this.spot_check_reject_count = spot_check_reject_count;
    }

    public Long getWorker_group_id() {
        return this.worker_group_id;
    }

    public void setWorker_group_id(Long worker_group_id) {
        this.worker_group_id = worker_group_id;
    }

    public Long getChecker_group_id() {
        return this.checker_group_id;
    }

    public void setChecker_group_id(Long checker_group_id) {
        this.checker_group_id = checker_group_id;
    }

    public Long getSpot_checker_group_id() {
        return this.spot_checker_group_id;
    }

    public void setSpot_checker_group_id(Long spot_checker_group_id) {
        this.spot_checker_group_id = spot_checker_group_id;
    }

    public Long getPlan_start_on() {
        return this.plan_start_on;
    }

    public void setPlan_start_on(Long plan_start_on) {
        this.plan_start_on = plan_start_on;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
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

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeyProTaskDao myDao;

    /**
     * Cached User from the last load or setPersonInCharge, valid only while
     * personInCharge__resolvedKey matches person_in_charge_id.
     */
    private User personInCharge;
    /**
     * Id the cached User was loaded for; null means nothing is cached, and because the field is
     * transient it is also null after Java deserialization, which forces a reload.
     */
    private transient Long personInCharge__resolvedKey;

    private KeyProInspectionLot inspectionLot;
    private transient Long inspectionLot__resolvedKey;

    private Category category;
    private transient String category__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public User getPersonInCharge() {
        // Reads the foreign key once so the load and the stored resolved key use the same value
        // even if the field changes meanwhile.
        Long __key = this.person_in_charge_id;
        // Reloads when nothing is cached or the cached key is not the same reference as the
        // current one; with a null person_in_charge_id the resolved key stays null, so every call
        // goes back to the DAO.
        if (personInCharge__resolvedKey == null || personInCharge__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A relation can be loaded only after __setDaoSession has attached a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock; only the two assignments below are synchronized, so
            // the object and its key always change together.
            User personInChargeNew = targetDao.load(__key);
            synchronized (this) {
                personInCharge = personInChargeNew;
                personInCharge__resolvedKey = __key;
            }
        }
        return personInCharge;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPersonInCharge(User personInCharge) {
        // Example: a User with id 7 sets person_in_charge_id and the resolved key to the same Long
        // returned by getId(), so the next getPersonInCharge finds matching references and returns
        // this User without a DAO call; passing null clears both, and the next get goes to the DAO
        // again.
        synchronized (this) {
            this.personInCharge = personInCharge;
            person_in_charge_id = personInCharge == null ? null : personInCharge.getId();
            personInCharge__resolvedKey = person_in_charge_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public KeyProInspectionLot getInspectionLot() {
        // Same pattern as getPersonInCharge, keyed by inspection_lot_id and loaded through the
        // inspection-lot DAO.
        Long __key = this.inspection_lot_id;
        if (inspectionLot__resolvedKey == null || inspectionLot__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeyProInspectionLotDao targetDao = daoSession.getKeyProInspectionLotDao();
            KeyProInspectionLot inspectionLotNew = targetDao.load(__key);
            synchronized (this) {
                inspectionLot = inspectionLotNew;
                inspectionLot__resolvedKey = __key;
            }
        }
        return inspectionLot;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setInspectionLot(KeyProInspectionLot inspectionLot) {
        synchronized (this) {
            this.inspectionLot = inspectionLot;
            // Keeps inspection_lot_id in step with the object, so a later getInspectionLot skips
            // the load.
            inspection_lot_id = inspectionLot == null ? null : inspectionLot.getId();
            inspectionLot__resolvedKey = inspection_lot_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        // The key is a String, so under the reference check a category_key with the same text but
        // created as a separate String object still triggers a reload.
        String __key = this.category_key;
        if (category__resolvedKey == null || category__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            // Copies the category's key, not its path, into category_key; category_path_and_key is
            // left as it was.
            category_key = category == null ? null : category.getKey();
            category__resolvedKey = category_key;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session with null also clears myDao, after which any relation getter that
        // needs a load throws DaoException until a session is set again.
        myDao = daoSession != null ? daoSession.getKeyProTaskDao() : null;
    }
}
